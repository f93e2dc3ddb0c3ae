/*
 * Runs the recharge flow. It shows the cached trans balance, and it loads the user's bank cards
 * through doPreWithdraw, selecting the first one. cardLL opens SelectBankCardActivity with request
 * code 1, and the card it returns replaces the selection. doNext checks that the amount is at
 * least 100, then calls toDeposit and, only if that succeeds, deposit2 with the selected card's
 * rid and the amount. The URL in the resulting PayObject is opened in RechargeWebActivity.
 */
package com.quavito.shopkeeper.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.common.fuyou.PayObject;
import com.quavito.shopkeeper.entity.AccountEntity;
import com.quavito.shopkeeper.entity.BankCard;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值（去充值按钮）
 * 
 */
public class RechargeActivity extends BaseActivity {
	private TextView balanceTV;
	private TextView valueET;
	private TextView bankTV;
	private TextView cardNumTV;
	private LinearLayout cardLL;
	private Button rechargeNextBT;
	/**
	 * The card used for the deposit is either the first card from pre() or the one returned by the
	 * picker.
	 */
	private BankCard bankCard;
	/**
	 * The full list is handed to the card picker.
	 */
	private ArrayList<BankCard> bankCards;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bankcard_recharge;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar("充值");
		rechargeNextBT = (Button) findViewById(R.id.rechargeNextBT);
		balanceTV = (TextView) findViewById(R.id.balanceTV);
		valueET = (TextView) findViewById(R.id.valueET);
		balanceTV = (TextView) findViewById(R.id.balanceTV);
		valueET = (EditText) findViewById(R.id.valueET);
		bankTV = (TextView) findViewById(R.id.bankTV);
		cardNumTV = (TextView) findViewById(R.id.cardNumTV);
		cardLL = (LinearLayout) findViewById(R.id.cardLL);

		// The balance comes from the cached account record, which MyPropertyActivity's getAccount
		// writes, so it is not refetched here.
		AccountEntity accountEntity = UserCache.getAccountEntity();
		if (accountEntity != null) {
			balanceTV.setText(StringUtils.formatAmount(accountEntity.getTransBalance()));
		}
	}

	@Override
	protected void loadData() {
		super.loadData();
		pre();
	}

	private void pre() {
		// The card list is taken from the pre-withdraw endpoint's response.
		UserApi.doPreWithdraw(mHandler,
				new BaseResponseHandler() {
					@Override
					public void onRequestSuccess(BaseResponse baseResponse) {
						super.onRequestSuccess(baseResponse);
						try {
							JSONObject object = new JSONObject(baseResponse.getData());
							// Only an explicit "N" shows the no-card layout, and that layout
							// offers no retry.
							if (!StringUtils.isEmpty(object.getString("hasBankCard"))
									&& object.getString("hasBankCard").equals("N")) {
								showLoadingFailLayout("您还没有绑定银行卡。",false, null);
							} else {
								// The "cards" field is read as a JSON string and then deserialized
								// into a list of BankCard.
								String dt = object.getString("cards");
								bankCards = new Gson().fromJson(dt,
										new TypeToken<ArrayList<BankCard>>() {}.getType());
								// With an empty or null list, no card is selected and the success
								// layout is not shown.
								if (bankCards != null && bankCards.size() > 0) {
									bankCard = bankCards.get(0);
									initBankCard(bankCard);
									showLoadSuccessLayout();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onRequestFailure(BaseResponse baseResponse) {
						super.onRequestFailure(baseResponse);
						showLoadingFailLayout("加载失败，点击重试", true,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										pre();
									}
								});
					}

					@Override
					public Handler getMainHandler() {
						return mHandler;
					}
				});
	}

	private void initBankCard(BankCard card) {
		bankTV.setText(card.getBank());
		cardNumTV.setText(card.getCardNum());
	}

	@Override
	protected void setListener() {
		super.setListener();

		rechargeNextBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doNext();
			}
		});

		cardLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RechargeActivity.this,
						SelectBankCardActivity.class);
				// bankCards is null here if pre() has not yet succeeded.
				intent.putExtra("bankCards", bankCards);
				// Request code 1 is the one onActivityResult checks for.
				startActivityForResult(intent, 1);
			}
		});
	}

	private void doNext() {
		final String value = valueET.getText().toString().trim();
		if (StringUtils.isEmpty(value)) {
			AppContext.showToast("请输入金额");
		} else if (Double.parseDouble(value) < 100) {
			AppContext.showToast("充值金额不能低于100元");
		} else {
			showLoadProgress("加载中...");
			// The two requests run in a chain, and the progress dialog stays up until deposit2
			// answers or toDeposit fails.
			UserApi.toDeposit(mHandler,
					new BaseResponseHandler() {
						@Override
						public void onRequestSuccess(
								BaseResponse baseResponse) {
							super.onRequestSuccess(baseResponse);
							// The trimmed amount text is sent as entered, together with the
							// selected card's rid.
							UserApi.deposit2(bankCard.getRid(), value, mHandler, new BaseResponseHandler() {
								@Override
								public Handler getMainHandler() {
									return mHandler;
								}

								@Override
								public void onRequestSuccess(BaseResponse baseResponse) {
									super.onRequestSuccess(baseResponse);
									dismissLoadProgress();
									// If the payment object does not parse, nothing opens, and the
									// progress dialog has already been dismissed.
									PayObject payObject = new Gson().fromJson(baseResponse.getData(), PayObject.class);
									if (payObject != null) {
										Intent intent = new Intent(RechargeActivity.this, RechargeWebActivity.class);
										intent.putExtra("web_url", payObject.getUrl());
										startActivity(intent);
									}
								}

								@Override
								public void onRequestFailure(BaseResponse baseResponse) {
									super.onRequestFailure(baseResponse);
									dismissLoadProgress();
									AppContext.showToast(baseResponse.getErrMsg());
								}
							});
						}

						@Override
						public void onRequestFailure(
								BaseResponse baseResponse) {
							super.onRequestFailure(baseResponse);
							dismissLoadProgress();
							AppContext.showToast(baseResponse.getErrMsg());
						}

						@Override
						public Handler getMainHandler() {
							return mHandler;
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return carrying a non-null card replaces the current selection.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			BankCard card = (BankCard) data.getSerializableExtra("bankCard");
			if (card != null) {
				bankCard = card;
				initBankCard(bankCard);
			}
		}
	}
}
