/*
 * Binds ContacterInfo entries from dataList into rows that show the contact's name and mobile, and
 * reuses row views through a ViewHolder kept as the view's tag. Tapping a row's edit text starts
 * ContainerInformationActivity for a result with request code 1000. The intent carries the
 * inspection id, the contact and its position, and the result comes back to the hosting
 * BaseActivity.
 */
package com.quavito.shopkeeper.activity.home.survey;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.library.base.BaseAdapter;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.home.ContainerInformationActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.ContacterInfo;

public class ContactListAdapter extends BaseAdapter {
    private BaseActivity mContext;
    private String inspectionId;

    public ContactListAdapter(BaseActivity context, String inspectionId){
        this.inspectionId = inspectionId;
        mContext = context;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated when there is no recycled view, or when the recycled view has no
        // holder tag. The new holder is stored as the tag so later calls can reuse it.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_contacter_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // If dataList is null or empty, the row is returned without text and without a click
        // handler.
        if (dataList != null && dataList.size() > 0) {
            final ContacterInfo contacterInfo = (ContacterInfo) dataList.get(position);
            holder.nameTV.setText(contacterInfo.getContactName());
            holder.phoneTV.setText(contacterInfo.getMobile());
            // The listener is replaced on each bind, so a recycled row opens the contact it shows
            // now and not the one bound to it earlier.
            holder.editTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ContainerInformationActivity.class);
                    intent.putExtra("inspectionId", inspectionId);
                    intent.putExtra("contacterInfo", contacterInfo);
                    intent.putExtra("position", position);
                    mContext.startActivityForResult(intent, 1000);
                }
            });
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView nameTV;
        private TextView phoneTV;
        private TextView editTV;

        public ViewHolder(View convertView) {
            // The lookups run once per inflated view; the holder keeps the results so rebinding
            // does not search the layout again.
            nameTV = (TextView) convertView.findViewById(R.id.nameTV);
            editTV = (TextView) convertView.findViewById(R.id.editTV);
            phoneTV = (TextView) convertView.findViewById(R.id.phoneTV);
        }
    }
}
