/*
 * Shows and edits the family-information section of one inspection, keyed by the "inspectionId"
 * extra. loadData fetches the family record, fills the labels, and caches the marriage info,
 * children list, photos and record id in fields. Those cached values are handed to the marriage
 * and children sub-screens. When a sub-screen reports back, its label is updated and getImageInfo
 * refetches the record so the cache matches the server. save reads the address and elder-support
 * labels back out of the views, posts them with the record and inspection ids, and closes the
 * screen on success.
 */
package com.quavito.shopkeeper.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.activity.home.details.SetChildrenNumActivity;
import com.quavito.shopkeeper.activity.home.details.SetMarriageStatusActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.ChildEntity;
import com.quavito.shopkeeper.entity.FamilyInfo;
import com.quavito.shopkeeper.entity.MarriInfo;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import java.util.ArrayList;

/**
 * 家庭信息
 */

public class FamilyInformationActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. Both address
	 * pickers return their value under the same "city" extra, so only the request code decides
	 * which label receives it.
	 */
	private static final int GET_ADDRESS = 4096;
	private static final int GET_XJD = 4097;
	private static final int GET_MATRIMONY = 4098;
	private static final int GET_CHILD_NUM = 4099;
	private static final int GET_BOOK_STATUS = 4100;
	/**
	 * These labels also serve as the form state, because save reads its values back from their
	 * text rather than from separate fields.
	 */
	private TextView xjdInfoTV, matrimonyStatusTV, showBookStatusTV, childNumTV, oldTV, familyAddTV;
	private LinearLayout matrimonyInfoLL;
	/**
	 * Cached from the latest successful fetch and passed to the marriage sub-screen; it stays null
	 * until a fetch returns marriage data.
	 */
	private MarriInfo marriInfo;
	/**
	 * The children list from the server. Its size becomes num, and it is passed whole to the
	 * children sub-screen.
	 */
	private ArrayList<ChildEntity> generations;
	/**
	 * familId is the server record id and stays null until the first fetch succeeds. num is the
	 * child count as text, or "" when there are no children.
	 */
	private String familId, inspectionId, num;

	/**
	 * Only used to decide whether showBookStatusTV reads "完成" (any photo present) or "未完成".
	 */
	private ArrayList<String> photos;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_family_info;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		// The launching intent must carry an extras bundle holding inspectionId, because every
		// request below is keyed by it.
		Bundle bundle = getIntent().getExtras();
		inspectionId = bundle.getString("inspectionId");
		setToolbar("家庭信息");

		familyAddTV = (TextView) findViewById(R.id.familyAddTV);
		xjdInfoTV = (TextView) findViewById(R.id.xjdInfoTV);

		matrimonyStatusTV = (TextView) findViewById(R.id.matrimonyStatusTV);
		oldTV = (TextView) findViewById(R.id.oldTV);
		matrimonyInfoLL = (LinearLayout) findViewById(R.id.matrimonyInfoLL);
		showBookStatusTV = (TextView) findViewById(R.id.showBookStatusTV);
		childNumTV = (TextView) findViewById(R.id.childNumTV);
	}

	@Override
	protected void setListener() {
		super.setListener();

		matrimonyInfoLL.setOnClickListener(this);
		findViewById(R.id.settingFamilyInfoLL).setOnClickListener(this);
		findViewById(R.id.xjdLL).setOnClickListener(this);
		findViewById(R.id.photoLL).setOnClickListener(this);
		findViewById(R.id.selectChildrenLL).setOnClickListener(this);
		findViewById(R.id.seniorityLL).setOnClickListener(this);
		findViewById(R.id.comfirmTV).setOnClickListener(this);
		findViewById(R.id.photoLL).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Sub-screens are launched for a result, and their answers arrive in onActivityResult
		// under the matching request code.
		switch (v.getId()) {
			case R.id.photoLL:
				takePhoto();
				break;

			case R.id.comfirmTV:
				save();
				break;
			case R.id.settingFamilyInfoLL:

				// The current label text is passed as the picker's starting value, and the chosen
				// address comes back under GET_ADDRESS.
				MyUIHelper.showAddrSetActivity(FamilyInformationActivity.this, familyAddTV.getText().toString(), GET_ADDRESS);

				break;

			case R.id.xjdLL:
				MyUIHelper.showAddrSetActivity(FamilyInformationActivity.this, xjdInfoTV.getText().toString(), GET_XJD);

				break;
			case R.id.matrimonyInfoLL://婚姻状况

				// marriInfo travels as a Serializable so the sub-screen can prefill its form; it
				// can be null if loading has not finished.
				Bundle bundle2 = new Bundle();
				bundle2.putString("id", familId);
				bundle2.putString("inspectionId", inspectionId);
				bundle2.putSerializable("marriInfo", marriInfo);

				StringUtils.startActivityForResult(FamilyInformationActivity.this, SetMarriageStatusActivity.class, bundle2, GET_MATRIMONY);

				break;
			case R.id.selectChildrenLL://子女
				// The key names here ("id", "num", "inspctionId", "children") are the ones the
				// children sub-screen reads.
				Bundle bundle3 = new Bundle();
				bundle3.putString("id", familId);
				bundle3.putString("num", num);
				bundle3.putString("inspctionId", inspectionId);
				bundle3.putSerializable("children", generations);
				StringUtils.startActivityForResult(FamilyInformationActivity.this, SetChildrenNumActivity.class, bundle3, GET_CHILD_NUM);
				break;
			case R.id.seniorityLL:
				// The chosen entry is written straight into oldTV, and nothing is sent to the
				// server until save runs.
				selectInfo("有无老人需要赡养", oldTV, R.array.yesOrNo);
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 8 is the result code the child screens return on success
		if (requestCode == GET_ADDRESS && resultCode == 8) {
			// Success results always carry an intent here, because data is read without a null
			// check.
			String cityEntityStr = data.getStringExtra("city");
			if (cityEntityStr != null) {
				familyAddTV.setText(cityEntityStr);
	}

		} else if (requestCode == GET_XJD && resultCode == 8) {
			String cityEntityStr = data.getStringExtra("city");
			if (cityEntityStr != null) {
				xjdInfoTV.setText(cityEntityStr);
			}

		}else if(requestCode==GET_MATRIMONY && resultCode == 8){
			// After a sub-screen saves, its summary text is shown, and getImageInfo reloads the
			// record so the cached fields feed correct data into the next launch.
			String dataStr=data.getStringExtra("dataStr");
			if(!TextUtils.isEmpty(dataStr)){
				matrimonyStatusTV.setText(dataStr);

				getImageInfo();

			}

		}else if(requestCode==GET_CHILD_NUM && resultCode == 8){
			String dataStr=data.getStringExtra("dataStr");
			if(!TextUtils.isEmpty(dataStr)){
				childNumTV.setText(dataStr);

				getImageInfo();

			}

		}else if(requestCode==GET_BOOK_STATUS && resultCode == 8){
			// Only the exact value "Y" marks the photo step as done and triggers a refresh.
			String result=data.getStringExtra("result");
			if(result.equals("Y")){
				showBookStatusTV.setText("完成");

				getImageInfo();

			}
		}
	}

	/**
	 * Opens a single-choice dialog with index 0 preselected. On a tap, the string at index which
	 * of the same array is written into the label, so tapping the second entry of R.array.yesOrNo
	 * writes that entry's text. If building the dialog throws, the label gets the hint "请设置"
	 * instead.
	 */
	private void selectInfo(String title, final TextView textView, final int itemId) {
		try {
			new AlertDialog.Builder(FamilyInformationActivity.this).setTitle(title).setSingleChoiceItems(itemId, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					String status=getResources().getStringArray(itemId)[which];
					textView.setText(status);
				}
			}).create().show();
		} catch (Exception e) {
			textView.setHint("请设置");
		}
	}

	@Override
	protected void loadData() {
		super.loadData();

		// Uses the same endpoint as getImageInfo, but it also fills the address and elder labels
		// and switches to the loaded layout.
		SurveyApi.getSurveyInfo("/user/guarantee/inspction/getFamilyInfo", inspectionId, mHandler, new BaseResponseHandler() {
			@Override
			public void onRequestSuccess(BaseResponse baseResponse) {
				super.onRequestSuccess(baseResponse);
				// The success layout is shown only inside the non-null branch, so empty data
				// leaves the screen in its loading state.
				FamilyInfo familyInfo = new Gson().fromJson(baseResponse.getData(), FamilyInfo.class);
				if (familyInfo != null) {
					marriInfo = familyInfo.getMarriageInfoObj();
					generations = familyInfo.getGenerations();
					photos= familyInfo.getPhotos();

					familId = familyInfo.getId();

					if (marriInfo != null) {
						matrimonyStatusTV.setText(EfficiencyUtils.getMarriageStatus(marriInfo.getIsMarried()));
					}

					// Defaults are set before the conditional overrides, so a reload with no
					// children or no photos does not leave stale text behind. For example, 3
					// children make num "3".
					showBookStatusTV.setText("未完成");
					childNumTV.setText("无");

					num = "";

					if (generations != null && generations.size() > 0) {
						num = String.valueOf(generations.size());
						childNumTV.setText("" + num);
					}

					if(photos!=null&&photos.size()>0){
						showBookStatusTV.setText("完成");
					}
					// Only the exact value "Y" shows "是"; null or any other value shows "否".
					if ("Y".equals(familyInfo.getIsHasSupportElder())) {
						oldTV.setText("是");
					} else {
						oldTV.setText("否");
					}
                    familyAddTV.setText(familyInfo.getFamilyAddress());
                    xjdInfoTV.setText(familyInfo.getLiveAddress());

					if (marriInfo != null) {
						// Stamps the record id onto the marriage info so the marriage sub-screen
						// receives it with the object.
						marriInfo.setFamilId(familId);
					}

					showLoadSuccessLayout();

				}

			}

			@Override
			public void onRequestFailure(BaseResponse baseResponse) {
				super.onRequestFailure(baseResponse);
				// The retry handler calls loadData again and repeats the whole fetch.
				showLoadingFailLayout("加载失败，点击重试", true, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData();
					}
				});
			}

			@Override
			public Handler getMainHandler() {
				return mHandler;
			}
		});
	}


	public void takePhoto() {

	}

	/**
	 * Refreshes the cached fields after a sub-screen edit. Unlike loadData, it leaves the address
	 * and elder labels alone, so unsaved edits to them survive. It does not change the layout, and
	 * a failure is silently ignored.
	 */
	protected void getImageInfo() {

		SurveyApi.getSurveyInfo("/user/guarantee/inspction/getFamilyInfo", inspectionId, mHandler, new BaseResponseHandler() {
			@Override
			public void onRequestSuccess(BaseResponse baseResponse) {
				super.onRequestSuccess(baseResponse);
				FamilyInfo familyInfo = new Gson().fromJson(baseResponse.getData(), FamilyInfo.class);
				if (familyInfo != null) {
					marriInfo = familyInfo.getMarriageInfoObj();
					generations = familyInfo.getGenerations();
					photos= familyInfo.getPhotos();

					familId = familyInfo.getId();

					if (marriInfo != null) {
						matrimonyStatusTV.setText(EfficiencyUtils.getMarriageStatus(marriInfo.getIsMarried()));
					}

					showBookStatusTV.setText("未完成");
					childNumTV.setText("无");

					num = "";

					if (generations != null && generations.size() > 0) {
						num = String.valueOf(generations.size());
						childNumTV.setText("" + num);
					}

					if(photos!=null&&photos.size()>0){
						showBookStatusTV.setText("完成");
					}
					if (marriInfo != null) {
						marriInfo.setFamilId(familId);
					}

				}

			}

			@Override
			public void onRequestFailure(BaseResponse baseResponse) {
				super.onRequestFailure(baseResponse);

			}

			@Override
			public Handler getMainHandler() {
				return mHandler;
			}
		});
	}

	private void save() {

		try {
			// Values are taken from the label text as it is shown, including any text set by the
			// pickers and the dialog.
			String liveAddr = xjdInfoTV.getText().toString();
            String addr = familyAddTV.getText().toString();
			String childNum = childNumTV.getText().toString();
			String mos = matrimonyStatusTV.getText().toString();

			// Keeps only the first character of the child label, so "12" becomes "1".
			if (StringUtils.isNotEmpty(childNum)) {
				if (childNum.length() > 1) {
					childNum = childNum.substring(0, 1);
				}
			}

			Bean bean = new Bean();
			// Maps the labels back to codes: "是" becomes Y and "否" becomes N. Any other text
			// leaves the field unset on the bean.
			if (StringUtils.equals(oldTV.getText().toString(), "是")) {
				bean.setIsHasSupportElder("Y");
			} else if (StringUtils.equals(oldTV.getText().toString(), "否")) {
				bean.setIsHasSupportElder("N");
			}
			bean.setLiveAddress(liveAddr);
            bean.setFamilyAddress(addr);
			// familId points the save at the existing record, and inspectionId links it to the
			// inspection.
			bean.setId(familId);
			bean.setInspctionId(inspectionId);

			// Both callbacks dismiss this progress dialog. Only success closes the screen; on
			// failure the screen stays open and shows the server's message.
			showLoadProgress("提交中...");
			SurveyApi.saveSurveyInfo(bean, "/user/guarantee/inspction/saveFamilyInfo", mHandler, new BaseResponseHandler() {
				@Override
				public void onRequestSuccess(BaseResponse baseResponse) {
					super.onRequestSuccess(baseResponse);
					AppContext.showToast("提交成功");
					dismissLoadProgress();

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

		} catch (Exception e) {
			// An exception while building the request is only logged, and the screen stays as it
			// is.
			e.printStackTrace();
		}
	}

}
