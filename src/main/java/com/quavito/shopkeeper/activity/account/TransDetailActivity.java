/*
 * Shows the details of one transaction. initViews binds the text views, then loadData reads the
 * "id" extra from the launching Intent and asks UserApi for that transaction. It parses the
 * response data with Gson into a TransEntity.TransInfo and fills the views from it. The request
 * callback returns the activity's mHandler from getMainHandler.
 */
package com.quavito.shopkeeper.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.DateUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.TransEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

public class TransDetailActivity extends BaseActivity {

    private TextView TV1;
    private TextView TV2;
    private TextView TV3;
    private TextView TV4;
    private TextView TV5;
    private TextView TV6;
    private TextView amountTV;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("交易详情");

        TV1 = (TextView) findViewById(R.id.TV1);
        TV2 = (TextView) findViewById(R.id.TV2);
        TV3 = (TextView) findViewById(R.id.TV3);
        TV4 = (TextView) findViewById(R.id.TV4);
        TV5 = (TextView) findViewById(R.id.TV5);
        TV6 = (TextView) findViewById(R.id.TV6);
        amountTV = (TextView) findViewById(R.id.amountTV);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trans_detail;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // If the launcher put no "id" extra this is null, and it is passed to the request as is.
        String id = getIntent().getStringExtra("id");
        UserApi.getTransDetail(id, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse resp) {
                super.onRequestSuccess(resp);
                // Gson returns null for null or empty data, in which case no view is filled and
                // the success layout is never shown.
                TransEntity.TransInfo transInfo = new Gson().fromJson(resp.getData(), TransEntity.TransInfo.class);
                if (transInfo != null) {

                    // Concatenating with an empty string turns the id into text. If getId returns
                    // an int, this keeps setText from treating it as a string resource id.
                    TV1.setText("" + transInfo.getId());
                    TV2.setText(DateUtils.formatDate(transInfo.getCreatedTime(),"yyyy-MM-dd HH:mm:ss"));
                    TV3.setText(transInfo.getTransType());
                    TV6.setText(transInfo.getRemark());

                    String value = transInfo.getAmountStatus();
                    // The status label and the amount are set only for a non-empty amount string.
                    // Otherwise TV5 and amountTV keep whatever the layout gave them.
                    if (StringUtils.isNotEmpty(value)) {
                        TV5.setText("成功");
                        amountTV.setText(value);
                        // A minus sign anywhere picks the colour. For example "-50.00" gets
                        // value_type_out and "50.00" gets value_type_in.
                        if (value.contains("-")) {
                            amountTV.setTextColor(mContext.getResources().getColor(R.color.value_type_out));
                        } else {
                            amountTV.setTextColor(mContext.getResources().getColor(R.color.value_type_in));
                        }
                    }

                    showLoadSuccessLayout();
                }
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }
}
