/*
 * Shows four grids of house-related photos, fills them from server records and from locally stored
 * pictures, and feeds picker results back into the grid that was last tapped. loadData asks the
 * server for saved photos; on success prePhotos fills the four lists, loadDbData then appends
 * locally stored pictures, and the success layout is shown. The shared field vPosition records
 * which grid (1 to 4) was tapped last, and getRemainSize and returnData both use it. Before
 * upload, resetUnUploads binds each pending item to its grid's asset type and subtype and queues
 * it in unUploads.
 */
package com.quavito.shopkeeper.activity.home.useform;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.PhotosEntity;
import com.quavito.shopkeeper.activity.takephoto.adapter.ImagePublishAdapterV2_0;
import com.quavito.shopkeeper.db.model.UPicture;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.model.ImageItem;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.CommonApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UseHouseImageActivity extends UPictureUploadActivity {
	private GridView mGridView1;
	private ImagePublishAdapterV2_0 mAdapter1;
	private GridView mGridView2;
	private ImagePublishAdapterV2_0 mAdapter2;
	private GridView mGridView3;
	private ImagePublishAdapterV2_0 mAdapter3;
	private GridView mGridView4;
	private ImagePublishAdapterV2_0 mAdapter4;
	private String assetInfoId;
	private String inspectionId;
	/**
	 * Backing lists, one per grid, each handed to its adapter with setData; returnData with
	 * resetType 1 replaces a list with a new copy, so later passes such as resetUnUploads iterate
	 * that new list.
	 */
	protected ArrayList<ImageItem> imgList1 = new ArrayList<ImageItem>();
	protected ArrayList<ImageItem> imgList2 = new ArrayList<ImageItem>();
	protected ArrayList<ImageItem> imgList3 = new ArrayList<ImageItem>();
	protected ArrayList<ImageItem> imgList4 = new ArrayList<ImageItem>();

	/**
	 * 记录哪个控件响应图片上片（上传的图片类型） 1.房产证 2.房产实拍 3.更多房产证 4.更多房屋实拍
	 */
	private int vPosition = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_give_house_image;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// dbTableType and dbTableId are inherited fields; this screen sets them from its title and
		// from the inspectionId passed in the intent.
		super.initViews(savedInstanceState);
		dbTableType = "房产证明图片";
		setToolbar(dbTableType);
		inspectionId = getIntent().getStringExtra("inspectionId");
		dbTableId = inspectionId;
		initGrid1();
		initGrid2();
		initGrid3();
		initGrid4();
	}

	public void initGrid1() {
		mGridView1 = (GridView) findViewById(R.id.gridview1);
		mAdapter1 = new ImagePublishAdapterV2_0(this);
		mAdapter1.setData(imgList1);
		mGridView1.setAdapter(mAdapter1);
		// The tap sets vPosition before anything else, so a later picker result lands in this
		// grid; a position with no item opens the picker, and one with an item opens the viewer
		// over imgList1 at that index.
		mGridView1
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int positions, long id) {
						vPosition = 1;
						ImageItem item = (ImageItem) mAdapter1.getItem(positions);
						if (item == null) {
							showPicWindow();
							return;
						}
						showPhotoViewer(imgList1, positions);
					}
				});
	}

	public void initGrid2() {
		mGridView2 = (GridView) findViewById(R.id.gridview2);
		mAdapter2 = new ImagePublishAdapterV2_0(this);
		mAdapter2.setData(imgList2);
		mGridView2.setAdapter(mAdapter2);
		mGridView2
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int positions, long id) {
						vPosition = 2;
						ImageItem item = (ImageItem) mAdapter2.getItem(positions);
						if (item == null) {
							showPicWindow();
							return;
						}
						showPhotoViewer(imgList2, positions);
					}
				});
	}

	public void initGrid3() {
		mGridView3 = (GridView) findViewById(R.id.gridview3);
		mAdapter3 = new ImagePublishAdapterV2_0(this);
		mAdapter3.setData(imgList3);
		mGridView3.setAdapter(mAdapter3);
		mGridView3
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int positions, long id) {
						vPosition = 3;
						ImageItem item = (ImageItem) mAdapter3.getItem(positions);
						if (item == null) {
							showPicWindow();
							return;
						}
						showPhotoViewer(imgList3, positions);
					}
				});
	}

	public void initGrid4() {
		mGridView4 = (GridView) findViewById(R.id.gridview4);
		mAdapter4 = new ImagePublishAdapterV2_0(this);
		mAdapter4.setData(imgList4);
		mGridView4.setAdapter(mAdapter4);
		mGridView4
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int positions, long id) {
						vPosition = 4;
						ImageItem item = (ImageItem) mAdapter4.getItem(positions);
						if (item == null) {
							showPicWindow();
							return;
						}
						showPhotoViewer(imgList4, positions);
					}
				});
	}

	@Override
	protected void loadData() {
		// The four keys in the extension type are the same four bins that prePhotos reads back
		// from the response.
		super.loadData();
		Bean bean = new Bean();
		bean.setMainType(uploadType);
		bean.setSubType1("AssetInfoBin");
		bean.setInspctionId(inspectionId);
		bean.setExtensionType("房产-房产权属=houseBookBin|房产-房产实拍=houseRealBin|更多房产-房产权属=moreHouseBookBin|"
				+ "更多房产-房产实拍=moreHouseRealBin");
		CommonApi.request(true, bean, "/user/upload/getPhotos",
				new BaseResponseHandler() {
					@Override
					public Handler getMainHandler() {
						return mHandler;
					}

					@Override
					public void onRequestSuccess(BaseResponse baseResponse) {
						// Server photos are added first and stored pictures after them, so items
						// restored from local storage end up after the saved ones in each grid.
						super.onRequestSuccess(baseResponse);
						prePhotos(baseResponse);
						loadDbData();
						showLoadSuccessLayout();
					}

					@Override
					public void onRequestFailure(BaseResponse baseResponse) {
						super.onRequestFailure(baseResponse);
						showLoadingFailLayout("图片获取失败，点击重试", true, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The retry runs the whole request again, including both success
								// steps.
								loadData();
							}
						});
					}
				});
	}

	/**
	 * 加载在服务器上保存的数据
	 */
	private void prePhotos(BaseResponse baseResponse) {
		// If parsing yields null, no list changes and only refreshView runs; assetInfoId then
		// keeps its earlier value.
		PhotosEntity entity = new Gson().fromJson(baseResponse.getData(),
				PhotosEntity.class);
		if (entity != null) {
			// assetInfoId is assigned only here, and resetUnUploads uses it to link new uploads to
			// this asset record.
			assetInfoId = entity.getAssetInfoId();
			if (entity.getHouseBookBin() != null) {
				ArrayList<PhotosEntity.Photo> list = entity.getHouseBookBin();
				for (PhotosEntity.Photo photo : list) {
					// Each server photo is tagged with its grid number and its ROW_ID; photos that
					// parseNetImage turns into null are skipped, so a list can end up shorter than
					// the server's list.
					ImageItem item = parseNetImage(photo
							.getGuarantorAssetInfoPhoto());
					if (item != null) {
						bindData(item,
								1,
								uploadType,
								"AssetInfoBin",
								"GuarantorAssetInfoPhoto",
								"ROW_ID",
								photo.getRowId(),
								false);
						imgList1.add(item);
					}
				}
				mAdapter1.setData(imgList1);
			}
			if (entity.getHouseRealBin() != null) {
				ArrayList<PhotosEntity.Photo> list = entity.getHouseRealBin();
				for (PhotosEntity.Photo photo : list) {
					ImageItem item = parseNetImage(photo
							.getGuarantorAssetInfoPhoto());
					if (item != null) {
						bindData(item,
								2,
								uploadType,
								"AssetInfoBin",
								"GuarantorAssetInfoPhoto",
								"ROW_ID",
								photo.getRowId(),
								false);
						imgList2.add(item);

					}
				}
				mAdapter2.setData(imgList2);
			}
			if (entity.getMoreHouseBookBin() != null) {
				ArrayList<PhotosEntity.Photo> list = entity.getMoreHouseBookBin();
				for (PhotosEntity.Photo photo : list) {
					ImageItem item = parseNetImage(photo
							.getGuarantorAssetInfoPhoto());
					if (item != null) {
						bindData(item,
								3,
								uploadType,
								"AssetInfoBin",
								"GuarantorAssetInfoPhoto",
								"ROW_ID",
								photo.getRowId(),
								false);
						imgList3.add(item);
					}
				}
				mAdapter3.setData(imgList3);
			}
			if (entity.getMoreHouseRealBin() != null) {
				ArrayList<PhotosEntity.Photo> list = entity.getMoreHouseRealBin();
				for (PhotosEntity.Photo photo : list) {
					ImageItem item = parseNetImage(photo
							.getGuarantorAssetInfoPhoto());
					if (item != null) {
						bindData(item,
								4,
								uploadType,
								"AssetInfoBin",
								"GuarantorAssetInfoPhoto",
								"ROW_ID",
								photo.getRowId(),
								false);
						imgList4.add(item);

					}
				}
				mAdapter4.setData(imgList4);
			}
		}
		refreshView();
	}

	@Override
	protected void resetUnUploads() {
		super.resetUnUploads();
		// Only items that isUnUpload reports as pending are bound here. They are keyed by
		// GUARANTOR_ASSET_INFO_ID instead of ROW_ID and carry the asset type and subtype of their
		// grid: grids 1 and 3 get the ownership subtype, and grids 2 and 4 get the on-site photo
		// subtype.
		Iterator<ImageItem> iterator = imgList1.iterator();
		while (iterator.hasNext()) {
			ImageItem item = iterator.next();
			if (isUnUpload(item)) {
				Map<String,String> map = new HashMap<>();
				map.put("GUARANTOR_ASSET_INFO_TYPE", "房产");
				map.put("GUARANTOR_ASSET_INFO_SUB_TYPE", "房产权属");
				bindData(item, 1, uploadType,"AssetInfoBin","GuarantorAssetInfoPhoto",
						"GUARANTOR_ASSET_INFO_ID",assetInfoId,false,map);
				unUploads.add(item);
			}
		}
		iterator = imgList2.iterator();
		while (iterator.hasNext()) {
			ImageItem item = iterator.next();
			if (isUnUpload(item)) {
				Map<String,String> map = new HashMap<>();
				map.put("GUARANTOR_ASSET_INFO_TYPE", "房产");
				map.put("GUARANTOR_ASSET_INFO_SUB_TYPE", "房产实拍");
				bindData(item, 2, uploadType,"AssetInfoBin","GuarantorAssetInfoPhoto",
						"GUARANTOR_ASSET_INFO_ID",assetInfoId,false,map);
				unUploads.add(item);
			}
		}
		iterator = imgList3.iterator();
		while (iterator.hasNext()) {
			ImageItem item = iterator.next();
			if (isUnUpload(item)) {
				Map<String,String> map = new HashMap<>();
				map.put("GUARANTOR_ASSET_INFO_TYPE", "更多房产");
				map.put("GUARANTOR_ASSET_INFO_SUB_TYPE", "房产权属");
				bindData(item, 3, uploadType,"AssetInfoBin","GuarantorAssetInfoPhoto",
						"GUARANTOR_ASSET_INFO_ID",assetInfoId,false,map);
				unUploads.add(item);
			}
		}
		iterator = imgList4.iterator();
		while (iterator.hasNext()) {
			ImageItem item = iterator.next();
			if (isUnUpload(item)) {
				Map<String,String> map = new HashMap<>();
				map.put("GUARANTOR_ASSET_INFO_TYPE", "更多房产");
				map.put("GUARANTOR_ASSET_INFO_SUB_TYPE", "房产实拍");
				bindData(item, 4, uploadType,"AssetInfoBin","GuarantorAssetInfoPhoto",
						"GUARANTOR_ASSET_INFO_ID",assetInfoId,false,map);
				unUploads.add(item);
			}
		}
	}

	@Override
	protected void refreshView() {
		super.refreshView();
		// All four adapters are redrawn on every call, whichever grid changed.
		mAdapter1.notifyDataSetChanged();
		mAdapter2.notifyDataSetChanged();
		mAdapter3.notifyDataSetChanged();
		mAdapter4.notifyDataSetChanged();
	}

	/**
	 * 从数据库中恢复数据
	 */
	@Override
	protected void loadDbData() {
		// Each stored picture goes to the grid named by its own vPosition; a picture whose value
		// is not 1 to 4 is skipped, but it is still passed to removeDbData with the rest of the
		// list.
		List<UPicture> list = getDbData();
		if (list != null && list.size() > 0) {
			for (UPicture data : list) {
				switch (data.vPosition) {
				case 1:
					mAdapter1.addData(parseDbImage(data));
					break;
				case 2:
					mAdapter2.addData(parseDbImage(data));
					break;
				case 3:
					mAdapter3.addData(parseDbImage(data));
					break;
				case 4:
					mAdapter4.addData(parseDbImage(data));
					break;
				default:
					break;
				}
			}
			removeDbData(list);
		}
	}

	@Override
	protected int getRemainSize() {
		// Stays 1 when vPosition holds a value outside 1 to 4 that is not negative. For grids 1 to
		// 4 the result is maxSize minus that grid's count: with maxSize 9 and three images in grid
		// 2, tapping grid 2 gives 6.
		int maxImgCount = 1;
		if (vPosition == 1) {
			maxImgCount = maxSize - mAdapter1.getDataSize();
		} else if (vPosition == 2) {
			maxImgCount = maxSize - mAdapter2.getDataSize();
		} else if (vPosition == 3) {
			maxImgCount = maxSize - mAdapter3.getDataSize();
		} else if (vPosition == 4) {
			maxImgCount = maxSize - mAdapter4.getDataSize();
		} else if (vPosition < 0) {
			maxImgCount = 0;
		}
		return maxImgCount;
	}

	@Override
	protected void returnData(List list, int resetType) {
		// resetType 0 appends the picked items to the adapter, and resetType 1 replaces the grid's
		// list with a copy of the result. Any other resetType leaves the data as it is, but the
		// view is still refreshed.
		if (vPosition == 1) {
			if (resetType == 0) {
				mAdapter1.addData(list);
			} else if (resetType == 1) {
				imgList1 = new ArrayList<>(list);
				mAdapter1.setData(imgList1);
			}
		} else if (vPosition == 2) {
			if (resetType == 0) {
				mAdapter2.addData(list);
			} else if (resetType == 1) {
				imgList2 = new ArrayList<>(list);
				mAdapter2.setData(imgList2);
			}
		} else if (vPosition == 3) {
			if (resetType == 0) {
				mAdapter3.addData(list);
			} else if (resetType == 1) {
				imgList3 = new ArrayList<>(list);
				mAdapter3.setData(imgList3);
			}
		} else if (vPosition == 4) {
			if (resetType == 0) {
				mAdapter4.addData(list);
			} else if (resetType == 1) {
				imgList4 = new ArrayList<>(list);
				mAdapter4.setData(imgList4);
			}
		}
		refreshView();
	}

}
