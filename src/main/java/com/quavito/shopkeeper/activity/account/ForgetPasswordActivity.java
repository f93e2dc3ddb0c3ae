/*
 * Drives the forgot-login-password screen. The user types a phone number and requests an SMS code,
 * then enters the code and a new password twice. Tapping getMsgCodeTV checks the phone, starts a
 * countdown once per tap and sends the code request, retrying on its own when errCode is 0.
 * Tapping confirmBT checks the password format and that both entries match, then calls
 * UserApi.resetLoginPassword, which finishes the activity on success. The click handler and the
 * retry callback share the msgs counter, and the click handler must reset it to 0 before each
 * user-started request.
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
import com.quavito.shopkeeper.common.GetMsgTimer;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

import java.util.ArrayList;

public class ForgetPasswordActivity extends BaseActivity {
	private Button confirmBT;
	private EditText newPwdET1;
	private EditText newPwdET2;
	private EditText msgCodeET;
	private EditText phoneET;
	
	private TextView getMsgCodeTV;
	private GetMsgTimer timer;
	
	/**
	 * Code requests sent since the last tap on getMsgCodeTV; 0 marks the next request as
	 * user-started, so it starts the timer.
	 */
	private int msgs = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_forget_login_password;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar("找回登录密码");
		confirmBT = (Button) findViewById(R.id.confirmBT);
		newPwdET1 = (EditText) findViewById(R.id.newPwdET1);
		newPwdET2 = (EditText) findViewById(R.id.newPwdET2);
		
		getMsgCodeTV = (TextView)findViewById(R.id.getMsgCodeTV);
		msgCodeET=(EditText)findViewById(R.id.msgCodeET);
		phoneET=(EditText)findViewById(R.id.phoneET);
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
				// The reset gives this tap a new timer and a fresh budget of retries.
				msgs=0;
				getMsgCode();
			}
		});
		// phoneET is left out, so only the two password fields and the code field are tied to
		// confirmBT.
		ArrayList<EditText> ets = new ArrayList<EditText>();
		ets.add(newPwdET1);
		ets.add(newPwdET2);
		ets.add(msgCodeET);
		ViewUtils.setAllTextChangedListener(ets, confirmBT);
	}
	/**
	 * The SMS code is trimmed and passed on as typed; only the new password is checked here.
	 */
	private void checkInput(){
		String msgCode = msgCodeET.getText().toString().trim();
		String newPwd1 = newPwdET1.getText().toString().trim();
		String newPwd2 = newPwdET2.getText().toString().trim();
		if (!StringUtils.isPassword(newPwd1)) {
			AppContext.showToast("密码格式不正确");
			return;
		}
		if (!StringUtils.equals(newPwd1, newPwd2)) {
			AppContext.showToast("两次输入的密码不一致");
			return;
		}
		// Only the new password and the code go to the server; the phone number typed earlier is
		// not part of the reset call.
		resetPassword(newPwd1, msgCode);
	}

	/**
	 * 重置密码
	 * 
	 * @param newPwd
	 * @param msgCode
	 */
	private void resetPassword(String newPwd, String msgCode) {
		showLoadProgress("操作中");
		UserApi.resetLoginPassword(newPwd, msgCode, mHandler,
				new BaseResponseHandler() {
					@Override
					public void onRequestSuccess(BaseResponse baseResponse) {
						super.onRequestSuccess(baseResponse);
						dismissLoadProgress();
						AppContext.showToast("密码已重置");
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
	
	private void getMsgCode(){
		String phone = phoneET.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			AppContext.showToast(R.string.please_input_phone);
			return;
		}
		if (!StringUtils.isPhoneNum(phone)) {
			AppContext.showToast(R.string.please_input_right_phone);
			return;
		}
		// Retries come back here with msgs above 0, so a tap starts the timer only once.
		if(msgs==0){
			doTimerCount();
		}
		msgs++;
		UserApi.getMsgCode("/findPwd/captcha", phone, mHandler, new BaseResponseHandler(){
			@Override
			public void onRequestSuccess(BaseResponse baseResponse) {
				super.onRequestSuccess(baseResponse);
			}
			@Override
			public void onRequestFailure(BaseResponse baseResponse){
				super.onRequestFailure(baseResponse);
				// Code 0 retries without a message. msgs counts 1, 2, 3 and each of those retries,
				// and the call at 4 stops, so one tap sends at most four requests. Any other code
				// shows the server message and stops.
				if(baseResponse.getErrCode()==0){
					if (msgs<=3) {
						getMsgCode();
					}
				}else{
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
	 * Builds a new GetMsgTimer bound to getMsgCodeTV with 60 * 1000 and 1000, replaces the field's
	 * reference with it and starts it.
	 */
	private void doTimerCount(){
		if(timer!=null){
			timer=null;
		}
		timer = new GetMsgTimer(60*1000, 1000,getMsgCodeTV);
		timer.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
	}
}
