/*
 * Shows a text passed in the "dataStr" extra under the toolbar title 借款用途, and closes the screen
 * when the text is tapped.
 */
package com.quavito.shopkeeper.activity.home.details;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;

public class DetailsActivity extends BaseActivity {

	private TextView showDataTV;
	private String dataStr;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_datails;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar("借款用途");

		showDataTV = (TextView) findViewById(R.id.showDataTV);
		// getExtras() must return a bundle, so the caller has to send at least one extra; a
		// missing "dataStr" key just leaves the view empty.
		dataStr = getIntent().getExtras().getString("dataStr");
		showDataTV.setText(dataStr);
	}

	@Override
	protected void setListener() {
		super.setListener();
		showDataTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
