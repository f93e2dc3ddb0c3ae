/*
 * Lets the user pick an address in four levels, province, city, district and township, shown as
 * four tabs above one shared list. Tab clicks and list picks ask CityUtils, which is given the
 * activity's handler, for the next level's regions; handleMessage takes region lists from
 * messages, replaces regions and refills the adapter. selectIndex records which level the list
 * shows, and picking a row stores its name and id in cityEntity, clears every lower level if the
 * choice changed, then loads and switches to the next level. The confirm button returns cityEntity
 * with result code 8 only when all four codes are set; otherwise it toasts the first missing
 * level.
 */
package com.quavito.shopkeeper.activity.select;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.select.adapter.CtiyAdapter;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.common.address.CityUtils;
import com.quavito.shopkeeper.common.address.entity.CityEntity;
import com.quavito.shopkeeper.common.address.entity.RegionEntity;

import java.util.ArrayList;

/**
 * 城市选择
 */
public class CitySelectActivity extends BaseActivity {
	/**
	 * Selection being built: a name and code for each level plus regionId, which each list pick
	 * sets to the picked id.
	 */
	private CityEntity cityEntity;
	private TextView btn_right;

	/**
	 * ids and tvs are parallel: index 0 to 3 is province, city, district, township, the same
	 * numbering selectIndex uses.
	 */
	private int[] ids = { R.id.rb_province, R.id.rb_city, R.id.rb_district,
			R.id.rb_township };
	private TextView[] tvs = new TextView[4];

	private ListView lv_city;
	private CtiyAdapter adapter;
	/**
	 * Current level's regions; replaced by each handled message, and item clicks index into it, so
	 * it has to match what the adapter shows.
	 */
	private ArrayList<RegionEntity> regions;
	private CityUtils util;
	/**
	 * Background of the active tab; select resets the other three to white.
	 */
	private int selectColor = 0xffd0d0d0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_city;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar("地址选择");
		lv_city = (ListView) findViewById(R.id.lv_city);
		btn_right = (TextView) findViewById(R.id.comfirmTV);
		btn_right.setText("确定");

