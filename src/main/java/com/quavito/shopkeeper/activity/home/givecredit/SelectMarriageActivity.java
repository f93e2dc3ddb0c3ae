/*
 * Edits marital status and spouse details and saves them. initViews reads the id, the inspection
 * id and an optional MarriInfo record from the extras, and prefills the form through setMarriaged
 * when the record exists. Picking a marital status shows or hides the spouse section, and the work
 * status is picked through SelectSimpleInfoUtils. The photo row opens a photo screen whose result
 * can mark the photo label complete. saveMarrayInfo maps the status label back to a code, blanks
 * the spouse fields when that code is N or empty, posts a Bean through ApplyApi, and on success
 * returns the status label with result code 8.
 */
package com.quavito.shopkeeper.activity.home.givecredit;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.AssetsShopPhotoActivity2;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.MarriInfo;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.ApplyApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;
import com.quavito.shopkeeper.utils.SelectSimpleInfoUtils;

/**
 *配偶信息
 */
public class SelectMarriageActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Checked index when the marital status dialog opens. It starts at 0 and follows the last
	 * pick, not the prefilled status text.
	 */
	private int mWhitch = 0;
	private  TextView matrimonyTV,workTV,comfirmTV,marrPhotoTV;
	private EditText contactET,nameET,idET,companyNameET;
	private LinearLayout spouseLL;
	private String id,inspectionId;
	private MarriInfo marriInfo;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_matrimony_info;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar("婚姻信息");
        // All three extras are read from getExtras without a null check, so the caller must supply
        // a bundle; marriInfo itself may be null.
        id=getIntent().getExtras().getString("id");
        inspectionId=getIntent().getExtras().getString("inspectionId");
        marriInfo =(MarriInfo)getIntent().getExtras().getSerializable("marriInfo");
		workTV = (TextView)findViewById(R.id.workTV);
		contactET = (EditText)findViewById(R.id.contactET);
		marrPhotoTV =(TextView)findViewById(R.id.marrPhotoTV);
		nameET = (EditText)findViewById(R.id.nameET);
		idET = (EditText)findViewById(R.id.idET);
		companyNameET = (EditText)findViewById(R.id.companyNameET);
		matrimonyTV = (TextView)findViewById(R.id.matrimonyTV);
		comfirmTV = (TextView)findViewById(R.id.comfirmTV);
		spouseLL = (LinearLayout)findViewById(R.id.spouseLL);
		if(marriInfo!=null){
			setMarriaged();
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.matrimonyStatusLL).setOnClickListener(this);
		findViewById(R.id.spouseStatusLL).setOnClickListener(this);
		// The contact picker icon is hidden here.
		findViewById(R.id.pickContactIV).setVisibility(View.GONE);
		findViewById(R.id.photoLL).setOnClickListener(this);
		comfirmTV.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photoLL:
			takePhoto();
			break;
		case R.id.comfirmTV:
			saveMarrayInfo();
			break;
		case R.id.matrimonyStatusLL:
			selectInfo("选择婚姻状态",matrimonyTV,R.array.matrimony);
			break;
		case R.id.spouseStatusLL:
			SelectSimpleInfoUtils.selectInfo(this, "选择配偶工作状态",workTV,R.array.yesOrNo);
			break;
		default:
			break;
		}
	}

	private void selectInfo(String title,final TextView textView,final int itemId){
		try {
			new AlertDialog.Builder(this)
					.setTitle(title)
					.setSingleChoiceItems(itemId, mWhitch, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							String status = getResources().getStringArray(itemId)[which];
							textView.setText(status);
							if(textView.getId()==R.id.matrimonyTV){
								// Only option index 1 shows the spouse section; every other index
								// hides it.
								if(which==1){
									spouseLL.setVisibility(View.VISIBLE);
								}else{
									spouseLL.setVisibility(View.GONE);
								}
							}
							mWhitch = which;
						}
					}).create().show();
		} catch (Exception e) {
			textView.setHint("请选择");
		}
	}
	
	/**
	 * Fills the form from the passed-in record. The spouse section stays hidden when the mapped
	 * status is "" or the stored code is "N". The photo label shows complete only if at least one
	 * photo exists.
	 */
	public void setMarriaged() {
		String isMarraged = EfficiencyUtils.getMarriageStatus(marriInfo.getIsMarried());
		String companyName = marriInfo.getCompanyName();
		String name = marriInfo.getName();
		String idCode = marriInfo.getIdCode();
		String mobile = marriInfo.getMobile();
		String isHasJob = marriInfo.getIsHasJob();
		if(marriInfo.getPhotos()!=null&&marriInfo.getPhotos().size()>0){
			marrPhotoTV.setText(getString(R.string.complete));
		}else{
			marrPhotoTV.setText(getString(R.string.no_complete));
		}
		if(isMarraged.equals("")||"N".equals(marriInfo.getIsMarried())){
			spouseLL.setVisibility(View.GONE);
		}else{
			spouseLL.setVisibility(View.VISIBLE);
		}
		// The status label comes from the mapped value, while the job status and spouse fields are
		// shown as stored.
		matrimonyTV.setText(isMarraged);
		workTV.setText(isHasJob);
		contactET.setText(mobile);
		nameET.setText(name);
		idET.setText(idCode);
		companyNameET.setText(companyName);
		
	}
	public void saveMarrayInfo(){
		Bean bean = new Bean();
		// EfficiencyUtils.setMarriageStatus maps the displayed label back to a code.
		String isMarraged = EfficiencyUtils.setMarriageStatus(matrimonyTV.getText().toString().trim());
		String companyName = companyNameET.getText().toString().trim();
		String name = nameET.getText().toString().trim();
		String idCode = idET.getText().toString().trim();
		String mobile = contactET.getText().toString().trim();
		String isHasJob = workTV.getText().toString().trim();
		// Hidden spouse fields may still hold text, so they are blanked when the code is N or
		// empty, before the request is built.
		if(isMarraged.equals("N")||isMarraged.equals("")){
			companyName = "";
			name = "";
			idCode = "";
			mobile = "";
			isHasJob = "";
	   }
		// The id comes from the intent extras, not from marriInfo.
		bean.setId(id);
		bean.setIsMarried(isMarraged);
		bean.setCompanyName(companyName);
		bean.setName(name);
		bean.setIdCode(idCode);
		bean.setMobile(mobile);
		bean.setIsHasJob(isHasJob);
		bean.setInspctionId(inspectionId);
		showLoadProgress("提交中...");
		ApplyApi.saveApplyInfo(bean, "", mHandler, new BaseResponseHandler() {
			@Override
			public void onRequestFailure(BaseResponse baseResponse) {
				super.onRequestFailure(baseResponse);
				dismissLoadProgress();
				AppContext.showToast(baseResponse.getErrMsg());
			}

		@Override
		public void onRequestSuccess(BaseResponse baseResponse) {
			super.onRequestSuccess(baseResponse);
			dismissLoadProgress();
			AppContext.showToast("保存成功");
			Intent intent = new Intent();
			// The caller receives the status label as displayed, under dataStr with result code 8.
			intent.putExtra("dataStr", matrimonyTV.getText().toString());
			setResult(8, intent);
			finish();
		}

		@Override
		public Handler getMainHandler() {
			return mHandler;
		 }
	  });
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 4100 with RESULT_OK carries a contact URI, and that contact's phone number fills
		// the contact field.
		if(requestCode==4100&&resultCode==RESULT_OK){
			selectContact(data.getData());
		}
		// Request 1 is the photo screen. Only result code 8 with a result extra of Y marks the
		// photos complete, and that extra must be present when code 8 is returned; any other value
		// leaves the label as it was.
		if(resultCode==8&&requestCode==1){
			if(data.getStringExtra("result").equals("Y")){
				marrPhotoTV.setText(getString(R.string.complete));
			}
		}
	}
	private void selectContact(Uri uri) {
		// Reads the first row of the picked contact through managedQuery and passes the cursor to
		// SelectSimpleInfoUtils.getContactPhone.
		Cursor cursor = managedQuery(uri, null, null, null, null);
		cursor.moveToFirst();
		contactET.setText(SelectSimpleInfoUtils.getContactPhone(this,cursor));
	}
	public void takePhoto(){
		 Bundle bundle=new Bundle();
		 bundle.putString("url","");
		 // Without marriInfo, no id or photos are passed. Request code 1 is matched in onActivityResult.
		 bundle.putString("id",marriInfo!=null?marriInfo.getId():null);
		 bundle.putString("inspectionId",inspectionId);
		 bundle.putSerializable("photos", marriInfo!=null?marriInfo.getPhotos():null);
		 StringUtils.startActivityForResult(this, AssetsShopPhotoActivity2.class,bundle,1);
	}
}
