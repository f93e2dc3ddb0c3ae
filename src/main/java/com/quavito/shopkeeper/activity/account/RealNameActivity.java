/*
 * Collects real-name verification details and submits them. These are the name, the ID number, the
 * ID-address region, the living-address region and the business area, plus acceptance of the
 * agreement. The two address pickers return by request code (4096 or GET_ADDRESS_TWO) with result
 * code 8, and the chosen text and region ids are stored in fields. The business area is read back
 * from bussinessTV's tag when confirming. A user passed in the "user" extra whose idStatus is "Y"
 * gets locked name and ID fields, and empty name and ID values are sent. All fields are then
 * posted through UserApi.realNameAuthentication.
 */
package com.quavito.shopkeeper.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.activity.assurance.LoanAgreementActivity;
import com.quavito.shopkeeper.activity.main.MainActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.entity.UserEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

/**
 * 设置真实姓名和身份证号码
 * 
 */
public class RealNameActivity extends BaseActivity {
	/**
	 * Request code for the living-address picker; the ID-address picker uses the literal 4096, and
	 * onActivityResult matches on both.
	 */
	private static final int GET_ADDRESS_TWO = 4101;
	private TextView addrTV1; // 身份证所在地
	private TextView addrTV2; // 居住地
	private TextView bussinessTV; // 开展业务
	private EditText realNameET;
	private EditText idET;
	private Button comfirmBT;
	private TextView agreeementTV;
	private CheckBox acceptProCB;
	/**
	 * A value of -1 means no area is chosen. comfirm stores the chosen option as a 1-based number.
	 */
	private int businessArea = -1;
	/**
	 * city and regionId come from the ID-address picker result, and livingAddress and
	 * livingRegionId from the living-address picker result.
	 */
	private String city;// 地区
	private String regionId;// 身份证地区编号
	private String livingAddress;
	private String livingRegionId;
	