		for (int i = 0; i < tvs.length; i++) {
			tvs[i] = (TextView) findViewById(ids[i]);
		}
		cityEntity = new CityEntity();
		// An incoming "city" parcel pre-fills the selection, so its codes already satisfy the tab
		// and confirm checks; without it every level starts empty.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getParcelable("city") != null) {
			cityEntity = (CityEntity) getIntent().getExtras().getParcelable(
					"city");
		}

		// Labels are overwritten only for non-empty names, leaving the layout's own labels
		// otherwise.
		if (StringUtils.isNotEmpty(cityEntity.getProvince()))
			tvs[0].setText(cityEntity.getProvince());
		if (StringUtils.isNotEmpty(cityEntity.getCity()))
			tvs[1].setText(cityEntity.getCity());
		if (StringUtils.isNotEmpty(cityEntity.getDistrict()))
			tvs[2].setText(cityEntity.getDistrict());
		if (StringUtils.isNotEmpty(cityEntity.getVillage()))
			tvs[3].setText(cityEntity.getVillage());

		loadProvince();
		// Opens on the province level however much of the address was passed in.
		select(0);
	}

	/**
	 * Creates CityUtils with the activity handler, requests the province list, and attaches an
	 * adapter over an initially empty list that handleMessage later refills.
	 */
	public void loadProvince() {
		util = new CityUtils(this, mHandler);
		util.initProvince();
		regions = new ArrayList<RegionEntity>();
		adapter = new CtiyAdapter();
		adapter.setData(regions);
		lv_city.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		super.setListener();

		tvs[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				util.initProvince();
				select(0);
			}
		});
		tvs[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab requires the codes of every level above it; the city tab needs only a
				// province code.
				if (StringUtils.isEmpty(cityEntity.getProvinceCode())) {
					AppContext.showToast("您还没有选择省份");
				} else {
					util.initCities(cityEntity.getProvinceCode());
					select(1);
				}
			}
		});
		tvs[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(cityEntity.getProvinceCode())) {
					AppContext.showToast("您还没有选择省份");
				} else if (StringUtils.isEmpty(cityEntity.getCityCode())) {
					AppContext.showToast("您还没有选择城市");
				} else {
					util.initDistricts(cityEntity.getCityCode());
					select(2);
				}
			}
		});
		tvs[3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the district tab, a missing city code here also moves the list to the
				// city level.
				if (StringUtils.isEmpty(cityEntity.getProvinceCode())) {
					AppContext.showToast("您还没有选择省份");
				} else if (StringUtils.isEmpty(cityEntity.getCityCode())) {
					AppContext.showToast("您还没有选择城市");
					util.initCities(cityEntity.getProvinceCode());
					select(1);
				} else if (StringUtils.isEmpty(cityEntity.getDistrictCode())) {
					AppContext.showToast("您还没有选择区县");
				} else {
					select(3);
					util.initTown(cityEntity.getDistrictCode());
				}
			}
		});

		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run from the top level down, so only the first missing level is reported,
				// e.g. a set province with no city shows the city message and opens the city list.
				if (StringUtils.isEmpty(cityEntity.getProvinceCode())) {
					AppContext.showToast("您还没有选择省份");
				} else if (StringUtils.isEmpty(cityEntity.getCityCode())) {
					AppContext.showToast("您还没有选择城市");
					util.initCities(cityEntity.getProvinceCode());
					select(1);
				} else if (StringUtils.isEmpty(cityEntity.getDistrictCode())) {
					AppContext.showToast("您还没有选择区县");
				} else if (StringUtils.isEmpty(cityEntity.getVillageCode())) {
					AppContext.showToast(
							R.string.address_select_vallege_worng);
				} else {
					LogUtils.i("return:" + cityEntity.toString());
					Intent in = new Intent();
					in.putExtra("city", cityEntity);
					// Result code 8 with the entity under "city" is what the calling screen
					// receives.
					setResult(8, in);
					finish();
				}
			}
		});

	}

	@Override
	protected void setOnItemClickListener() {
		super.setOnItemClickListener();

		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				LogUtils.i("select:" + regions.get(position).toString());
				// selectIndex decides which level the clicked row belongs to.
				if (selectIndex == 0) {
					String newProvince = regions.get(position).getName();
					// Re-picking the same province keeps the lower levels; a different one clears
					// every lower name and code and resets their labels, so confirm then requires
					// them again.
					if (StringUtils.isEmpty(cityEntity.getProvince())
							|| !StringUtils.equals(newProvince,
							cityEntity.getProvince())) {
						cityEntity.setRegionId(regions.get(position).getId());
						cityEntity.setProvince(newProvince);
						cityEntity
								.setProvinceCode(regions.get(position).getId());
						cityEntity.setCityCode("");
						cityEntity.setCity("");
						cityEntity.setDistrictCode("");
						cityEntity.setDistrict("");
						cityEntity.setVillageCode("");
						cityEntity.setVillage("");
						tvs[0].setText(newProvince);
						tvs[1].setText("市");
						tvs[2].setText("区/县");
						tvs[3].setText("乡/镇");

					}
					// The next level is loaded even when the province is unchanged, so the list
					// moves on to cities either way.
					util.initCities(regions.get(position).getId());
					select(1);
				} else if (selectIndex == 1) {
					String newCity = regions.get(position).getName();
					if (StringUtils.isEmpty(cityEntity.getCity())
							|| !StringUtils.equals(newCity,
							cityEntity.getCity())) {
						cityEntity.setRegionId(regions.get(position).getId());
						cityEntity.setCityCode(regions.get(position).getId());
						cityEntity.setCity(regions.get(position).getName());
						cityEntity.setDistrictCode("");
						cityEntity.setDistrict("");
						cityEntity.setVillageCode("");
						cityEntity.setVillage("");
						tvs[1].setText(newCity);
						tvs[2].setText("区/县");
						tvs[3].setText("乡/镇");
					}
					util.initDistricts(regions.get(position).getId());
					select(2);

				} else if (selectIndex == 2) {
					String newDistrict = regions.get(position).getName();
					if (StringUtils.isEmpty(cityEntity.getDistrict())
							|| !newDistrict.equals(cityEntity.getDistrict())) {
						cityEntity.setRegionId(regions.get(position).getId());
						cityEntity.setDistrictCode(regions.get(position)
								.getId());
						cityEntity.setDistrict(newDistrict);
						cityEntity.setVillage("");
						cityEntity.setVillageCode("");
						tvs[2].setText(newDistrict);
						tvs[3].setText("乡/镇");
					}
					util.initTown(regions.get(position).getId());
					select(3);
				} else if (selectIndex == 3) {
					cityEntity.setRegionId(regions.get(position).getId());
					cityEntity
							.setVillageCode(regions.get(position).getId());
					cityEntity.setVillage(regions.get(position).getName());
					tvs[3].setText(regions.get(position).getName());
				}
			}

		});

	}

	@Override
	public void handleMessage(Message msg) {
		// what 1 and 2 take the list as given; 3 and 4 also drop its first entry.
		switch (msg.what) {
			case 1:
				regions = (ArrayList<RegionEntity>) msg.obj;
				break;
			case 2:
				regions = (ArrayList<RegionEntity>) msg.obj;
				break;
			case 3:
				regions = (ArrayList<RegionEntity>) msg.obj;
				// The size check avoids remove(0) on an empty list, which would throw
				// IndexOutOfBoundsException.
				if (regions.size() > 0)
					regions.remove(0);
				break;
			case 4:
				regions = (ArrayList<RegionEntity>) msg.obj;
				if (regions.size() > 0)
					regions.remove(0);
				break;

			default:
				break;
		}
		// An empty list empties the shown rows; otherwise the adapter is refilled and
		// scrolled to the top.
		if (regions.size() > 0) {
			adapter.clear();
			adapter.addData(regions);
			lv_city.setSelection(0);
		} else {
			adapter.clear();
			adapter.addData(regions);
		}
	}

	/**
	 * Stays -1 until select(0) runs in initViews; an item click at -1 matches no branch and
	 * changes nothing.
	 */
	private int selectIndex = -1;

	/**
	 * Highlights the tab at position and records it as the active level; position must be 0 to 3
	 * to index tvs.
	 */
	private void select(int position) {

		tvs[0].setBackgroundColor(Color.WHITE);
		tvs[1].setBackgroundColor(Color.WHITE);
		tvs[2].setBackgroundColor(Color.WHITE);
		tvs[3].setBackgroundColor(Color.WHITE);

		tvs[position].setBackgroundColor(selectColor);
		selectIndex = position;
	}

}
