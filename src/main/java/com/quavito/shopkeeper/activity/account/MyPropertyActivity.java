/*
 * Shows the signed-in user's account figures and routes to the account screens. getAccount fetches
 * the account record through UserApi, fills six amount labels and the bank-card status, and stores
 * the record in UserCache. When exactly one card is bound, a second request replaces the card
 * status with that card's bank name. The click handler opens the related screens, and the
 * bank-card entry reads the cached record to decide where to go. onRestart repeats the load, so
 * figures changed on other screens show when the user comes back.
 */
package com.quavito.shopkeeper.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.entity.AccountEntity;
import com.quavito.shopkeeper.entity.BankCard;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 我的财产主界面
 * 
 */
public class MyPropertyActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Tapping this row opens AllPropertyActivity.
	 */
	private RelativeLayout allEstateRL;
	/**
	 * valueTV1 through valueTV6 receive, in order, the formatted account sum, trans balance, secu
	 * balance, suppose profit, earned profit and pay advance amounts in initAccountView.
	 */
	private TextView valueTV1;
	private TextView valueTV2;
	private TextView valueTV3;
	private TextView valueTV4;
	private TextView valueTV5;
	private TextView valueTV6;
	/**
	 * Shows "未设置" when no card is bound, the card count followed by "张" when there are several, or
	 * the bank name when there is exactly one.
	 */
	private TextView bankCardStatusTV;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_myproperty;
	}
	@Override
	protected void loadData() {
		super.loadData();
		// The account request drives everything else, since the card request and the cache write
		// both depend on its result.
		getAccount();
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar("我的财产");
		allEstateRL = (RelativeLayout) findViewById(R.id.allEstateRL);
		valueTV1 = (TextView) findViewById(R.id.valueTV1);
		valueTV2 = (TextView) findViewById(R.id.valueTV2);
		valueTV3 = (TextView) findViewById(R.id.valueTV3);
		valueTV4 = (TextView) findViewById(R.id.valueTV4);
		valueTV5 = (TextView) findViewById(R.id.valueTV5);
		valueTV6 = (TextView) findViewById(R.id.valueTV6);
		bankCardStatusTV = (TextView) findViewById(R.id.bankCardStatusTV);
	}
	
	/**
	 * [获取账户信息]
	 */
	private void getAccount(){
		UserApi.getAccountInfo(mHandler, new BaseResponseHandler() {

			@Override
			public void onRequestSuccess(BaseResponse baseResponse) {
				super.onRequestSuccess(baseResponse);
				// If parsing yields null, the labels and the cache are left as they were, but the
				// success layout is still shown below.
				AccountEntity accountEntity = new Gson().fromJson(baseResponse.getData(), AccountEntity.class);
				if(accountEntity != null){
					initAccountView(accountEntity);
					// The record is cached here so that onClick can later read the
					// withdrawal-password status without another request.
					UserCache.saveAccountEntity(accountEntity);
				}
				showLoadSuccessLayout();
			}
			
			@Override
			public void onRequestFailure(BaseResponse baseResponse) {
				super.onRequestFailure(baseResponse);
				// The retry click reissues the same account request.
				showLoadingFailLayout("加载失败，点击重试", true, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getAccount();
					}
				});
			}
			
			@Override
			public Handler getMainHandler() {
				return mHandler;
			}
		});
	}
	
	private void initAccountView(AccountEntity account){
		if(account != null){
			valueTV1.setText(StringUtils.formatAmount(account.getAccountSum()));
			valueTV2.setText(StringUtils.formatAmount(account.getTransBalance()));
			valueTV3.setText(StringUtils.formatAmount(account.getSecuBalance()));
			valueTV4.setText(StringUtils.formatAmount(account.getSupposeProfitAmt()));
			valueTV5.setText(StringUtils.formatAmount(account.getEarnedProfitAmt()));
			valueTV6.setText(StringUtils.formatAmount(account.getPayAdvanceDAmt()));
			
			// getBcards returns a string that is parsed on each check, e.g. "3" gives "3张", "1"
			// triggers getBankCard, and "0" gives "未设置".
			if(Integer.valueOf(account.getBcards()) > 0){
				if(Integer.valueOf(account.getBcards()) == 1){
					getBankCard();
				}else{
					bankCardStatusTV.setText(account.getBcards() + "张");
				}
			}else{
				bankCardStatusTV.setText("未设置");
			}
		}
	}
	
	/**
	 * 获取银行卡列表，只取第一张，因为只有1张
	 */
	private void getBankCard(){
		// Only called when the account reports exactly one card, so taking the first element of
		// the list is enough.
		UserApi.getBankCardList(mHandler, new BaseResponseHandler() {
			
			@Override
			public Handler getMainHandler() {
				return mHandler;
			}
			
			@Override
			public void onRequestSuccess(BaseResponse baseResponse) {
				super.onRequestSuccess(baseResponse);
				
				// The TypeToken keeps the generic element type, so Gson builds BankCard objects
				// rather than untyped maps.
				Type type = new TypeToken<ArrayList<BankCard>>(){}.getType();
				ArrayList<BankCard> bankCardDatas = new Gson().fromJson(baseResponse.getData(), type);
				// On a null or empty list, or a null first card, the status label keeps whatever
				// it showed before.
				if(bankCardDatas != null){
					if(bankCardDatas.size() > 0){
						BankCard bankCard = bankCardDatas.get(0);
						if(bankCard != null){
							bankCardStatusTV.setText(bankCard.getBank());
						}
					}
				}
			}
		});
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		allEstateRL.setOnClickListener(this);
		findViewById(R.id.rechargeLL).setOnClickListener(this);
		findViewById(R.id.withdrawLL).setOnClickListener(this);
		findViewById(R.id.availablepPropertyTV).setOnClickListener(this);
		findViewById(R.id.settingBankcardLL).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allEstateRL:
			Intent intent = new Intent(this, AllPropertyActivity.class);
			startActivity(intent);
			break;
		case R.id.availablepPropertyTV:	// 可用金额
			Intent availableIT = new Intent(this, AvailablePropertyActivity.class);
			startActivity(availableIT);
			break;
		case R.id.rechargeLL:
			Intent rechargeIT = new Intent(this, RechargeActivity.class);
			startActivity(rechargeIT);
			break;
		case R.id.withdrawLL:		// 提现
			Intent withdrawIT = new Intent(this, WithdrawActivity.class);
			startActivity(withdrawIT);
			break;
		case R.id.settingBankcardLL: // 设置银行卡
			// This relies on the record cached by a successful getAccount call.
			AccountEntity accountEntity = UserCache.getAccountEntity();
			// Any status containing "Y" counts as having a withdrawal password set, and the card
			// management screen opens.
			if(accountEntity.getTxPwdStatus().contains("Y")){ // 已设置提现密码
				Intent bankcardIT = new Intent(this, BankCardManagementActivity.class);
				startActivity(bankcardIT);
			}else{
				AppContext.showToast("请先设置提现密码");
				Intent intent2 = new Intent(this, AccountSecurityActivity.class);
				// The extra "target" = "bindCard" is passed along to AccountSecurityActivity.
				intent2.putExtra("target", "bindCard");
				startActivity(intent2);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloading here refreshes the amounts after the user returns from the recharge, withdraw
		// or card screens.
		loadData();
	}
}
