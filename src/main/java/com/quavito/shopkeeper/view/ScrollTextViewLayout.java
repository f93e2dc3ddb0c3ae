/*
 * Cycles through an array of strings in the first child TextView. Each string slides the whole
 * layout up from below, holds, then slides up and out. setTextArray with two or more entries sends
 * message 1, which posts show. Show's start sets the next text, and its end sends message 2 after
 * stopDuration, which posts dismiss. Dismiss's start sends message 1 again after mDuration,
 * closing the loop. With the defaults, a new string starts every 3000 ms: 500 sliding in, 2000
 * held, and 500 sliding out. The slide distance is the text height measured in onLayout.
 */
package com.quavito.shopkeeper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.shopkeeper.R;

public class ScrollTextViewLayout extends LinearLayout {

    // 显示的文本控件 1个
    private TextView mTextView;
    // 显示时的动画时间
    private int mDuration = 500;
    // 停留动画时间
    private int stopDuration = 2000;
    // 文本控件的高度
    private int mTextHight;
    // 文本显示内容
    private String[] mTextArray;
    /**
     * Index of the next entry to show; it is wrapped at show time, so with three entries it runs
     * 0, 1, 2, then 3 becomes 0.
     */
    private int mIndex = 0;

    /**
     * The Handler is bound to the looper of the thread that constructs the view. Case 2 falls
     * through to default, which only breaks.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    animationOpen();
                    break;
            case 2:
                    animationClose();
                default:
                    break;
            }
        };
    };

    Runnable show = new Runnable() {
        public void run() {
            // 从自身位置下面开始 至 自身
            TranslateAnimation mShowAction = new TranslateAnimation(0.0f,
                    0.0f, mTextHight, 0);
            mShowAction.setDuration(mDuration);

            // 动画开始移动显示 修改数据源
            // 动画移动显示完毕后 等待stopDuration再 开始消失动画
            mShowAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The modulo also keeps the index in range if a shorter array replaced the
                    // previous one.
                    mIndex = mIndex % mTextArray.length;
                    mTextView.setText(mTextArray[mIndex]);
                    mTextView.setVisibility(View.VISIBLE);
                    mIndex++;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    mHandler.sendMessageDelayed(msg, stopDuration);
                }
            });

            startAnimation(mShowAction);
        }
    };
    Runnable dismiss = new Runnable() {
        public void run() {

        // 从自身位置 移动至上面 自身高度的位置
        TranslateAnimation mDismissAction = new TranslateAnimation(0.0f,
                0.0f, 0, -mTextHight);
        mDismissAction.setDuration(mDuration);
        // 动画开始移动时 等待mDuration再开始显示动画
        mDismissAction.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The next show is scheduled mDuration after this slide starts, which is about
                // when the slide ends.
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                mHandler.sendMessageDelayed(msg, mDuration);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the text once the slide-out finishes.
                mTextView.setVisibility(View.INVISIBLE);
            }

            });
        startAnimation(mDismissAction);
        }
    };

    public ScrollTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.scrollText);
        // Attribute indexes 0 and 1 override the 500 ms slide time and the 2000 ms hold time.
        mDuration = arr.getInteger(0, 500);
        stopDuration = arr
                .getInteger(1, 2000);
        arr.recycle();
    }

    public String[] getTextArray() {
        return mTextArray;
    }

    /**
     * A single entry is shown statically and an empty array clears the text. Two or more start
     * the cycle. Must be called after inflation, since mTextView is set in onFinishInflate.
     */
    public void setTextArray(String[] mTextArray) {
        this.mTextArray = mTextArray;
        // Each call with two or more entries schedules another message 1 without removing messages
        // already pending.
        if (mTextArray.length<2) {
            mTextView.setText(mTextArray.length == 0 ? "" : mTextArray[0]);
        }else{
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            mHandler.sendMessageDelayed(msg, mDuration);
        }
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * Affects only animations and delays created after the call.
     */
    public void setDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child must be a TextView, or this cast throws.
        mTextView = (TextView) getChildAt(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Until the first layout pass, the height is 0 and the slides have no distance.
        mTextHight = mTextView.getHeight();
    }

    // 开始显示动画 移动动画实现(下->自身)
    protected void animationOpen() {
        // post runs show from the view's message queue on the UI thread, after the current handler
        // message returns.
        post(show);
    }

    // 开始消失动画 移动动画实现(自身->上)
    protected void animationClose() {
        post(dismiss);
    }
}
