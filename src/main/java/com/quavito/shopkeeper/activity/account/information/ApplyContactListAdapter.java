/*
 * Binds each emergency contact to a row showing its name, phone and an edit button. Tapping edit
 * starts ApplyContainerInformationActivity for a result with request code 1000. The launch passes
 * the contact and its row position, so the host activity can replace that row when the edited
 * contact comes back.
 */
package com.quavito.shopkeeper.activity.account.information;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.library.base.BaseAdapter;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.ContacterInfo;

public class ApplyContactListAdapter extends BaseAdapter {

    /**
     * The host activity is kept so the edit launch goes through its startActivityForResult, and
     * the result arrives in that activity's onActivityResult.
     */
    private BaseActivity mContext;
    private String inspectionId;
    public ApplyContactListAdapter(BaseActivity mContext) {
        super();
        this.mContext = mContext;
    }
    @Override
    protected View getRealView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        final ContacterInfo contacterInfo;
        // A recycled view without a tag is treated as new, so only rows built here with a
        // ViewHolder are reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_contacter_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With no data the row is returned without text or a click listener.
        if(dataList!=null&&dataList.size()>0){
            contacterInfo=(ContacterInfo) dataList.get(position);
            holder.nameTV.setText(contacterInfo.getName());
            holder.phoneTV.setText(contacterInfo.getMobile());
            // The listener is replaced on every bind, so a recycled row always edits the contact
            // it currently shows.
            holder.editTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,ApplyContainerInformationActivity.class);
                    intent.putExtra("contacterInfo", contacterInfo);
                    // The position lets the host call setItem on the same row when the result
                    // returns.
                    intent.putExtra("position",position);
                    // Request code 1000 must match the edit case in
                    // ApplyContacterListActivity.onActivityResult.
                    mContext.startActivityForResult(intent, 1000);
                }
            });
        }
        return convertView;
    }
    public class ViewHolder {
        private TextView nameTV;
        private TextView editTV;
        private TextView phoneTV;
        public ViewHolder(View convertView) {
            nameTV=(TextView)convertView.findViewById(R.id.nameTV);
            editTV=(TextView)convertView.findViewById(R.id.editTV);
            phoneTV=(TextView)convertView.findViewById(R.id.phoneTV);
        }
    }
}
