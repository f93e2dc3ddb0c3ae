/*
 * Registers a new account with a phone number, password, SMS code and optional recommendation
 * code, then signs the user in straight away. getMsgCode checks the phone number, starts a
 * 60-second countdown on the code button on a click's first attempt, requests a code and retries
 * itself on some failures. verifyData checks the form and calls doRegister, whose success path
 * calls doLogin with the phone and password read again from the fields. After login the user goes
 * to real-name verification when the returned user has no name, or otherwise to the main screen,
 * and LoginActivity is closed too.
 */
package com.quavito.shopkeeper.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.AppManager;
import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.library.utils.ViewUtils;
import com.quavito.library.view.ClearEditText;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.main.MainActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.common.GetMsgTimer;
import com.quavito.shopkeeper.entity.UserEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

import java.util.ArrayList;

public class RegisterActivity extends BaseActivity {

    private ClearEditText phoneET;
    private ClearEditText passwordET;
    private ClearEditText msgCodeET;
    private ClearEditText recommandCodeET;
    private TextView getMsgCodeTV;
    private Button registerBT;
    private AppCompatCheckBox agreeCB;
    private ImageView eyeIV;
    /**
     * Tracks whether the password field currently shows plain text; the eye icon flips it on each
     * tap.
     */
    private boolean isPwdVisible = false;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("注册");

        phoneET = (ClearEditText) findViewById(R.id.phoneET);
        passwordET = (ClearEditText) findViewById(R.id.passwordET);
        msgCodeET = (ClearEditText) findViewById(R.id.msgCodeET);
        recommandCodeET = (ClearEditText) findViewById(R.id.recommandCodeET);


        getMsgCodeTV = (TextView) findViewById(R.id.getMsgCodeTV);

        registerBT = (Button) findViewById(R.id.registerBT);

        agreeCB = (AppCompatCheckBox) findViewById(R.id.agreeCB);

