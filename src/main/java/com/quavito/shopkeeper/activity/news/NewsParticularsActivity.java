/*
 * Shows one message's details. The id and list position arrive as intent extras, loadData fetches
 * the message by id, and the success callback fills the title, timestamp, content and reason
 * views. The activity registers with the event bus in initViews, unregisters in onPause, and posts
 * an EventBusEntity with the received position after a message is displayed.
 */
package com.quavito.shopkeeper.activity.news;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.DateUtils;
import com.quavito.library.utils.EventUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.EventBusEntity;
import com.quavito.shopkeeper.entity.MessageEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

public class NewsParticularsActivity extends BaseActivity {
    private TextView messageTitleTV;
    private TextView messageDateTV;
    private TextView messageContentTV;
    private TextView returnMessageTitleTV;
    private TextView returnMessageContentTV;
    private LinearLayout returnLL;
    private LinearLayout contentFL;

    /**
     * Kept as the String read from the extras and parsed to int only when the request is made.
     */
    private String messageId;
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.item_news_particulars;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("消息详情");
        messageTitleTV = (TextView) findViewById(R.id.messageTitleTV);
        messageDateTV = (TextView) findViewById(R.id.messageDateTV);
        messageContentTV = (TextView) findViewById(R.id.messageContentTV);
        returnMessageTitleTV = (TextView) findViewById(R.id.returnMessageTitleTV);
        returnMessageContentTV = (TextView) findViewById(R.id.returnMessageContentTV);
        returnLL = (LinearLayout) findViewById(R.id.returnLL);
        contentFL = (LinearLayout) findViewById(R.id.contentFL);

        // The caller must supply both extras. The id is read as a string even though the API takes
        // an int.
        messageId = getIntent().getExtras().getString("messageId");
        position = getIntent().getExtras().getInt("position");

        EventUtils.getBusInstance().register(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        getMessage(messageId);
    }

    private void getMessage(String messageId) {

        // Integer.parseInt throws NumberFormatException for a non-numeric id, before any request
        // is sent.
        UserApi.getMessage(Integer.parseInt(messageId), mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                // The content is revealed and the inherited loading view hidden only once data has
                // arrived.
                contentFL.setVisibility(View.VISIBLE);
                loadingLL.setVisibility(View.GONE);
                MessageEntity messageEntity = new Gson().fromJson(baseResponse.getData(), MessageEntity.class);
                //标题
                messageTitleTV.setText(messageEntity.getMessageTitle());
                //时间
                messageDateTV.setText(DateUtils.formatDate(messageEntity.getCreatedTime(),"yyyy-MM-dd HH:mm:ss")
                        +"           示例平台");
                //内容
                messageContentTV.setText(messageEntity.getMessageContent());
                //驳回原因或者拒绝原因
                if(StringUtils.toStrBoolean(messageEntity.getMessageTitle(),"驳回")){
                    // The rejection keyword is checked first, so a title containing both keywords
                    // gets the rejection label. A title with neither keyword hides the whole
                    // reason block, though the reason text below is still set.
                    returnMessageTitleTV.setText("驳回原因:");
                }else if(StringUtils.toStrBoolean(messageEntity.getMessageTitle(),"拒绝")){
                    returnMessageTitleTV.setText("拒绝原因:");
                }else {
                    returnLL.setVisibility(View.GONE);
                }

                //驳回内容
                returnMessageContentTV.setText(messageEntity.getReason()==null?"无":messageEntity.getReason());

                // Posted only after a successful load, carrying the position taken from the
                // intent, so subscribers learn which list position this message came from.
                EventUtils.getBusInstance().post(new EventBusEntity(position));
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        EventUtils.getBusInstance().unregister(this);

    }
}
