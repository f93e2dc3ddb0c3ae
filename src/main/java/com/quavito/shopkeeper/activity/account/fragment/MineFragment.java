/*
 * Account screen that shows the cached user's name, balances, power multiple, invite code,
 * shopkeeper status and avatar, and opens the account sub-screens on tap. Loading first renders
 * whatever UserCache already holds, then fetches the user summary, stores it, and chains into the
 * avatar request, which renders again and calls refreshComplete. A broadcast receiver registered
 * in initView and removed in onDestroy re-runs the avatar request whenever a "new_avatar"
 * broadcast arrives.
 */
package com.quavito.shopkeeper.activity.account.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.AccountInfoActivity;
import com.quavito.shopkeeper.activity.account.AccountSecurityActivity;
import com.quavito.shopkeeper.activity.account.MyPropertyActivity;
import com.quavito.shopkeeper.activity.account.ServiceActivity;
import com.quavito.shopkeeper.activity.account.information.IdentityAndInfoActivity;
import com.quavito.shopkeeper.base.BaseFragment;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.entity.UserMain;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 账户fragment
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout settingServiceLL;
    private RelativeLayout personInfoRL;
    private LinearLayout settingPersonInfoLL;
    private LinearLayout settingPropertyLL;
    private LinearLayout settingSecureLL;
    private TextView myPropertyValueTV;
    private TextView allValueTV;
    private TextView remindValueTV;
    private TextView nameTV;
    private TextView inviteCodeTV;
    private TextView bigShopkeperTV;
    private TextView shopkeeperNameTV;
    private SimpleDraweeView avatarIV;
    private TextView powerTV;

    /**
     * Registered on mContext in initView and unregistered in onDestroy; the two calls must stay
     * paired, since unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private NewInfoBroadCastReceiver receiver;
    /**
     * Last known avatar address, read from the ACache key "key_avatar" or built by getPhoto, and
     * handed to AccountInfoActivity when the profile row is tapped.
     */
    private String avatarUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        settingServiceLL = (LinearLayout) rootView.findViewById(R.id.settingServiceLL);
        settingPersonInfoLL = (LinearLayout) rootView.findViewById(R.id.settingPersonInfoLL);
        personInfoRL = (RelativeLayout) rootView.findViewById(R.id.personInfoRL);
        settingPropertyLL = (LinearLayout) rootView.findViewById(R.id.settingPropertyLL);
        settingSecureLL = (LinearLayout) rootView.findViewById(R.id.settingSecureLL);
        remindValueTV = (TextView) rootView.findViewById(R.id.remindValueTV);
        allValueTV = (TextView) rootView.findViewById(R.id.allValueTV);
        myPropertyValueTV = (TextView) rootView.findViewById(R.id.myPropertyValueTV);

        nameTV = (TextView) findViewById(R.id.nameTV);
        powerTV = (TextView) findViewById(R.id.powerTV);
        avatarIV = (SimpleDraweeView) findViewById(R.id.avatarIV);
        inviteCodeTV = (TextView) findViewById(R.id.inviteCodeTV);
        bigShopkeperTV = (TextView) findViewById(R.id.bigShopkeperTV);
        shopkeeperNameTV = (TextView) findViewById(R.id.shopkeeperNameTV);
        receiver = new NewInfoBroadCastReceiver();
        IntentFilter filter = new IntentFilter("new_avatar");
        mContext.registerReceiver(receiver,filter);

    }

    /**
     * Rendering the cache first fills the screen before the network answers; getUserMain later
     * refreshes the cache and getPhoto renders it again.
     */
    @Override
    protected void loadData() {
        super.loadData();
        initUser();
        getUserMain();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(receiver);
    }

    /**
     * Success stores the parsed summary and copies its type into AppContext.guaType, then calls
     * getPhoto even when parsing gave null; refreshComplete is left to getPhoto, so the refresh
     * indicator stops only after both requests finish or this one fails.
     */
    private void getUserMain(){
        UserApi.getUserMainInfo(mContext.getmHandler(), new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                UserMain userMain = new Gson().fromJson(baseResponse.getData(), UserMain.class);
                if (userMain != null) {
                    UserCache.saveUserMain(userMain);
                    AppContext.guaType = userMain.getGuaType();
                }
                getPhoto();
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                refreshComplete();
            }

            @Override
            public Handler getMainHandler() {
                return mContext.getmHandler();
            }
        });
    }

    @Override
    public void refreshData() {
        super.refreshData();
        loadData();
    }

    /**
     * Fills every header field from the cached UserMain; with nothing cached the views keep their
     * current text and the avatar is not touched.
     */
    private void initUser() {
        UserMain userMain = UserCache.getUserMain();
        if (userMain != null) {
            nameTV.setText(userMain.getRealName());
            // Only the property total gets the yuan sign prefix; the other two formatted amounts
            // are shown without it.
            myPropertyValueTV.setText("¥" + StringUtils.formatAmount(userMain.getAccountSum()));
            allValueTV.setText(StringUtils.formatAmount(userMain.getGuaTotalAmt()));
            remindValueTV.setText(StringUtils.formatAmount(userMain.getGuaRemainAmt()));
            powerTV.setText(userMain.getGuaPower() + "倍");
            String identity = userMain.getGuaType();
            // A type equal to the big_shopper string marks an existing big shopkeeper: the
            // identity-and-info entry is hidden and the labels show the identity and applied
            // amount; any other value, null included, shows the entry and the apply prompt.
            if (identity != null && identity.equals(getString(R.string.big_shopper))) {
                settingPersonInfoLL.setVisibility(View.GONE);
                shopkeeperNameTV.setText(getString(R.string.big_shopkeeper_identity));
                bigShopkeperTV.setText(getString(R.string.amount_of_application));
            } else {
                settingPersonInfoLL.setVisibility(View.VISIBLE);
                shopkeeperNameTV.setText(getString(R.string.apply_become_bigshopkeeper));
                bigShopkeperTV.setText(getString(R.string.click_apply));
            }
            inviteCodeTV.setText(userMain.getInviteCode());
            avatarUrl = AppContext.getACache().getAsString("key_avatar");
            // parseUriOrNull gives null instead of throwing when no avatar address is cached.
            avatarIV.setImageURI(UriUtil.parseUriOrNull(avatarUrl));
        }

    }

    @Override
    protected void setListener() {
        super.setListener();
        settingServiceLL.setOnClickListener(this);
        personInfoRL.setOnClickListener(this);
        settingPersonInfoLL.setOnClickListener(this);
        settingPropertyLL.setOnClickListener(this);
        settingSecureLL.setOnClickListener(this);
        // The apply-for-big-shopkeeper row is looked up here only to attach the listener; no field
        // keeps it.
        findViewById(R.id.bigShopkeperLL).setOnClickListener(this);
    }

    /**
     * Each tapped row opens its screen; IdentityAndInfoActivity is reached from two rows and tells
     * them apart by the "identity" extra, 1 for the info row and 2 for the apply row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //服务
            case R.id.settingServiceLL:
                Intent intent = new Intent(mContext, ServiceActivity.class);
                getActivity().startActivity(intent);
                break;
            //身份与信息
            case R.id.settingPersonInfoLL:
                Intent intentId = new Intent(mContext, IdentityAndInfoActivity.class);
                intentId.putExtra("identity", 1);
                getActivity().startActivity(intentId);
                break;
            //个人信息
            case R.id.personInfoRL:
                Intent intentInfo = new Intent(mContext, AccountInfoActivity.class);
                // Passes the avatar address current at tap time, which is still the cached one if
                // getPhoto has not yet answered.
                intentInfo.putExtra("avatarUrl",avatarUrl);
                getActivity().startActivity(intentInfo);
                break;
            //申请成为大商户
            case R.id.bigShopkeperLL:
                Intent intentBig = new Intent(mContext, IdentityAndInfoActivity.class);
                intentBig.putExtra("identity", 2);
                getActivity().startActivity(intentBig);
                break;
            //我的资产
            case R.id.settingPropertyLL:
                Intent intentCC = new Intent(mContext, MyPropertyActivity.class);
                getActivity().startActivity(intentCC);
                break;
            //账户安全
            case R.id.settingSecureLL:
                Intent accountSecurityIT = new Intent(mContext, AccountSecurityActivity.class);
                getActivity().startActivity(accountSecurityIT);
                break;
        }
    }

    /**
     * Fetches the avatar path and, when it is non-empty, builds the full address, shows it and
     * stores it under "key_avatar" so the next initUser call loads it from cache.
     */
    private void getPhoto(){
        UserApi.getAvatar(mContext.getmHandler(), new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                try {
                    // initUser runs first so the summary just cached by getUserMain appears even
                    // if the avatar part below fails.
                    initUser();
                    JSONObject object = new JSONObject(baseResponse.getData());
                    // getString throws JSONException when photoFileUri is absent; the catch skips
                    // the avatar update, but refreshComplete below still runs.
                    String photoUri = object.getString("photoFileUri");
                    if(StringUtils.isNotEmpty(photoUri)){
                        // For photoUri "/a/1.jpg" the address becomes SERVER_URL followed by
                        // "/cguarantee/oAuth/image/a/1.jpg"; an empty path leaves the previous
                        // avatar in place.
                        avatarUrl = AppConfig.SERVER_URL + "/cguarantee/oAuth/image" + photoUri;
                        avatarIV.setImageURI(UriUtil.parseUriOrNull(avatarUrl));
                        LogUtils.i("avatar url:http://203.0.113.10:53102/cguarantee/oAuth/image" + photoUri);
                        AppContext.getACache().put("key_avatar",AppConfig.SERVER_URL + "/cguarantee/oAuth/image" + photoUri);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                refreshComplete();
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                refreshComplete();
            }

            @Override
            public Handler getMainHandler() {
                return mContext.getmHandler();
            }
        });
    }

    public class NewInfoBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only "new_avatar" is registered, so this check passes for every delivered broadcast,
            // and the avatar is then fetched again.
            if(action.equals("new_avatar")){
                LogUtils.i("new_avatar");
                getPhoto();
            }
        }
    }

}