        eyeIV = (ImageView) findViewById(R.id.eyeIV);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void setListener() {
        super.setListener();

        getMsgCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter makes each click start a fresh countdown and give the
                // request its own retry budget.
                msgs = 0;
                getMsgCode();
            }
        });


        registerBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyData();
            }
        });

        eyeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between password and visible-password input types; the same flag
                // decides which branch runs, so the two states strictly alternate.
                if (isPwdVisible) {
                    // 隐藏密码
                    passwordET.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isPwdVisible = false;
                    // Puts the cursor back at the end of the text after the input type changes.
                    passwordET.setSelection(passwordET.getText().toString().length());
                } else {
                    // 显示密码
                    passwordET.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isPwdVisible = true;
                    passwordET.setSelection(passwordET.getText().toString().length());
                }
            }
        });


        // Only the three required fields are watched together with the register button; the
        // recommendation code is optional and is left out.
        ArrayList<EditText> ets = new ArrayList<>();
        ets.add(phoneET);
        ets.add(passwordET);
        ets.add(msgCodeET);
        ViewUtils.setAllTextChangedListener(ets, registerBT);


        findViewById(R.id.protocalTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(RegisterActivity.this, RegisterProtocolActivity.class);
                startActivity(it);
            }
        });


    }


    /**
     * Checks run in a fixed order: agreement box, phone number, SMS code, then password. Only the
     * first failing check shows its toast, and doRegister runs only when all pass.
     */
    private void verifyData() {
        final String phone = phoneET.getText().toString().trim();
        final String msgCode = msgCodeET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();
        // The recommendation code is not validated and is passed on as typed, possibly empty.
        String recommandCode = recommandCodeET.getText().toString().trim();
        if (!agreeCB.isChecked()) {
            AppContext.showToast("请同意服务协议");
        } else if (!StringUtils.isPhoneNum(phone)) {
            AppContext.showToast(R.string.please_input_right_phone);
        } else if (!StringUtils.isMsgCode(msgCode)) {
            AppContext.showToast(R.string.msg_code_format_error);
        } else if (!StringUtils.isPassword(password)) {
            AppContext.showToast("密码格式不正确");
        } else {
            doRegister(phone, password, msgCode, recommandCode);
        }
    }

    /**
     * Counts requests made for the current click; the click handler resets it to 0, and it both
     * gates the countdown and limits retries.
     */
    private int msgs = 0;
    private void getMsgCode() {
        final String phone = phoneET.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            AppContext.showToast(R.string.please_input_phone);
        } else if (!StringUtils.isPhoneNum(phone)) {
            AppContext.showToast(R.string.please_input_right_phone);
        } else {

            // Only the first request of a click starts the countdown, so automatic retries do not
            // restart it.
            if (msgs == 0) {
                // 开始倒计时
                doTimerCount();
            }
            msgs++;

            UserApi.getMsgCode("/register/captcha", phone, mHandler, new
                    BaseResponseHandler() {
                        @Override
                        public void onRequestSuccess(BaseResponse baseResponse) {
                            super.onRequestSuccess(baseResponse);
                        }

                        @Override
                        public void onRequestFailure(BaseResponse baseResponse) {
                            super.onRequestFailure(baseResponse);
                            dismissLoadProgress();
                            // A failure with error code 0 is retried silently. Trace: the click
                            // sets msgs to 0, the first request makes it 1, and retries raise it
                            // to 2, 3 and 4; at 4 the check msgs <= 3 fails, so at most four
                            // requests go out per click.
                            if (baseResponse.getErrCode() == 0) {
                                if (msgs <=3) {
                                    getMsgCode();
                                }
                            } else {
                                // Any other error code stops retrying and shows the server's
                                // message.
                                AppContext.showToast(baseResponse.getErrMsg());
                            }
                        }

                        @Override
                        public Handler getMainHandler() {
                            return mHandler;
                        }
                    });
        }
    }


    /**
     * Sends the registration with a non-cancelable progress dialog. On success a positive id in
     * the response triggers doLogin; with an id of 0 or less only the dialog is dismissed and the
     * user stays on the form.
     */
    private void doRegister(String phone, String password, String msgCode, String recommandCode) {
        showLoadProgress("注册中...", false);

        UserApi.doRegister(phone, password, msgCode, recommandCode, mHandler, new
                BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(BaseResponse baseResponse) {
                        super.onRequestSuccess(baseResponse);
                        dismissLoadProgress();

                        if (baseResponse.getId() > 0) {
                            // Login uses the phone and password read again from the fields,
                            // trimmed the same way verifyData trimmed them.
                            doLogin(phoneET.getText().toString().trim(), passwordET.getText().toString().trim());
                        }
                    }

                    @Override
                    public void onRequestFailure(BaseResponse baseResponse) {
                        super.onRequestFailure(baseResponse);
                        dismissLoadProgress();
                        // Error code 1030 gets a fixed verification-code toast, and the server
                        // message is only logged; every other failure shows the server message.
                        if (baseResponse.getErrCode() == 1030) {
                            AppContext.showToast("验证码错误");
                            LogUtils.e(baseResponse.getErrMsg());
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

    private GetMsgTimer timer;

    /**
     * 获取验证码计时器
     */
    private void doTimerCount() {
        // The previous timer reference is dropped and a new one is created: 60000 ms in total,
        // ticking every 1000 ms, bound to the get-code text view.
        if (timer != null) {
            timer = null;
        }
        timer = new GetMsgTimer(60000, 1000, getMsgCodeTV);
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the countdown from updating the text view after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Logs in with the new credentials and parses the response data into a UserEntity with Gson,
     * then routes by whether the user already has a name.
     */
    private void doLogin(final String phone, String password) {
        showLoadProgress("登录中...");

        UserApi.doLogin(phone, password, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                dismissLoadProgress();
                String data = baseResponse.getData();
                // If data is null or empty, Gson returns null and nothing after the progress
                // dismissal happens, leaving the user on this screen.
                final UserEntity userEntity = new Gson().fromJson(data, UserEntity.class);
                if (userEntity != null) {
                    // With no name the user is handed to RealNameActivity through the "user" extra
                    // and UserCache is not updated on this path; with a name the user is stored in
                    // UserCache and the main screen opens.
                    if (StringUtils.isEmpty(userEntity.getName())) {
                        // 跳到实名认证页面
                        Intent intent = new Intent(RegisterActivity.this, RealNameActivity.class);
                        intent.putExtra("user", userEntity);
                        startActivity(intent);
                        finish();
                    } else {
                        UserCache.login(userEntity);
                        // 登录完成之后的界面跳转
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        UserCache.login(userEntity);
                    }
                    // 关闭登录窗口
                    AppManager.getAppManager().finishActivity(LoginActivity.class);
                    RegisterActivity.this.finish();
                }

            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                dismissLoadProgress();
                // Shows the server's message; the user stays on the register screen with the form
                // still filled in.
                AppContext.showToast(baseResponse.getErrMsg());
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });

    }

}
