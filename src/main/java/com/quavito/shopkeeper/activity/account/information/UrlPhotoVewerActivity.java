/*
 * Full-screen, swipeable viewer for a list of server images whose relative paths arrive in the
 * launching intent, opening at the requested index. initViews reads the extras, builds a
 * PhotoPagerAdapter over the path list and positions the ViewPager. The page-change listener then
 * keeps currentPosition and the "n/total" counter in step. The delete button is hidden, and both
 * back and the exit button finish the activity.
 */
package com.quavito.shopkeeper.activity.account.information;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavito.library.view.photo.PhotoView;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.constant.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * @descript 调用法：
 * Intent intent = new Intent(mContext, UrlPhotoVewerActivity.class);
 * intent.putExtra("current_img_position",position);
 * intent.putExtra("image_list", mList);
 * 然后startActivity(intent);
 */
public class UrlPhotoVewerActivity extends BaseActivity {
    private ViewPager viewPager;
    private PhotoPagerAdapter adapter;
    private TextView numTV;
    Button photo_bt_del;
    Button photo_bt_exit;
    /**
     * Zero-based index of the page on screen; defaults to 0 when the intent carries no
     * "current_img_position".
     */
    private int currentPosition;
    private ArrayList<String> mDataList = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.ab_act_zoom;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        currentPosition = getIntent().getIntExtra("current_img_position", 0);
        // Replaces the empty initial list with the caller's list; the adapter and the counter both
        // read this same list.
        mDataList = (ArrayList<String>) getIntent().getSerializableExtra("image_list");
        photo_bt_exit = (Button) findViewById(R.id.photo_bt_exit);
        photo_bt_del = (Button) findViewById(R.id.photo_bt_del);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so neighbouring views
        // do not shift.
        photo_bt_del.setVisibility(View.INVISIBLE);
        numTV = (TextView) findViewById(R.id.numTV);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new PhotoPagerAdapter(mDataList);
        viewPager.setAdapter(adapter);
        // Jumps straight to the requested page; refreshNums is then called directly so the counter
        // shows the starting page.
        viewPager.setCurrentItem(currentPosition);
        refreshNums();
    }

    @Override
    protected void setListener() {
        super.setListener();
        photo_bt_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
                refreshNums();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Builds a one-based counter, e.g. index 2 in a 5-item list shows "3/5".
     */
    private void refreshNums() {
        String num = (currentPosition + 1) + "/" + mDataList.size();
        numTV.setText(num);
    }

    /**
     * Each page inflates its own view holding a PhotoView, adds it to the pager container, and
     * uses that view itself as the page key checked by isViewFromObject.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private List<String> list = new ArrayList<String>();

        public PhotoPagerAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = getLayoutInflater().inflate(R.layout.layout_picture_viewer, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
            // The list entry is appended verbatim after the server base and the fixed image path,
            // with no separator added.
            String url = AppConfig.SERVER_URL + "/cguarantee/oAuth/image" + list.get(position);
            Bitmap waterBtp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            // Loads the image at that URL, passing the decoded logo bitmap and a 1080 by 1080 size
            // through to PhotoView.
            photoView.setImageUri(url, 1080, 1080, waterBtp);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returning POSITION_NONE makes the pager treat every page as gone on
         * notifyDataSetChanged, so all pages are rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public void onBackPressed() {
        // Routes back through the exit button's listener, so both paths end in finish().
        photo_bt_exit.callOnClick();
    }
}
