/*
 * Shows a guarantor's properties as rows with house type, worth, area and a grid of property
 * photos. The constructor keeps the list and the shared AssetInfoNewEntity by reference. On each
 * bind, getView reuses or fills a ViewHolder, writes the three text fields with a "--" fallback,
 * and then splits every photo of the entity into two URL lists by asset type. The grid receives
 * the list selected by the row's sequence number. Tapping a cell opens
 * EfficiencyUtils.showPhotoViewer on that list at the tapped index.
 */
package com.quavito.shopkeeper.activity.assurance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavito.library.view.AdjustHeightGridView;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.entity.AssetInfoNewEntity;
import com.quavito.shopkeeper.entity.AssetInfoNewEntity.GuaHouseInfos;
import com.quavito.shopkeeper.entity.AssetInfoNewEntity.Photos;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import java.util.ArrayList;

public class BusinessNewHouseAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this list, and the replacement must be non-null because getCount
     * and getItem use it directly.
     */
    private ArrayList<GuaHouseInfos> datas = new ArrayList<GuaHouseInfos>();
    /**
     * Each bind of a row with seqNum "1" or "2" overwrites this field, so it holds only the
     * adapter created last. Each grid keeps its own adapter.
     */
    private IncomePhotosAdapter incomePhotosAdapter;
    private AssetInfoNewEntity mAssetInfoNewEntity = null;

    public BusinessNewHouseAdapter(Context context,
                                 ArrayList<GuaHouseInfos> data, AssetInfoNewEntity entity) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        datas = data;
        mAssetInfoNewEntity = entity;

    }

    @Override
    public int getCount() {

        return datas.size();
    }

    @Override
    public GuaHouseInfos getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself and does not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(
                    R.layout.item_business_new_house_item, null);

            holder = new ViewHolder();

            holder.houseTypeTV = (TextView) convertView
                    .findViewById(R.id.houseTypeTV);
            holder.houseWorthTV = (TextView) convertView
                    .findViewById(R.id.houseWorthTV);
            holder.housingAreaTV = (TextView) convertView
                    .findViewById(R.id.housingAreaTV);

            holder.photoGV = (AdjustHeightGridView) convertView
                    .findViewById(R.id.photoGV);

            convertView.setTag(holder);

        }

        GuaHouseInfos bean = getItem(position);

        if (bean != null) {
            // Every text field is written in both branches, so a recycled row never keeps the
            // previous property's values.
            if (!TextUtils.isEmpty(bean.getHouseType())) {
                holder.houseTypeTV.setText(bean.getHouseType());
            } else {
                holder.houseTypeTV.setText("--");
            }
            // Worth and area are shown as the raw strings, with no formatting.
            if (!TextUtils.isEmpty(bean.getHouseWorth())) {
                holder.houseWorthTV.setText(bean.getHouseWorth());
            } else {
                holder.houseWorthTV.setText("--");
            }
            if (!TextUtils.isEmpty(bean.getHousingArea())) {
                holder.housingAreaTV.setText(bean.getHousingArea());
            } else {
                holder.housingAreaTV.setText("--");
            }

            // Both lists are rebuilt from the full photo set on each bind.
            ArrayList<String> house1Url = new ArrayList<String>();
            ArrayList<String> house2Url = new ArrayList<String>();
            // The grid is cleared before the entity check, so a recycled row shows no photos when
            // the entity is null or seqNum is neither "1" nor "2".
            holder.photoGV.setAdapter(null);
            holder.photoGV.setOnItemClickListener(null);
            if (mAssetInfoNewEntity != null) {
                ArrayList<Photos> allPhotos = mAssetInfoNewEntity
                        .getPhotos();
                if (allPhotos != null && !(allPhotos.isEmpty())) {
                    // Photos of type "房产" go to the first list and "更多房产" to the second, and other
                    // types are ignored. For example, [房产 a, 更多房产 b, 房产 c] gives [a, c] and [b].
                    for (Photos photos : allPhotos) {
                        if (photos.getGuarantorAssetInfoType()
                                .equalsIgnoreCase("房产")) {
                            house1Url.add(photos.getGuarantorAssetInfoPhoto());
                        } else if (photos.getGuarantorAssetInfoType()
                                .equalsIgnoreCase("更多房产")) {
                            house2Url.add(photos.getGuarantorAssetInfoPhoto());
                        }
                    }

                }
                // the sequence number selects which photo group this row shows
                if ("1".equalsIgnoreCase(bean.getSeqNum())) {
                    // Taken when seqNum is "1", compared ignoring case. With the example above,
                    // the grid shows a and c, and a null seqNum leaves the grid empty.
                    incomePhotosAdapter = new IncomePhotosAdapter(
                            mContext, house1Url);
                    holder.photoGV.setAdapter(incomePhotosAdapter);
                    // The listener captures this bind's list, so the viewer opens exactly the URLs
                    // in the grid, starting at the tapped cell.
                    holder.photoGV
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {

                                    EfficiencyUtils.showPhotoViewer(
                                            mContext, house1Url, position);
                                }
                            });

                }
                else if ("2".equalsIgnoreCase(bean.getSeqNum())) {
                    // With the example above, a row whose seqNum is "2" shows only b.
                    incomePhotosAdapter = new IncomePhotosAdapter(
                            mContext, house2Url);
                    holder.photoGV.setAdapter(incomePhotosAdapter);
                    holder.photoGV
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {

                                    EfficiencyUtils.showPhotoViewer(
                                            mContext, house2Url, position);
                                }
                            });
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the three text views and the photo grid, looked up once per inflated row.
     */
    public class ViewHolder {
        private TextView houseTypeTV, houseWorthTV, housingAreaTV;
        private AdjustHeightGridView photoGV;
    }
}
