/*
 * Screen for adding a credit customer. It sets the toolbar title, places an AddCreditFragment in
 * the customerListFL container, and opens AddCreditConfirmActivity when the add-customer row is
 * tapped. setListener uses the addCustomerLL view found in initViews, so initViews must run first.
 */
package com.quavito.shopkeeper.activity.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.consumer.fragment.AddCreditFragment;
import com.quavito.shopkeeper.base.BaseActivity;

public class AddCreditActivity extends BaseActivity{

	private LinearLayout addCustomerLL;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_credit;
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar("添加授信客户");
		
		addCustomerLL = (LinearLayout) findViewById(R.id.addCustomerLL);
		AddCreditFragment addCreditFragment = new AddCreditFragment();
		// replace swaps out any fragment already in customerListFL rather than stacking a second
		// one on top.
		getSupportFragmentManager().beginTransaction().replace(R.id.customerListFL, addCreditFragment).commit();
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		addCustomerLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AddCreditConfirmActivity.class);
				startActivity(intent);
			}
		});
	}

}
