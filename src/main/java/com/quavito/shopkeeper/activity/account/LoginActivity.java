/*
 * Runs the login screen. It fills in the phone field from the cached user and routes clicks on
 * cancel, forgot-password, register and login through one onClick switch. Login sends the trimmed
 * phone and password to UserApi.doLogin. The success callback parses the response data into a
 * UserEntity with Gson and branches on its status: "Y" caches the user and opens MainActivity, "N"
 * opens RealNameActivity carrying the entity. Both branches finish this activity, and any other
 * outcome leaves it open.
 */
package com.quavito.shopkeeper.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.ViewUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.main.MainActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.entity.UserEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

import java.util.ArrayList;

/**
 * One listener serves all four clickable views; setListener reads the fields set in initViews, so
 * initViews has to run first.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText phoneET;
	private EditText passwordET;
	private Button loginBT;
	private TextView forgetTV;
	

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}
    
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		
		super.initViews(savedInstanceState);
		phoneET=(EditText)findViewById(R.id.phoneET);
		passwordET=(EditText)findViewById(R.id.passwordET);
		loginBT=(Button)findViewById(R.id.loginBT);
		forgetTV=(TextView)findViewById(R.id.forgetTV);
		// 从缓存中拿上次登录的用户名
		UserEntity userEntity = UserCache.getUserEntity();
		// The entity is null when nothing is cached, and the phone field then stays empty.
		if (userEntity != null) {
			phoneET.setText(userEntity.getMobile());
		}
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// loginCancelIV and registerBT are looked up only in setListener and are not kept as
		// fields.
		case R.id.loginCancelIV:
			finish();
			break;
		case R.id.forgetTV:
			Intent intent=new Intent(LoginActivity.this,ForgetPasswordActivity.class);
			startActivity(intent);
			break;
	    case R.id.loginBT:
	    	// Both inputs are trimmed but not checked here, so the server decides whether they are
	    	// acceptable.
	    	doLogin(phoneET.getText().toString().trim(), passwordET.getText().toString().trim());
			break;
	    case R.id.registerBT:
			Intent intent1=new Intent(LoginActivity.this,RegisterActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
			
		}
	}
	
	
	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.loginCancelIV).setOnClickListener(this);
		findViewById(R.id.registerBT).setOnClickListener(this);
		forgetTV.setOnClickListener(this);
		loginBT.setOnClickListener(this);
		
		ArrayList<EditText> ets = new ArrayList<EditText>();
		ets.add(phoneET);
		ets.add(passwordET);
		ViewUtils.setAllTextChangedListener(ets, loginBT);
	}


	/**
	 * 登录逻辑
	 * 
	 * @param account
	 * @param password
	 */
	private void doLogin(String account, String password) {
		showLoadProgress("登录中...");
		UserApi.doLogin(account, password, mHandler, new BaseResponseHandler() {
			@Override
			public void onRequestSuccess(BaseResponse baseResponse) {
				super.onRequestSuccess(baseResponse);
				dismissLoadProgress();
				LogUtils.i("----- 登录成功信息-----" + baseResponse.getData());
				UserEntity userEntity = new Gson().fromJson(
						baseResponse.getData(), UserEntity.class);
				// When Gson returns null, no page is opened; the spinner is already gone and the
				// user stays on this screen.
				if (userEntity != null) {
						// A status other than "Y" or "N" matches no branch, so the user stays here
						// and sees no message.
						if ("Y".equals(userEntity.getStatus())) {
						// 缓存用户信息
						UserCache.login(userEntity);
						Intent intent = new Intent(LoginActivity.this,MainActivity.class);
						startActivity(intent);
						finish();
						}else if ("N".equals(userEntity.getStatus())) {
						//这种状态需要跳转到实名认证
						Intent intent = new Intent(LoginActivity.this,RealNameActivity.class);
						// On this path the entity goes out as the "user" extra and UserCache.login
						// is not called.
						intent.putExtra("user", userEntity);
						startActivity(intent);
						finish();
					}
				}
			}

			@Override
			public void onRequestFailure(BaseResponse baseResponse) {
				super.onRequestFailure(baseResponse);
				// Shows the server's error message; the typed values stay in place for another
				// try.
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
