/*
 * Lets the user pick a province, city, district and town and type a street detail, then returns
 * the joined address and the region id with result code 8. CityUtils posts region lists to
 * mHandler. handleMessage matches each level against the incoming addrStr and requests the next
 * level, going from province through city and district to town. The selector row instead opens
 * CitySelectActivity, whose result replaces the whole city entity.
 */
package com.quavito.shopkeeper.activity.home.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.select.CitySelectActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.common.address.CityUtils;
import com.quavito.shopkeeper.common.address.entity.CityEntity;
import com.quavito.shopkeeper.common.address.entity.RegionEntity;

import java.util.ArrayList;

/**
 * 描述：详细地址
 */
public class DetialAddressActivity extends BaseActivity{
	
	private EditText detialAddressET;
	private TextView comfirmTV;
	private TextView addressSelectTV;
	private LinearLayout addressSelectLL;
	private CityEntity city;
	private CityUtils util;
	private String addrStr;
	
	private ArrayList<RegionEntity> regions = null;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_detial_address;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		// The address passed in by the caller; each region level is matched against it, and it is
		// returned unchanged if no province is ever resolved.
		addrStr = getIntent().getStringExtra("addrStr");
		setToolbar("设置地址");
		detialAddressET = (EditText) findViewById(R.id.detialAddressET);
		addressSelectTV = (TextView) findViewById(R.id.addressSelectTV);
		addressSelectLL = (LinearLayout) findViewById(R.id.addressSelectLL);
		comfirmTV = (TextView) findViewById(R.id.comfirmTV);
		comfirmTV.setText("确定");
		loadProvince();
	}
	
	public void loadProvince() {
		util = new CityUtils(mContext, mHandler);
		util.initProvince();
		// city is created after initProvince returns, and handleMessage writes into it, so it must
		// exist before the first region message is handled.
		city = new CityEntity();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		RegionEntity regionEntity = null;
		// The message codes follow the setters they feed: 1 fills province and asks for cities, 2
		// fills city and asks for districts, 4 fills district and asks for towns, and 3 fills the
		// town (stored as village) and ends the chain.
		switch (msg.what) {
		case 1:
			regions = (ArrayList<RegionEntity>) msg.obj;
			regionEntity = getRegion(addrStr,regions);
			if(regionEntity!=null){
				city.setRegionId(regionEntity.getId());
				city.setProvince(regionEntity.getName());
				city.setProvinceCode(regionEntity.getId());
				util.initCities(regionEntity.getId());
				setDetailAddr();
			}
			break;
		case 2:
			regions = (ArrayList<RegionEntity>) msg.obj;
			regionEntity = getRegion(addrStr,regions);
			if(regionEntity!=null){
				city.setRegionId(regionEntity.getId());
				city.setCity(regionEntity.getName());
				city.setCityCode(regionEntity.getId());
				util.initDistricts(regionEntity.getId());
				setDetailAddr();
			}
			break;
		case 3:
			regions = (ArrayList<RegionEntity>) msg.obj;
			regionEntity = getRegion(addrStr,regions);
			if(regionEntity!=null){
				city.setRegionId(regionEntity.getId());
				city.setVillage(regionEntity.getName());
				city.setVillageCode(regionEntity.getId());
				setDetailAddr();
			}
			break;			
		case 4:
			regions = (ArrayList<RegionEntity>) msg.obj;
			regionEntity = getRegion(addrStr,regions);
			if(regionEntity!=null){
				city.setRegionId(regionEntity.getId());
				city.setDistrict(regionEntity.getName());
				city.setDistrictCode(regionEntity.getId());
				util.initTown(regionEntity.getId());
				setDetailAddr();
			}
			break;
		default:
			break;
		}
		// Runs after every message, including ones whose level found no match, so the label is
		// refreshed even when the chain stops early; matched cases therefore refresh twice.
		setDetailAddr();
	}

	@Override
	protected void setListener() {
		super.setListener();
		addressSelectLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("city", city);
				StringUtils.startActivityForResult(DetialAddressActivity.this,
						CitySelectActivity.class, bundle, 1);
			}
		});
		
		comfirmTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming needs either a resolved province or a non-empty incoming address;
				// otherwise a toast asks for an address and the screen stays open.
				if(city == null || (city.getProvince() == null && !StringUtils.isNotEmpty(addrStr))){
					AppContext.showToast("请选择地址");
					return;
				}else{
					Intent in = new Intent();
					String detail = detialAddressET.getText().toString().trim();
					// Without a province the incoming addrStr is returned as is and the typed
					// detail is dropped; with one, the four levels plus the trimmed detail are
					// joined with no separators.
					if(city.getProvince()!=null){
						addrStr = city.getProvince()+city.getCity()+city.getDistrict()+city.getVillage()+detail;
					}
					in.putExtra("city", addrStr);
					in.putExtra("regionId", city.getRegionId());
					// Result code 8 is the success code these detail screens share with their
					// callers.
					setResult(8, in);
					finish();
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the selector launch; only result 8 replaces city, so backing out
		// of the selector keeps the current choice.
		if (resultCode == 8 && requestCode == 1) {
			city = data.getParcelableExtra("city");
			String addr = city.getProvince()+city.getCity()+city.getDistrict()+city.getVillage();
				addressSelectTV.setText(addr);
		}
	}
	
	
	/**
	 * Returns the last entity in list order whose name occurs in addr, so a later match overrides
	 * an earlier one; a null or empty addr, or no match, gives null.
	 */
	private RegionEntity getRegion(String addr, ArrayList<RegionEntity> list){
		RegionEntity lastMatch = null;
		for(int i=0 ;i < list.size(); i++) {
		    RegionEntity entity = list.get(i);
		    if(StringUtils.isNotEmpty(addr) && addr.contains(entity.getName())){
		    	lastMatch = entity;
		    }
		}
		return lastMatch;
	}
	
	private void setDetailAddr(){
		LogUtils.i(city.toString());
		String addr = city.getProvince()+city.getCity()+city.getDistrict()+city.getVillage();
			addressSelectTV.setText(addr);
			if(StringUtils.isNotEmpty(city.getVillage())){
				// The detail text is whatever follows the town name in addrStr; for example, with
				// addrStr "XY路1号" and town "Y", start is 2 and the editor gets "路1号", with the
				// cursor placed at its end.
				int start = addrStr.indexOf(city.getVillage())+ city.getVillage().length();
				detialAddressET.setText(addrStr.substring(start));
				detialAddressET.setSelection(detialAddressET.getText().toString().length());
			}
	}

}
