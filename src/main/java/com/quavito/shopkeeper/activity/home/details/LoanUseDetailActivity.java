/*
 * Edits a loan-purpose text seeded from the "dataStr" extra and shows a live character count out
 * of 140. On confirm it hides the keyboard and returns the current text under "dataStr" with
 * result code 8.
 */
package com.quavito.shopkeeper.activity.home.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavito.library.utils.DeviceUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;

/**
 * 描述：借款用途
 */
public class LoanUseDetailActivity extends BaseActivity{
	
	private EditText loanUseDetailET;
	private TextView comfirmTV;
	private TextView numTV;
	/**
	 * Mirrors the editor text through the watcher, and holds the value the confirm button returns.
	 */
	private String detailStr; 
	@Override
	protected int getLayoutId() {
		return R.layout.activity_write_loan_use_detail;
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar(getString(R.string.loan_use_detial));
		loanUseDetailET = (EditText) findViewById(R.id.loanUseDetailET);
		numTV = (TextView) findViewById(R.id.numTV);
		comfirmTV = (TextView) findViewById(R.id.comfirmTV);
		// getExtras() must not be null; a missing key leaves detailStr null, so setData skips
		// seeding and confirming without typing returns null.
		detailStr = getIntent().getExtras().getString("dataStr");
		setData();
	}
	
	public void setData(){
		if(detailStr != null){
			loanUseDetailET.setText(detailStr);
			// The counter shows the character count, for example "12/140" for twelve characters;
			// no code here enforces the 140.
			numTV.setText(detailStr.length()+"/140");
		}
	}
	
	@Override
	protected void setListener() {
		//保存借款用途信息
		super.setListener();
		comfirmTV.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				DeviceUtils.hideSystemKeyBoard(LoanUseDetailActivity.this, comfirmTV);
				Intent in = new Intent();
				// Sends the last text seen by the watcher, or the seeded value if nothing was
				// typed.
				in.putExtra("dataStr", detailStr);
				setResult(8, in);
				finish();
			}
		});
		
		//输入文字监听
		loanUseDetailET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				detailStr = loanUseDetailET.getText().toString();
				// Keeps the cursor where the edit left it, or at the end if there is none.
				int selEnd = loanUseDetailET.getSelectionEnd();
				loanUseDetailET.setSelection(selEnd < 0 ? detailStr.length() : selEnd);
				// The counter updates on every change, so deleting back to empty shows "0/140".
				numTV.setText(detailStr.length()+"/140");
			}
		});
	}
}
