/*
 * Shows the signed-in account's phone number and avatar and handles logout. The phone number comes
 * from UserCache when the views are set up. loadData uses an avatar URL passed in the intent and
 * only asks the server for the photo when none was passed. Logout shows a progress dialog, then
 * after a short delay clears the cache, opens the login screen and closes both this screen and
 * MainActivity.
 */
package com.quavito.shopkeeper.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quavito.library.utils.AppManager;
import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.main.MainActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.entity.UserEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 <p>Description: 账号页面 </p>
 */
public class AccountInfoActivity extends BaseActivity {

    /**
     * Filled once from the cached UserEntity; left blank when no user is cached.
     */
    private TextView phoneNoTV;
    /**
     * Set either from the "avatarUrl" intent extra or from the server reply in getPhoto.
     */
    private SimpleDraweeView avatarIV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("账号");
        phoneNoTV = (TextView) findViewById(R.id.phoneNoTV);
        avatarIV = (SimpleDraweeView) findViewById(R.id.avatarIV);
        UserEntity userEntity = UserCache.getUserEntity();
        if (userEntity != null) {
            phoneNoTV.setText(userEntity.getMobile());
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // A caller that already knows the avatar URL can pass it here to skip the network request.
        String avatarUrl = getIntent().getStringExtra("avatarUrl");
        if (StringUtils.isEmpty(avatarUrl)) {
            getPhoto();
        } else {
            // Fresco's parseUriOrNull returns null for a null string rather than throwing.
            avatarIV.setImageURI(UriUtil.parseUriOrNull(avatarUrl));
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.logoutBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays up for the 600 ms delay below before the logout steps run.
                showLoadProgress("正在退出");
                // Ends the analytics user profile at the moment logout is tapped, before the
                // delayed cleanup.
                MobclickAgent.onProfileSignOff();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: the dialog is dismissed and the cache cleared before the
                        // login screen starts, so LoginActivity never sees the old user.
                        dismissLoadProgress();
                        UserCache.logout();
                        Intent it = new Intent(AccountInfoActivity.this, LoginActivity.class);
                        startActivity(it);
                        // MainActivity is closed too, so pressing back on the login screen does
                        // not return to a signed-in screen.
                        AppManager.getAppManager().finishActivity(MainActivity.class);
                        AppManager.getAppManager().finishActivity(AccountInfoActivity.class);
                    }
                }, 600);
            }
        });
    }

    /**
     * Requests the avatar path from the server and shows the image when the reply arrives; on a
     * parse error the avatar is left empty.
     */
    private void getPhoto() {
        UserApi.getAvatar(mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                try {
                    // The response data must be a JSON object holding "photoFileUri"; if that key
                    // is missing, getString throws JSONException and the catch below only prints
                    // it.
                    JSONObject jsonObject = new JSONObject(baseResponse.getData());
                    String photoUri = jsonObject.getString("photoFileUri");
                    // The full URL is the server base, a fixed image path and the returned path,
                    // e.g. photoUri "/u/7.png" gives SERVER_URL +
                    // "/cguarantee/oAuth/image/u/7.png".
                    avatarIV.setImageURI(UriUtil.parseUriOrNull(AppConfig.SERVER_URL + "/cguarantee/oAuth/image"
                            + photoUri));
                    LogUtils.i("avatar url:http://203.0.113.10:53102/cguarantee/oAuth/image" + photoUri);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

}
