/*
 * Collects an area code and a phone number and returns them joined as "area-number" under
 * "housePN" with result code 8; if either field is blank, a toast is shown and the screen stays
 * open.
 */
package com.quavito.shopkeeper.activity.home.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;

/**
 * 描述：常用住址电话号码
 */
public class HousePhoneActivity extends BaseActivity {

	private TextView comfirmTV;
	private EditText quET;
	private EditText numberET;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_phone_number;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar("电话号码");
		comfirmTV = (TextView) findViewById(R.id.comfirmTV);
		comfirmTV.setText("确定");
		quET = (EditText) findViewById(R.id.quET);
		numberET = (EditText)findViewById(R.id.numberET);
		
	}
 
	@Override
	protected void setListener() {
		super.setListener();
		comfirmTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Blank checks use trimmed text, but the result joins the untrimmed text, so "
				// 010" and "1234" are returned as " 010-1234".
				boolean hasInputQu = quET.getText().toString().trim().length() > 0;
				boolean hasInputNumber = numberET.getText().toString().trim().length() > 0;
				if(hasInputQu && hasInputNumber){
					Intent intent = new Intent();
					intent.putExtra("housePN", quET.getText().toString()+"-"+numberET.getText().toString());
					setResult(8, intent);
					finish();
				}else{
					AppContext.showToast("请输入区号或者电话号码");
				}
			}
		});
	}

}
