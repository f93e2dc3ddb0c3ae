/*
 * Unbinds a bank card. The card arrives as the "BankCard" extra and its number is shown. Tapping
 * getMsgCodeTV asks UserApi for an unbind SMS code using the card number and rid, starts a
 * countdown and retries when errCode is 0. Tapping unbondBankcardBT sends the typed code with the
 * rid; on success the activity returns RESULT_OK and finishes. When the extra is missing, neither
 * request is sent.
 */
package com.quavito.shopkeeper.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.common.GetMsgTimer;
import com.quavito.shopkeeper.entity.BankCard;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

/**
 * 解除绑定银行卡
 * 
 */
public class ModifyBindBankCarActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView bankCardTV;
	private TextView getMsgCodeTV;
	private Button unbondBankcardBT;
	private EditText msgCodeET;
	/**
	 * Null when the starting intent carries no "BankCard" extra; both request methods check it
	 * first.
	 */
	private BankCard bankCard;

	private GetMsgTimer timer;
	/**
	 * Requests sent since the last tap on getMsgCodeTV; 0 marks the next request as user-started.
	 */
	private int msgs = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_modify_bind_bankcard;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		bankCard = (BankCard) getIntent().getSerializableExtra("BankCard");
		setToolbar("解除绑定银行卡");
		bankCardTV = (TextView) findViewById(R.id.bankCardTV);
		getMsgCodeTV = (TextView) findViewById(R.id.getMsgCodeTV);
		unbondBankcardBT = (Button) findViewById(R.id.unbondBankcardBT);
		msgCodeET = (EditText) findViewById(R.id.msgCodeET);
		getMsgCodeTV.setOnClickListener(this);
		unbondBankcardBT.setOnClickListener(this);
		if (bankCard != null) {
			bankCardTV.setText(bankCard.getCardNum());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getMsgCodeTV: // 获取验证码
			msgs = 0;
			getCodes();
			break;
		case R.id.unbondBankcardBT: // 解绑
			String captcha = msgCodeET.getText().toString().trim();
			// An empty code is refused before any request or progress dialog.
			if (TextUtils.isEmpty(captcha)) {
				AppContext.showToast(R.string.input_msg_code);
				return;
			}
			doUnBondBankCard(captcha);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取解绑验证码
	 */
	private void getCodes() {
		if (bankCard != null) {
			if (msgs == 0) {
				doTimerCount();
			}
			msgs++;
			// rid goes through Integer.parseInt and back to a string, so "0012" is sent as "12"; a
			// rid that is not a number throws NumberFormatException here.
			UserApi.getUnBondBankCardCode(bankCard.getCardNum(), ""
					+ Integer.parseInt(bankCard.getRid()), mHandler, new BaseResponseHandler() {
				@Override
				public Handler getMainHandler() {
					return mHandler;
				}

				@Override
				public void onRequestSuccess(BaseResponse response) {
					super.onRequestSuccess(response);
				}

				@Override
				public void onRequestFailure(BaseResponse responseEntity) {
					super.onRequestFailure(responseEntity);
					if (responseEntity.getErrCode() == 0) {
						// 如果错误了，尝试重发3次，超过3次不再发送
						if (msgs <= 3) {
							getCodes();
						}
					} else {
						AppContext.showToast(responseEntity.getErrMsg());
					}
				}
			});
		}
	}

	/**
	 * 解绑银行卡
	 */
	private void doUnBondBankCard(String captcha) {
		if (bankCard != null) {
			showLoadProgress(getString(R.string.loading));
			// The unbind call sends the rid string unchanged, while the code request sends the
			// parsed form.
			UserApi.doUnBondBankCard(captcha, bankCard.getRid(), mHandler,
					new BaseResponseHandler() {
						@Override
						public Handler getMainHandler() {
							return mHandler;
						}

						@Override
						public void onRequestSuccess(BaseResponse response) {
							super.onRequestSuccess(response);
							AppContext.showToast("解绑成功");
							dismissLoadProgress();
							// RESULT_OK lets a caller that started this screen for a result see
							// that the unbind succeeded.
							setResult(RESULT_OK);
							finish();
						}

						@Override
						public void onRequestFailure(BaseResponse responseEntity) {
							super.onRequestFailure(responseEntity);
							AppContext.showToast(responseEntity.getErrMsg());
							dismissLoadProgress();
						}
					});
		}
	}

	/**
	 * 开始计时器
	 */
	private void doTimerCount() {
		// Only the field's reference is replaced before a new timer is built and started for
		// getMsgCodeTV.
		if (timer != null) {
			timer = null;
		}
		timer = new GetMsgTimer(60 * 1000, 1000, getMsgCodeTV);
		timer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
