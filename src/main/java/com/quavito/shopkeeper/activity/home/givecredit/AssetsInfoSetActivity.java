/*
 * Shows, edits and submits the asset part of a survey: house, car and four other asset rows, each
 * with a yes/no answer and a value panel that appears only under a yes answer. initViews binds the
 * views through loadView, reads the inspectionId extra and calls getImageInfo, which downloads the
 * saved survey and marks the house and car photo labels as complete or not. Taps on rows open
 * single-choice dialogs; onClick first stores the row in falg so the yes/no dialog's callback
 * knows which panel to show or hide. The photo rows open the photo screen, and a positive result
 * reloads the survey; the confirm button sends the labels and values through
 * SurveyApi.saveSurveyInfo.
 */
package com.quavito.shopkeeper.activity.home.givecredit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.AssetsShopPhotoActivity2;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.AssetInfoEntity;
import com.quavito.shopkeeper.entity.PhotoEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import java.util.ArrayList;

public class AssetsInfoSetActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The row labels hold the displayed answer text, and savaAssetInfo reads them back when it
	 * builds the request, so a dialog choice only counts once it has been written into its label.
	 */
	private TextView havaHouseTV;
	private TextView havaCarTV;
	private TextView housTypeTV;
	private TextView housePhotoStatusTV;
	private TextView carTypeTV;
	private TextView carPhotoStatusTV;
	private TextView nationalDebTV;
	private TextView stockFundTV;
	private TextView withdrawCashTV;
	private TextView insuranceTV;
	/**
	 * The house and car detail panels: onClick and setStatus set them to VISIBLE or GONE to match
	 * the yes/no answer.
	 */
	private LinearLayout showHouseInfoLL;
	private LinearLayout showCarInfoLL;
	private EditText carValueET;
	private EditText houseValueET;

	private EditText nationalDebtValueET;
	private EditText stockFundValueET;
	private EditText withdrawCashValueET;
	private EditText insuranceValueET;
	/**
	 * Value panels for the other four rows; the yes/no dialog shows or hides them according to
	 * falg.
	 */
	private LinearLayout nationalDebtValueLL;
	private LinearLayout stockFundValueLL;
	private LinearLayout withdrawCashValueLL;
	private LinearLayout insuranceValueLL;
	/**
	 * Survey most recently parsed by getImageInfo; it stays null until that response arrives and
	 * is replaced on each reload.
	 */
	private AssetInfoEntity assetEntity;

	/**
	 * Which row opened the current yes/no dialog. onClick sets it before calling selectYesOrNo,
	 * and the dialog's callback switches on it to pick the panel; selectType never reads it.
	 */
	private int falg;
	private static final int NATION_DEBT = 1;
	private static final int STOCK_FUND = 2;
	private static final int WITHDRAW_CASH = 3;
	private static final int INSURANCE = 4;
	private static final int HAVE_HOUSE = 5;
	private static final int HAVE_CAR = 6;
	/**
	 * Request code for the photo screen, checked again in onActivityResult.
	 */
	private static final int TAKE_PHOTO = 7;
	/**
	 * Every dialog records its last picked index here. Each dialog opens with the item matching
	 * its own row's current text checked.
	 */
	private int mWhitch = 0;
	/**
	 * Survey key from the launching intent, sent with every load, save and photo request;
	 * initViews reads it before the first getImageInfo call.
	 */
	private String inspectionId;

	/**
	 * All photos from the last loaded survey, of every type; getPhotos filters them by type.
	 */
	private ArrayList<PhotoEntity> photos;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_assets;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar(getString(R.string.assets_information));
		findViewById(R.id.comfirmTV).setOnClickListener(this);
		findViewById(R.id.housePhotoStatusLL).setOnClickListener(this);
		findViewById(R.id.carPhotoStatusLL).setOnClickListener(this);
		loadView();
		inspectionId = getIntent().getStringExtra("inspectionId");
		getImageInfo();
	}

	@Override
	public void onClick(View v) {
		// The confirm button saves; each yes/no or type row opens a dialog, and the two photo rows
		// open the photo screen for their type.
		switch (v.getId()) {
		case R.id.comfirmTV:
			savaAssetInfo();
			break;
		case R.id.insuranceLL:
			falg = INSURANCE;
			this.selectYesOrNo("请选择", insuranceTV, R.array.yesOrNo);
			break;
		case R.id.havaCarLL:
			falg = HAVE_CAR;
			this.selectYesOrNo("是否有车产", havaCarTV, R.array.yesOrNo);
			break;
		// The car type picker goes through selectType, which ignores falg, so this assignment has
		// no effect on what the dialog does.
		case R.id.carTypeLL:
			falg = HAVE_CAR;
			this.selectType("车产类型", carTypeTV, R.array.carType);
			break;
		case R.id.carPhotoStatusLL:// 车产拍照
			this.takePhoto("车产");
			break;
		case R.id.havaHouseLL:
			falg = HAVE_HOUSE;
			this.selectYesOrNo("是否有房产", havaHouseTV, R.array.yesOrNo);
			break;
		case R.id.houseTypeLL:
			falg = HAVE_HOUSE;
			this.selectType("房产类型", housTypeTV, R.array.houseType);
			break;
		case R.id.housePhotoStatusLL:// 房产拍照
			takePhoto("房产");
			break;
		case R.id.nationalDebtLL:
			falg = NATION_DEBT;
			this.selectYesOrNo("请选择", nationalDebTV, R.array.yesOrNo);
			break;
		case R.id.stockFundLL:
			falg = STOCK_FUND;
			this.selectYesOrNo("请选择", stockFundTV, R.array.yesOrNo);
			break;
		case R.id.withdrawCashLL:
			falg = WITHDRAW_CASH;
			this.selectYesOrNo("请选择", withdrawCashTV, R.array.yesOrNo);
			break;
		default:
			break;
		}
	}

	/**
	 * 提交信息
	 */
	public void savaAssetInfo() {
		showLoadProgress("提交中...");
		Bean assetInfoEntity = new Bean();
		String isHaveHouseStr = EfficiencyUtils.setAssetStatus(havaHouseTV
				.getText().toString());
		String isHaveCarStr = EfficiencyUtils.setAssetStatus(havaCarTV
				.getText().toString());
		String isHasMoneyManage = EfficiencyUtils
				.setAssetStatus(nationalDebTV.getText().toString());
		String isHasFundsOrStock = EfficiencyUtils
				.setAssetStatus(stockFundTV.getText().toString());
		String isHasFutureGood = EfficiencyUtils
				.setAssetStatus(withdrawCashTV.getText().toString());
		String isHasInsurance = EfficiencyUtils.setAssetStatus(insuranceTV
				.getText().toString());
		String hoseTypeStr = housTypeTV.getText().toString();
		String carTypeStr = carTypeTV.getText().toString();
		String houseWroth = houseValueET.getText().toString().trim();
		String carNumber = carValueET.getText().toString().trim();
		String moneyManageWorth = nationalDebtValueET.getText().toString()
				.trim();
		String fundsOrStockWorth = stockFundValueET.getText().toString().trim();
		String futureGoodWorth = withdrawCashValueET.getText().toString()
				.trim();
		String insuranceWorth = insuranceValueET.getText().toString().trim();

		assetInfoEntity.setIsHasHouse(isHaveHouseStr);
		assetInfoEntity.setIsHasCar(isHaveCarStr);
		assetInfoEntity.setIsHasMoneyManage(isHasMoneyManage);
		assetInfoEntity.setIsHasFundsOrStock(isHasFundsOrStock);
		assetInfoEntity.setIsHasFutureGood(isHasFutureGood);
		assetInfoEntity.setIsHasInsurance(isHasInsurance);

		if (isHaveHouseStr.equals("Y")) {
			assetInfoEntity.setHouseType(hoseTypeStr);
			assetInfoEntity.setHouseWorth(houseWroth);
		} else {
			assetInfoEntity.setHouseType(hoseTypeStr);
			assetInfoEntity.setHouseWorth("0");

		}
		if (isHaveCarStr.equals("Y")) {
			assetInfoEntity.setCarType(carTypeStr);
			assetInfoEntity.setCarNumber(carNumber);
		} else {
			assetInfoEntity.setCarType(carTypeStr);
			assetInfoEntity.setCarNumber("0");
		}
		if (isHasMoneyManage.equals("Y")) {
			assetInfoEntity.setMoneyManageWorth(moneyManageWorth);
		} else {
			assetInfoEntity.setMoneyManageWorth("0");
		}
		if (isHasFundsOrStock.equals("Y")) {
			assetInfoEntity.setFundsOrStockWorth(fundsOrStockWorth);
		} else {
			assetInfoEntity.setFundsOrStockWorth("0");
		}
		if (isHasFutureGood.equals("Y")) {
			assetInfoEntity.setFutureGoodWorth(futureGoodWorth);
		} else {
			assetInfoEntity.setFutureGoodWorth("0");
		}
		if (isHasInsurance.equals("Y")) {
			assetInfoEntity.setInsuranceWorth(insuranceWorth);
		} else {
			assetInfoEntity.setInsuranceWorth("0");
		}
		assetInfoEntity.setInspctionId(inspectionId);

		showLoadProgress("提交中...");
		// On success the screen shows a toast and closes without dismissing the progress dialog;
		// on failure it dismisses the progress and shows the server's error message, so the user
		// stays on the form.
		SurveyApi.saveSurveyInfo(assetInfoEntity, "", mHandler,
				new BaseResponseHandler() {

					@Override
					public void onRequestSuccess(BaseResponse baseResponse) {
						super.onRequestSuccess(baseResponse);
						AppContext.showToast("提交成功");
						AssetsInfoSetActivity.this.finish();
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

	/**
	 * 获取房产及车产照片信息
	 */
	public void getImageInfo() {
		SurveyApi.getSurveyInfo("", inspectionId, mHandler,
				new BaseResponseHandler() {

					@Override
					public void onRequestSuccess(BaseResponse baseResponse) {
						super.onRequestSuccess(baseResponse);
						// The response data is parsed into AssetInfoEntity with Gson. The parsed
						// entity's id is what takePhoto later passes to the photo screen.
						assetEntity = new Gson().fromJson(baseResponse.getData(),
								AssetInfoEntity.class);
						if (assetEntity != null) {
							photos = assetEntity.getPhotos();
							if (photos != null) {
								ArrayList<PhotoEntity> tPhotos = getPhotos("房产");
								if (tPhotos != null && tPhotos.size() > 0) {
									housePhotoStatusTV
											.setText(getString(R.string.complete));
								} else {
									housePhotoStatusTV
											.setText(getString(R.string.no_complete));
								}
								ArrayList<PhotoEntity> carPhotos = getPhotos("车产");
								if (carPhotos != null && carPhotos.size() > 0) {
									carPhotoStatusTV
											.setText(getString(R.string.complete));
								} else {
									carPhotoStatusTV
											.setText(getString(R.string.no_complete));
								}
							}
						}
					}

					@Override
					public void onRequestFailure(BaseResponse baseResponse) {
						super.onRequestFailure(baseResponse);
						AppContext.showToast(baseResponse.getErrMsg());
					}

					@Override
					public Handler getMainHandler() {
						return mHandler;
					}
				});
	}

	/**
	 * 设置资产状态信息
	 */
	public void setStatus(AssetInfoEntity assetInfoEntity) {
		String isHaveHouseStr = assetInfoEntity.getIsHasHouse();
		String isHaveCarStr = assetInfoEntity.getIsHasCar();
		String isHasMoneyManage = assetInfoEntity.getIsHasMoneyManage();
		String isHasFundsOrStock = assetInfoEntity.getIsHasFundsOrStock();
		String isHasFutureGood = assetInfoEntity.getIsHasFutureGood();
		String isHasInsurance = assetInfoEntity.getIsHasInsurance();
		if (isHaveHouseStr.equals("Y")) {
			showHouseInfoLL.setVisibility(View.VISIBLE);
			havaHouseTV.setText("是");
			housTypeTV.setText(assetInfoEntity.getHouseType());
			houseValueET.setText(assetInfoEntity.getHouseWorth());
			// The label is reset first so that it reads not complete when no photo list has been
			// loaded. It is switched to complete only if the photos field, not the entity passed
			// in, holds at least one photo of this type.
			housePhotoStatusTV.setText(getString(R.string.no_complete));// 房产拍照
			if (photos != null) {
				ArrayList<PhotoEntity> tPhotos = getPhotos("房产");
				if (tPhotos != null && tPhotos.size() > 0) {
					housePhotoStatusTV.setText(getString(R.string.complete));
				} else {
					housePhotoStatusTV.setText(getString(R.string.no_complete));
				}
			}
		} else {
			havaHouseTV.setText("否");
			showHouseInfoLL.setVisibility(View.GONE);
		}
		if (isHaveCarStr.equals("Y")) {
			showCarInfoLL.setVisibility(View.VISIBLE);
			havaCarTV.setText("是");
			carTypeTV.setText(assetInfoEntity.getCarType());
			carValueET.setText(assetInfoEntity.getCarNumber());
			carPhotoStatusTV.setText(getString(R.string.no_complete));
			if (photos != null) {
				ArrayList<PhotoEntity> tPhotos = getPhotos("车产");
				if (tPhotos != null && tPhotos.size() > 0) {
					carPhotoStatusTV.setText(getString(R.string.complete));
				} else {
					carPhotoStatusTV.setText(getString(R.string.no_complete));
				}
			}
		} else {
			havaCarTV.setText("否");
			showCarInfoLL.setVisibility(View.GONE);
		}
		if (isHasMoneyManage.equals("Y")) {
			nationalDebtValueLL.setVisibility(View.VISIBLE);
			nationalDebTV.setText("是");
			nationalDebtValueET.setText(assetInfoEntity.getMoneyManageWorth());
		} else {
			nationalDebTV.setText("否");
			nationalDebtValueLL.setVisibility(View.GONE);
		}
		if (isHasFundsOrStock.equals("Y")) {
			stockFundValueLL.setVisibility(View.VISIBLE);
			stockFundTV.setText("是");
			stockFundValueET.setText(assetInfoEntity.getFundsOrStockWorth());
		} else {
			stockFundTV.setText("否");
			stockFundValueLL.setVisibility(View.GONE);
		}
		if (isHasFutureGood.equals("Y")) {
			withdrawCashValueLL.setVisibility(View.VISIBLE);
			withdrawCashTV.setText("是");
			withdrawCashValueET.setText(assetInfoEntity.getFutureGoodWorth());
		} else {
			withdrawCashTV.setText("否");
			withdrawCashValueLL.setVisibility(View.GONE);
		}
		if (isHasInsurance.equals("Y")) {
			insuranceValueLL.setVisibility(View.VISIBLE);
			insuranceTV.setText("是");
			insuranceValueET.setText(assetInfoEntity.getInsuranceWorth());
		} else {
			insuranceTV.setText("否");
			insuranceValueLL.setVisibility(View.GONE);
		}
	}

	/**
	 * 类型选择框
	 */
	private void selectType(String title, final TextView textView,
			final int itemId) {
		try {
			new AlertDialog.Builder(this)
					.setTitle(title)
					.setSingleChoiceItems(itemId, indexOfText(itemId, textView),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									String status = getResources()
											.getStringArray(itemId)[which];
									textView.setText(status);
									mWhitch = which;
								}
							}).create().show();
		} catch (Exception e) {
			textView.setHint("请选择");
		}
	}

	/**
	 * 是否选择框
	 */
	private void selectYesOrNo(String title, final TextView textView,
			final int itemId) {
		try {
			new AlertDialog.Builder(this)
					.setTitle(title)
					.setSingleChoiceItems(itemId, indexOfText(itemId, textView),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									String status = getResources()
											.getStringArray(itemId)[which];
									textView.setText(status);
									switch (falg) {
									case NATION_DEBT:
										if (which == 0) {
											nationalDebtValueLL
													.setVisibility(View.VISIBLE);
										} else {
											nationalDebtValueLL
													.setVisibility(View.GONE);
										}
										break;
									case STOCK_FUND:
										if (which == 0) {
											stockFundValueLL
													.setVisibility(View.VISIBLE);
										} else {
											stockFundValueLL
													.setVisibility(View.GONE);
										}
										break;

									case WITHDRAW_CASH:
										if (which == 0) {
											withdrawCashValueLL
													.setVisibility(View.VISIBLE);
										} else {
											withdrawCashValueLL
													.setVisibility(View.GONE);
										}
										break;
									case INSURANCE:
										if (which == 0) {
											insuranceValueLL
													.setVisibility(View.VISIBLE);
										} else {
											insuranceValueLL
													.setVisibility(View.GONE);
										}
										break;
									case HAVE_HOUSE:// 是否有房产
										if (which == 0) {
											showHouseInfoLL
													.setVisibility(View.VISIBLE);
										} else {
											showHouseInfoLL
													.setVisibility(View.GONE);
										}
										break;
									case HAVE_CAR:// 是否有车产
										if (which == 0) {
											showCarInfoLL
													.setVisibility(View.VISIBLE);
										} else {
											showCarInfoLL
													.setVisibility(View.GONE);
										}
										break;
									default:
										break;
									}
									mWhitch = which;
								}
							}).create().show();
		} catch (Exception e) {
			textView.setHint("请选择");
		}
	}

	/**
	 * 拍照
	 */
	public void takePhoto(String type) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("url", "");
		// This reads the id from the entity loaded by getImageInfo. Before that response arrives
		// the id is passed as null.
		bundle.putString("id", assetEntity != null ? assetEntity.getId() : null);
		bundle.putString("inspectionId", inspectionId);
		bundle.putSerializable("photos", getPhotos(type));
		StringUtils.startActivityForResult(this, AssetsShopPhotoActivity2.class,
				bundle, TAKE_PHOTO);
	}

	/**
	 * 回调拍照接口
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 8 from the photo screen, with a "result" extra equal to "Y", triggers a
		// fresh download of the photo list. Any other result leaves the status labels as they were.
		if (resultCode == 8 && requestCode == TAKE_PHOTO) {
			String result = data.getStringExtra("result");
			if (result.equals("Y")) {
				getImageInfo();
			}
		}
	}

	/*
	 * 加载控件
	 */
	public void loadView() {
		showHouseInfoLL = (LinearLayout) findViewById(R.id.showHouseInfoLL);
		showCarInfoLL = (LinearLayout) findViewById(R.id.showCarInfoLL);
		havaHouseTV = (TextView) findViewById(R.id.havaHouseTV);
		havaCarTV = (TextView) findViewById(R.id.havaCarTV);
		housTypeTV = (TextView) findViewById(R.id.housTypeTV);
		housePhotoStatusTV = (TextView) findViewById(R.id.housePhotoStatusTV);// 房产
		carTypeTV = (TextView) findViewById(R.id.carTypeTV);
		carPhotoStatusTV = (TextView) findViewById(R.id.carPhotoStatusTV);// 车产
		carValueET = (EditText) findViewById(R.id.carValueET);
		houseValueET = (EditText) findViewById(R.id.houseValueET);
		// 其它
		nationalDebtValueLL = (LinearLayout) findViewById(R.id.nationalDebtValueLL);
		stockFundValueLL = (LinearLayout) findViewById(R.id.stockFundValueLL);
		withdrawCashValueLL = (LinearLayout) findViewById(R.id.withdrawCashValueLL);
		insuranceValueLL = (LinearLayout) findViewById(R.id.insuranceValueLL);
		nationalDebTV = (TextView) findViewById(R.id.nationalDebTV);
		stockFundTV = (TextView) findViewById(R.id.stockFundTV);
		withdrawCashTV = (TextView) findViewById(R.id.withdrawCashTV);
		insuranceTV = (TextView) findViewById(R.id.insuranceTV);
		nationalDebtValueET = (EditText) findViewById(R.id.nationalDebtValueET);
		stockFundValueET = (EditText) findViewById(R.id.stockFundValueET);
		withdrawCashValueET = (EditText) findViewById(R.id.withdrawCashValueET);
		insuranceValueET = (EditText) findViewById(R.id.insuranceValueET);

		setListener();
	}

	/**
	 * 设置监听器
	 */
	@Override
	public void setListener() {
		findViewById(R.id.havaHouseLL).setOnClickListener(this);
		findViewById(R.id.havaCarLL).setOnClickListener(this);
		findViewById(R.id.houseTypeLL).setOnClickListener(this);
		findViewById(R.id.housePhotoStatusLL).setOnClickListener(this);// 房产拍照
		findViewById(R.id.carTypeLL).setOnClickListener(this);
		findViewById(R.id.carPhotoStatusLL).setOnClickListener(this);// 车产拍照

		findViewById(R.id.nationalDebtLL).setOnClickListener(this);
		findViewById(R.id.stockFundLL).setOnClickListener(this);
		findViewById(R.id.withdrawCashLL).setOnClickListener(this);
		findViewById(R.id.insuranceLL).setOnClickListener(this);
	}

	/**
	 * Returns a new list, which is empty rather than null when no photos are loaded or none match.
	 * Types are compared with StringUtils.equals. For example, for loaded types 房产, 车产 and 房产,
	 * getPhotos("房产") returns the two house photos in their original order.
	 */
	private ArrayList<PhotoEntity> getPhotos(String type) {
		ArrayList<PhotoEntity> tPhotos = new ArrayList<PhotoEntity>();
		if (photos != null) {
			for (PhotoEntity photo : photos) {
				if (StringUtils.equals(photo.getType(), type)) {
					tPhotos.add(photo);
				}
			}
		}
		return tPhotos;
	}
}
