/*
 * Feeds a sticky-header list of transaction records: getView fills each row with its type, signed
 * amount and an icon, and opens the detail screen for that record on tap, while getHeaderId and
 * getHeaderView map each record's created time to a date that groups rows under one header. Both
 * header methods read the same dataList as the rows, so headers stay aligned with items.
 */
package com.quavito.shopkeeper.activity.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavito.library.utils.DateUtils;
import com.quavito.library.view.stickylistheaders.StickyListHeadersAdapter;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.TransDetailActivity;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.entity.TransEntity;

/**
 * 描述: 流水适配器
 */
public class StickyListAdapter extends BaseListAdapter implements StickyListHeadersAdapter {

    /**
     * Created once in the constructor from the given context and reused for both rows and headers.
     */
    private LayoutInflater inflater;
    private Context mContext;

    public StickyListAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Ids are just positions, so they change when the data is replaced or reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Overrides getView itself instead of getRealView, so the base class getView is not run for
     * these rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_trans,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (dataList != null && dataList.size() > 0) {
            final TransEntity.TransInfo transInfo = (TransEntity.TransInfo) dataList.get(position);
            holder.billTV.setText(transInfo.getTransType());
            // A new listener is set on every bind so a recycled row opens the record it currently
            // shows; transInfo is final so the inner class can capture it.
            holder.rootLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TransDetailActivity.class);
                    // Concatenating with an empty string sends the id as a String extra, so
                    // TransDetailActivity has to read it with getStringExtra.
                    intent.putExtra("id", transInfo.getId() + "");
                    mContext.startActivity(intent);
                }
            });
            String value = transInfo.getAmountStatus();
            holder.valueTV.setText(value);
            // The sign in the amount text picks the style: "-12.00" gets the outgoing color and
            // icon, "+12.00" the income ones; a value with neither sign keeps the color and icon
            // the view last had.
            if (value.contains("-")) {
                holder.valueTV.setTextColor(mContext.getResources().getColor(R.color.value_type_out));
                holder.typeIV.setImageResource(R.mipmap.ic_type_out);
            } else if (value.contains("+")) {
                holder.valueTV.setTextColor(mContext.getResources().getColor(R.color.value_type_in));
                holder.typeIV.setImageResource(R.mipmap.ic_type_income);
            }
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ViewHolderHeader holderHeader;
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.trans_record_header,null);
            holderHeader = new ViewHolderHeader(convertView);
            convertView.setTag(holderHeader);
        } else {
            holderHeader = (ViewHolderHeader) convertView.getTag();
        }
        if (dataList != null && dataList.size() > 0) {
            TransEntity.TransInfo transInfo = (TransEntity.TransInfo) dataList.get(position);
            if (transInfo != null) {
                holderHeader.intimeTV.setText(DateUtils.changeYmd(DateUtils.getFormatDate(transInfo.getCreatedTime())));
            }
        }
        return convertView;
    }

    /**
     * Rows whose created times give the same long share a header, and the list groups consecutive
     * rows by this id; a null item or an empty list falls back to 0.
     */
    @Override
    public long getHeaderId(int position) {
        if (dataList != null && dataList.size() > 0) {
            TransEntity.TransInfo transInfo = (TransEntity.TransInfo) dataList.get(position);
            if (transInfo != null) {
                return DateUtils.changeStringDateToLong(DateUtils.getFormatDate(transInfo.getCreatedTime()));
            }
        }
        return 0;
    }


    static class ViewHolder {
        private RelativeLayout rootLL;
        private TextView billTV;
        private TextView valueTV;
        private ImageView typeIV;

        public ViewHolder(View view) {
            rootLL = (RelativeLayout) view.findViewById(R.id.rootLL);
            billTV = (TextView) view.findViewById(R.id.billTV);
            valueTV = (TextView) view.findViewById(R.id.valueTV);
            typeIV = (ImageView) view.findViewById(R.id.typeIV);
        }
    }

    static class ViewHolderHeader {
        TextView intimeTV;

        public ViewHolderHeader(View view) {
            intimeTV = (TextView) view.findViewById(R.id.intimeTV);
        }
    }
}
