/*
 * Form that registers a credit customer from a name, an ID number, a phone number and a chosen job
 * type. The four fields are watched together: any text change rechecks all of them and enables the
 * add button only when none is blank. Pressing add checks the phone format and calls CustomerApi.
 * On success it builds a CustomerEntity from the form plus the userId in the response, opens
 * CreditCollectionTableActivity with it, posts it on the event bus and closes. The activity
 * registers on the bus in onCreate and unregisters in onDestroy.
 */
package com.quavito.shopkeeper.activity.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavito.library.utils.DialogUtils;
import com.quavito.library.utils.EventUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseFormActivity;
import com.quavito.shopkeeper.entity.CustomerEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.CustomerApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCreditConfirmActivity extends BaseFormActivity implements
		View.OnClickListener, TextWatcher {
	/**
	 * Returned from getMainHandler and passed to the API, so the request callbacks run on the
	 * thread that created the activity.
	 */
	private Handler mHandler = new Handler();
	
	private EditText nameET,identifyET,phoneNoET;
	private TextView jobTypeTV;
	private Button addBT;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_credit_confirm;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar("确认添加");
		
		jobTypeTV = (TextView) findViewById(R.id.jobTypeTV);
		nameET = (EditText) findViewById(R.id.nameET);
		identifyET = (EditText) findViewById(R.id.identifyET);
		phoneNoET = (EditText) findViewById(R.id.phoneNoET);
		addBT = (Button) findViewById(R.id.addBT);
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.jobLL).setOnClickListener(this);
		addBT.setOnClickListener(this);
		nameET.addTextChangedListener(this);
		identifyET.addTextChangedListener(this);
		phoneNoET.addTextChangedListener(this);
		jobTypeTV.addTextChangedListener(this);
	}
	
	private void addCustomer() {
		// The field values are read once into finals, so the success callback builds the entity
		// from the values that were sent even if the form is edited while the request is in
		// flight.
		final String name = nameET.getText().toString();
		final String identify = identifyET.getText().toString();
		// The job code is looked up from the displayed job name, and both the code and the name
		// are sent.
		final String jobCode = EfficiencyUtils.getBusinessCodeByName(jobTypeTV.getText().toString());
		final String jobType = jobTypeTV.getText().toString();
		final String phone = phoneNoET.getText().toString();
		
		// Only the phone format is checked here. Name and ID are known to be non-blank only
		// because the button is enabled just in that case, yet the untrimmed text is what gets
		// sent.
		if (!StringUtils.isPhoneNum(phone)){
			AppContext.showToast(getString(R.string.please_input_right_phone));
		}else {
			// The progress dialog shown here is dismissed in both the success and the failure
			// callback.
			showLoadProgress("正在添加客户...");
			CustomerApi.addCreditCustomer(name,identify,jobCode,jobType, phone,
					mHandler, new BaseResponseHandler() {

						@Override
						public Handler getMainHandler() {
							return mHandler;
						}

						@Override
						public void onRequestSuccess(BaseResponse result) {
							super.onRequestSuccess(result);
							dismissLoadProgress();
							CustomerEntity entity = new CustomerEntity();
							entity.setBusiName(jobType);
							entity.setMobile(phone);
							entity.setBusiCode(jobCode);
							entity.setIdCode(identify);
							entity.setRealName(name);
							try {
								// The data string must be a JSON object with a userId key. If it
								// is not, the constructor or getString throws, the stack trace is
								// printed, and the entity continues without a userId.
								JSONObject json = new JSONObject(result.getData());
								
								if (json != null && !TextUtils.isEmpty(json.getString("userId"))) {
									entity.setUserId(json.getString("userId"));
								}
								
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							
							Intent intent = new Intent(AddCreditConfirmActivity.this, CreditCollectionTableActivity.class);
							intent.putExtra("CustomerEntity", entity);
							startActivity(intent);
							
							// The entity is posted after the next activity has been started, then
							// finish closes this form so that back does not return to it.
							EventUtils.getBusInstance().post(entity);
							finish();
						}

						@Override
						public void onRequestFailure(BaseResponse result) {
							super.onRequestFailure(result);
							dismissLoadProgress();
							// With an empty error message, the only visible effect of a failure is
							// that the progress dialog closes.
							if (!TextUtils.isEmpty(result.getErrMsg())){
								DialogUtils.showMessageDialog(AddCreditConfirmActivity.this, "对不起，您不能添加该用户", result.getErrMsg(), "返回");
							}
						}
					});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both ids open the same single-choice picker. It writes the chosen job name into
		// jobTypeTV, and that change fires the text watcher.
		case R.id.jobLL:
		case R.id.jobTypeTV:
			showSingleSelections("请选择您家庭最主要的行业类型", jobTypeTV, R.array.jobType);
			break;
		case R.id.addBT:
			addCustomer();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is paired with the unregister call in onDestroy, so the bus does not keep
		// holding this activity after it is gone.
		EventUtils.getBusInstance().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventUtils.getBusInstance().unregister(this);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every change to any field rechecks all four fields, not just the one that changed.
		// Whitespace-only text counts as empty. Example: name "A", ID "123", phone "  ", job
		// chosen; the phone trims to length 0, so the button stays disabled.
		boolean nameETFlag = false;
		boolean identifyETFlag = false;
		boolean phoneNoETFlag = false;
		boolean jobTypeTVFlag = false;
		if (nameET.getText().toString().trim().length() > 0) {
			nameETFlag = true;
		}
		if (identifyET.getText().toString().trim().length() > 0) {
			identifyETFlag = true;
		}
		if (phoneNoET.getText().toString().trim().length() > 0) {
			phoneNoETFlag = true;
		}
		if (jobTypeTV.getText().toString().trim().length() > 0) {
			jobTypeTVFlag = true;
		}
		if (nameETFlag && identifyETFlag && phoneNoETFlag && jobTypeTVFlag) {
			addBT.setEnabled(true);
		} else {
			addBT.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
