/*
 * Changes the withdrawal password. The phone number is taken from the cached user rather than
 * typed, and is shown masked through StringUtils.FormatMobile. Tapping getMsgCodeTV requests an
 * SMS code for that number, starts a countdown once per tap and retries when errCode is 0 while
 * msgs is at most 3. Tapping confirmBT checks the new password format and that both entries match,
 * then posts the code and password through UserApi.modifyTraPassword and finishes on success.
 * onDestroy cancels the countdown.
 */
package com.quavito.shopkeeper.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavito.library.utils.StringUtils;
import com.quavito.library.utils.ViewUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.common.GetMsgTimer;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

import java.util.ArrayList;

/**
 * 修改提现密码
 * 
 */
public class ModifyTraPasswordActivity extends BaseActivity {
	private Button confirmBT;
	private EditText newPwdET1;
	private EditText newPwdET2;
	private EditText msgCodeET;
	/**
	 * Read once in initViews and reused by every code request.
	 */
	private String phone;
	private TextView phoneTV;

	private TextView getMsgCodeTV;
	private GetMsgTimer timer;

	private int msgs = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_modify_tra_password;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar("修改提现密码");
		confirmBT = (Button) findViewById(R.id.confirmBT);
		newPwdET1 = (EditText) findViewById(R.id.newPwdET1);
		newPwdET2 = (EditText) findViewById(R.id.newPwdET2);

		getMsgCodeTV = (TextView) findViewById(R.id.getMsgCodeTV);
		msgCodeET = (EditText) findViewById(R.id.msgCodeET);
		phoneTV = (TextView) findViewById(R.id.phoneTV);
		// Needs a cached user entity, because getMobile is called on the cache result with no null
		// check.
		phone = UserCache.getUserEntity().getMobile();
		phoneTV.setText(StringUtils.FormatMobile(phone));
	}

	@Override
	protected void setListener() {
		super.setListener();
		confirmBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkInput();
			}
		});
		getMsgCodeTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reset makes this tap start the timer and gives it the full retry budget.
				msgs = 0;
				getMsgCode();
			}
		});
		ArrayList<EditText> ets = new ArrayList<EditText>();
		ets.add(newPwdET1);
		ets.add(newPwdET2);
		ets.add(msgCodeET);
		// The code field is watched along with both password fields; the phone number is fixed, so
		// no phone field exists.
		ViewUtils.setAllTextChangedListener(ets, confirmBT);
	}

	private void checkInput() {
		String msgCode = msgCodeET.getText().toString().trim();
		String newPwd1 = newPwdET1.getText().toString().trim();
		String newPwd2 = newPwdET2.getText().toString().trim();
		// Format is checked first, so a badly formed first entry is reported even when the two
		// entries also differ.
		if (!StringUtils.isPassword(newPwd1)) {
			AppContext.showToast("密码格式不正确");
			return;
		}
		if (!StringUtils.equals(newPwd1, newPwd2)) {
			AppContext.showToast("两次输入的密码不一致");
			return;
		}
		// The code goes first and the password second, the reverse of resetPassword's order in the
		// forgot-password flow.
		doModify(msgCode, newPwd1);
	}

	/**
	 * 修改密码
	 * 
	 * @param msgCode
	 * @param newPwd1
	 */
	private void doModify(String msgCode, String newPwd1) {
		showLoadProgress("操作中...");
		UserApi.modifyTraPassword(msgCode, newPwd1, mHandler,
				new BaseResponseHandler() {
					@Override
					public void onRequestSuccess(BaseResponse baseResponse) {
						super.onRequestSuccess(baseResponse);
						dismissLoadProgress();
						AppContext.showToast("修改成功");
						finish();
					}

					@Override
					public void onRequestFailure(BaseResponse baseResponse) {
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

	/**
	 * 获取验证码
	 */
	private void getMsgCode() {
		// The phone number is not checked here, unlike in the forgot-password flow, because it
		// comes from the cache.
		if (msgs == 0) {
			doTimerCount();
		}
		msgs++;
		// The extra true argument selects a getMsgCode overload that the forgot-password screen
		// does not use.
		UserApi.getMsgCode(true, "/user/security/findTxPwd/captcha", phone,
				mHandler, new BaseResponseHandler() {
					@Override
					public void onRequestSuccess(BaseResponse baseResponse) {
						super.onRequestSuccess(baseResponse);
					}

					@Override
					public void onRequestFailure(BaseResponse baseResponse) {
						super.onRequestFailure(baseResponse);
						if (baseResponse.getErrCode() == 0) {
							// 如果错误了，尝试重发3次，超过3次不再发送
							if (msgs <= 3) {
								getMsgCode();
							}
						} else {
							AppContext.showToast(baseResponse.getErrMsg());
						}
					}

					@Override
					public Handler getMainHandler() {
						return mHandler;
					}
				});
	}

	/**
	 * 开启计时器
	 */
	private void doTimerCount() {
		if (timer != null) {
			timer = null;
		}
		// A fresh timer is bound to getMsgCodeTV each time; the earlier one is dropped from the
		// field.
		timer = new GetMsgTimer(60 * 1000, 1000, getMsgCodeTV);
		timer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown and clears the field once the activity is destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
