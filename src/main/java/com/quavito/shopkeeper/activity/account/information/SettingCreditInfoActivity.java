/*
 * Shows which of six credit document categories already have photos and opens a photo upload
 * screen for each category. refresh parses a CreditInfoEntity into the shared photos list and the
 * record id, and setStatus and getPhotos filter that list by category string. Tapping a label
 * builds an upload Bean with the record id and the category, and passes the photos already stored
 * for that category to MyUIHelper.showInfoPhotos. When a result of 8 arrives for request code 0,
 * the data is loaded again.
 */
package com.quavito.shopkeeper.activity.account.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.base.BaseFormActivity;
import com.quavito.shopkeeper.entity.CreditInfoEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;

import java.util.ArrayList;

public class SettingCreditInfoActivity extends BaseFormActivity implements
		View.OnClickListener {

	/**
	 * One label per category, each tied to one category string in both onClick and setStatus.
	 */
	private TextView TV1, TV2, TV3, TV4, TV5, TV6;

	/**
	 * Photos of every category from the last load; null before any load has succeeded.
	 */
	private ArrayList<CreditInfoEntity.CreditRatingPhoto> photos;
	
	/**
	 * Record id from the last load; until refresh sets it, a tap sends a null id in the upload
	 * Bean.
	 */
	private String id;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_creditinfo;
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar("信用信息");
		TV1 = (TextView) findViewById(R.id.TV1);
		TV2 = (TextView) findViewById(R.id.TV2);
		TV3 = (TextView) findViewById(R.id.TV3);
		TV4 = (TextView) findViewById(R.id.TV4);
		TV5 = (TextView) findViewById(R.id.TV5);
		TV6 = (TextView) findViewById(R.id.TV6);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TV2:
			showSelectPhoto("征信授权");
			break;
		case R.id.TV3:
			showSelectPhoto("银行流水");
			break;
		case R.id.TV1:
			showSelectPhoto("征信报告");
			break;
		case R.id.TV4:
			showSelectPhoto("公积金");
			break;
		case R.id.TV5:
			showSelectPhoto("医保");
			break;
		case R.id.TV6:
			showSelectPhoto("养老保险");
			break;
		}
	}
	
	private void showSelectPhoto(String type){
		
		Bean uploadBean = new Bean();
		uploadBean.setId(id);
		// The category string serves both as the upload type and as the filter for the existing
		// photos passed along below.
		uploadBean.setUploadType(type);
		uploadBean.setIsHas("Y");
		String uploadUri="/user/guarantor/apply/saveCreditRatingInfoBin";
		
		String title = type;
		// For this one category only the shown title changes; the upload type stays the original
		// string.
		if (StringUtils.equals("征信授权", type)) {
			title = "其它资料";
		}
		MyUIHelper.showInfoPhotos(this, uploadBean,uploadUri, "photos",
				getPhotos(type), "上传" + title + "图片", 0);
	}

	@Override
	protected void preLoadData() {
		super.preLoadData();
		loadUri = "/user/guarantor/apply/getCreditRating";
	}

	@Override
	protected void refresh(BaseResponse baseResponse) {
		super.refresh(baseResponse);
			CreditInfoEntity creditInfoEntity = new Gson().fromJson(baseResponse.getData(),
					CreditInfoEntity.class);
			if (creditInfoEntity != null) {
				photos = creditInfoEntity.getCreditRatingPhotos();
				setStatus();
				id = creditInfoEntity.getId();
			}
	}
	
	public void setStatus() {
		// Labels are only ever set to complete, so a category with no photos keeps whatever text
		// the layout gave it.
		if (getPhotos("征信报告").size() > 0) {
			TV1.setText(getString(R.string.complete));
		}
		if (getPhotos("征信授权").size() > 0) {
			TV2.setText(getString(R.string.complete));
		}
		if (getPhotos("银行流水").size() > 0) {
			TV3.setText(getString(R.string.complete));
		}
		if (getPhotos("公积金").size() > 0) {
			TV4.setText(getString(R.string.complete));
		}
		if (getPhotos("医保").size() > 0) {
			TV5.setText(getString(R.string.complete));
		}
		if (getPhotos("养老保险").size() > 0) {
			TV6.setText(getString(R.string.complete));
		}
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		TV1.setOnClickListener(this);
		TV2.setOnClickListener(this);
		TV3.setOnClickListener(this);
		TV4.setOnClickListener(this);
		TV5.setOnClickListener(this);
		TV6.setOnClickListener(this);
	}
	
	// 取出指定类型的图片地址
	private ArrayList<String> getPhotos(String type){
		// Builds a new list on each call. It is empty when nothing is loaded or no photo type
		// equals the category under StringUtils.equals.
		ArrayList<String> tPhotos = new ArrayList<>();
		if (photos != null) {
			for (CreditInfoEntity.CreditRatingPhoto photo : photos) {
				if (StringUtils.equals(photo.getType(), type)) {
					tPhotos.add(photo.getPhoto());
				}
			}
		}
		return tPhotos;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//上传页面回传
		if (requestCode == 0 && resultCode == 8) {
				// Loads again so the photo list and the complete labels can reflect what was
				// uploaded.
				loadData();
		}
	}

}
