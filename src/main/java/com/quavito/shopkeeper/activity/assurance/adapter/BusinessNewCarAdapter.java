/*
 * Shows a guarantor's vehicles as rows with type, license number, brand and a grid of vehicle
 * photos. The constructor keeps the list and the shared AssetInfoNewEntity by reference. On each
 * bind, getView reuses or fills a ViewHolder, scans every photo of the entity, splits the photos
 * into two URL lists by asset type, and gives the grid the list chosen by the row's sequence
 * number. Tapping a grid cell opens EfficiencyUtils.showPhotoViewer on that list at the tapped
 * index.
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

import com.quavito.library.utils.StringUtils;
import com.quavito.library.view.AdjustHeightGridView;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.entity.AssetInfoNewEntity;
import com.quavito.shopkeeper.entity.AssetInfoNewEntity.GuaMotorInfos;
import com.quavito.shopkeeper.entity.AssetInfoNewEntity.Photos;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import java.util.ArrayList;

public class BusinessNewCarAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this list, and the replacement must be non-null because getCount
     * calls size on it.
     */
    private ArrayList<GuaMotorInfos> datas = new ArrayList<GuaMotorInfos>();
    /**
     * Each bind of a row with seqNum "1" or "2" overwrites this field, so it refers only to the
     * adapter created last. Each grid keeps its own adapter through setAdapter.
     */
    private IncomePhotosAdapter incomePhotosAdapter;
    private AssetInfoNewEntity mAssetInfoNewEntity = null;

    public BusinessNewCarAdapter(Context context,
                                 ArrayList<GuaMotorInfos> data, AssetInfoNewEntity entity) {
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
    public GuaMotorInfos getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids change when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(
                    R.layout.item_business_new_car_item, null);

            holder = new ViewHolder();

            holder.motorTypeTV = (TextView) convertView
                    .findViewById(R.id.motorTypeTV);
            holder.licenseNumberTV = (TextView) convertView
                    .findViewById(R.id.licenseNumberTV);
            holder.motorBrandTV = (TextView) convertView
                    .findViewById(R.id.motorBrandTV);

            holder.photoGV = (AdjustHeightGridView) convertView
                    .findViewById(R.id.photoGV);

            convertView.setTag(holder);

        }

        GuaMotorInfos bean = getItem(position);

        if (bean != null) {
            // Type and brand fall back to "--" when empty, and both branches set text so a
            // recycled row never keeps the previous vehicle's values.
            if (!TextUtils.isEmpty(bean.getMotorType())) {
                holder.motorTypeTV.setText(bean.getMotorType());
            } else {
                holder.motorTypeTV.setText("--");
            }
            // The license number goes through StringUtils.formatUserName and has no "--" fallback.
            holder.licenseNumberTV.setText(StringUtils.formatUserName(bean
                    .getLicenseNumber()));
            if (!TextUtils.isEmpty(bean.getMotorBrand())) {
                holder.motorBrandTV.setText(bean.getMotorBrand());
            } else {
                holder.motorBrandTV.setText("--");
            }


            // Both lists are rebuilt from the whole photo set on every bind, so the work grows
            // with the entity's photo count for each row shown.
            ArrayList<String> moto1Url = new ArrayList<String>();
            ArrayList<String> moto2Url = new ArrayList<String>();
            if (mAssetInfoNewEntity != null) {
                ArrayList<Photos> allPhotos = mAssetInfoNewEntity
                        .getPhotos();
                if (allPhotos != null && !(allPhotos.isEmpty())) {
                    // Photos of type "车产" go to the first list and "更多车产" to the second, and other
                    // types are skipped. For example, [车产 a, 更多车产 b, 车产 c] gives [a, c] and [b].
                    for (Photos photos : allPhotos) {
                        if (photos.getGuarantorAssetInfoType()
                                .equalsIgnoreCase("车产")) {
                            moto1Url.add(photos.getGuarantorAssetInfoPhoto());
                        } else if (photos.getGuarantorAssetInfoType()
                                .equalsIgnoreCase("更多车产")) {
                            moto2Url.add(photos.getGuarantorAssetInfoPhoto());
                        }
                    }

                }
                // the sequence number selects which photo group this row shows
                if ("1".equalsIgnoreCase(bean.getSeqNum())) {
                    // Taken when seqNum is "1", compared ignoring case. A null seqNum matches
                    // neither this branch nor the next.
                    incomePhotosAdapter = new IncomePhotosAdapter(
                            mContext, moto1Url);
                    holder.photoGV.setAdapter(incomePhotosAdapter);
                    // The listener captures this bind's list, so the viewer opens the same URLs
                    // the grid shows, starting at the tapped cell.
                    holder.photoGV
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {

                                    EfficiencyUtils.showPhotoViewer(
                                            mContext, moto1Url, position);
                                }
                            });

                }
                else if ("2".equalsIgnoreCase(bean.getSeqNum())) {
                    // With the example above, a row whose seqNum is "2" shows only b.
                    incomePhotosAdapter = new IncomePhotosAdapter(
                            mContext, moto2Url);
                    holder.photoGV.setAdapter(incomePhotosAdapter);
                    holder.photoGV
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {

                                    EfficiencyUtils.showPhotoViewer(
                                            mContext, moto2Url, position);
                                }
                            });
                }
                else {
                    // Clearing both the adapter and the listener keeps a recycled grid from
                    // showing or opening another row's photos.
                    holder.photoGV.setAdapter(null);
                    holder.photoGV.setOnItemClickListener(null);
                }
            }




        }

        return convertView;
    }

    /**
     * Holds the three text views and the photo grid, looked up once per inflated row.
     */
    public class ViewHolder {
        private TextView motorTypeTV, licenseNumberTV, motorBrandTV;
        private AdjustHeightGridView photoGV;
    }
}