	private UserEntity userEntity;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_realname;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		// This is null when the starting intent has no "user" extra, and every later use checks
		// for that.
		userEntity = (UserEntity) getIntent().getSerializableExtra("user");
		addrTV1 = (TextView) findViewById(R.id.addrTV1);
		addrTV2 = (TextView) findViewById(R.id.addrTV2);
		bussinessTV = (TextView) findViewById(R.id.bussinessTV);
		realNameET = (EditText) findViewById(R.id.realNameET);
		idET = (EditText) findViewById(R.id.idET);
		comfirmBT = (Button) findViewById(R.id.comfirmBT);
		agreeementTV = (TextView) findViewById(R.id.agreeementTV);
		acceptProCB = (CheckBox) findViewById(R.id.acceptProCB);
	}

	@Override
	protected void setListener() {
		super.setListener();

		addrTV1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current label text is passed so the picker can start from it. The result
				// comes back in onActivityResult under 4096.
				MyUIHelper.showAddrSetActivity(RealNameActivity.this, addrTV1
						.getText().toString(), 4096);
			}
		});

		addrTV2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyUIHelper.showAddrSetActivity(RealNameActivity.this, addrTV2
						.getText().toString(), GET_ADDRESS_TWO);
			}
		});

		bussinessTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selection is read back in comfirm from bussinessTV's tag as a zero-based
				// index.
				showSingleSelections("请选择我开展业务的区域", bussinessTV,
						R.array.businessArea);
			}
		});

		agreeementTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,
						LoanAgreementActivity.class);
				// The agreement screen is opened with bidId "0".
				intent.putExtra("bidId", "0");
				startActivity(intent);
			}
		});

		comfirmBT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				comfirm();
			}
		});
		
		if(userEntity != null){
			// For an already verified user, the name is shown if known, the ID field shows the
			// placeholder "已设置" instead of a number, and both fields are disabled.
			if(userEntity.getIdStatus().equals("Y")){	// 已认证
				if(!TextUtils.isEmpty(userEntity.getName())){
					realNameET.setText(userEntity.getName());
				}
				idET.setText("已设置");
				realNameET.setEnabled(false);
				idET.setEnabled(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both pickers report success with result code 8, and any other result code leaves the
		// stored values untouched.
		if (requestCode == 4096
				&& resultCode == 8) {
			city = data.getStringExtra("city");
			regionId = data.getStringExtra("regionId");
			LogUtils.i("id_address_regionId:" + regionId);
			// The label changes only for a non-empty city, but regionId is stored even when empty,
			// which comfirm then rejects.
			if (StringUtils.isNotEmpty(city))
				addrTV1.setText(city);
		} else if (requestCode == GET_ADDRESS_TWO
				&& resultCode == 8) {
			livingAddress = data.getStringExtra("city");
			livingRegionId = data.getStringExtra("regionId");
			LogUtils.i("id_address_regionId:" + livingRegionId);
			if (StringUtils.isNotEmpty(livingAddress)) {
				addrTV2.setText(livingAddress);
			}
		}
	}

	private void comfirm() {
		// The area is reset on every tap so that a value from an earlier attempt is never reused.
		businessArea = -1;
		final String realNameStr = realNameET.getText().toString().trim();
		final String identityStr = idET.getText().toString().trim();
		try {
			// The tag index is turned into a 1-based area, e.g. tag 0 gives businessArea 1. If
			// reading the tag throws, businessArea stays -1 and the area toast below fires.
			int which = (Integer) bussinessTV.getTag();
			if (which >= 0) {
				businessArea = which + 1;
			}
			LogUtils.i("businessArea:" + businessArea);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The checks run in order, and only the first failing one shows its toast and stops the
		// submit.
		if (StringUtils.isEmpty(realNameStr)) {
			AppContext.showToast("请输入真实姓名");
		} else if (StringUtils.isEmpty(identityStr)) {
			AppContext.showToast("请输入身份证号");
		} else if (TextUtils.isEmpty(city)) {
			AppContext.showToast("请选择身份证地址");
		} else if (TextUtils.isEmpty(livingAddress)) {
			AppContext.showToast("请选择现居住地址");
		} else if (businessArea <= 0) {
			AppContext.showToast("请选择开展业务的区域");
		} else if (!acceptProCB.isChecked()) {
			AppContext.showToast("请同意《1号钱庄借款合同》");
		} else if(StringUtils.isEmpty(regionId)){
			AppContext.showToast("无法获取身份证地址编号，请重新选择");
		} else if(StringUtils.isEmpty(livingRegionId)){
			AppContext.showToast("无法获取现居住地址编号，请重新选择");
		} else {
			// Verified users send empty name and ID, so only the address and area data change.
			if(userEntity != null && userEntity.getIdStatus().equals("Y")){	// 已认证
				doCheckRealName(city, regionId,"", "", livingRegionId, livingAddress, String.valueOf(businessArea));
			}else{ // 没有实名认证
				doCheckRealName(city, regionId, realNameStr, identityStr, livingRegionId, livingAddress, String.valueOf(businessArea));
			}
		}
	}

	/**
	 * 参数需要重新上传了身份证户籍所在地、真实姓名、身份证、现居住地
	 */
	private void doCheckRealName(String idAddress, String idAddressCode,
			final String name, String idNumber, String livingAddrCode,
			String livingAddr, String businessArea) {
		// The progress dialog is dismissed in both the success and the failure callback.
		showLoadProgress("加载中...");
		UserApi.realNameAuthentication(idAddress, idAddressCode, name,
				idNumber, livingAddrCode, livingAddr, businessArea, mHandler, new BaseResponseHandler() {
					@Override
					public void onRequestSuccess(BaseResponse baseResponse) {
						super.onRequestSuccess(baseResponse);
						dismissLoadProgress();
						// On success the user, if present, is cached as logged in, MainActivity is
						// opened, and this screen closes.
						if (userEntity != null) {
							// Empty names are skipped, so on the verified path the cached user
							// keeps the name it already had.
							if (!TextUtils.isEmpty(name)) {
								userEntity.setName(name);
							}
							UserCache.login(userEntity);
						}
						Intent intent = new Intent(RealNameActivity.this, MainActivity.class);
						startActivity(intent);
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
}
