/*
 * Renders message rows for a list: each row shows the title, the creation time formatted from a
 * millisecond timestamp string, and an indicator image that is hidden when the entity's status is
 * "Y". Views are recycled through a ViewHolder stored as the row view's tag. updateSingleRow reads
 * that same tag to hide the indicator of one on-screen row without rebinding the list. Tapping a
 * row opens NewsParticularsActivity with the message id and row position in a Bundle, launched
 * from the Context given to the constructor.
 */
package com.quavito.shopkeeper.activity.news.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.news.NewsParticularsActivity;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.entity.MessageEntity;
import com.quavito.shopkeeper.utils.DateUtil;

import java.util.Date;

/**
 * 消息 Adapter
 */
public class NewsAdapter extends BaseListAdapter {
    /**
     * Set only by the one-argument constructor; it is the Context the row click handler launches
     * the details screen from.
     */
    private Context mContext;

    public NewsAdapter() {
    }

    public NewsAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View getRealView(final int position, View convertView,
                               ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag holds no ViewHolder, so it is inflated anew rather than
        // cast; the new holder is kept as the tag for later reuse.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.item_news, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageEntity entity = (MessageEntity) getItem(position);

        if (entity != null) {
            holder.messageTitleTV.setText(entity.getMessageTitle());
            // createdTime is parsed as a millisecond count; an empty value clears the text so a
            // recycled row does not keep the previous item's time.
            if (!StringUtils.isEmpty(entity.getCreatedTime())) {
                holder.createdTimeTV.setText(DateUtil.format(new Date(Long.parseLong(entity
                        .getCreatedTime())), "yyyy-MM-dd HH:mm:ss"));
            } else {
                holder.createdTimeTV.setText("");
            }
            // Both branches set visibility because the view may be recycled from a row with the
            // other status.
            if (StringUtils.equals("Y", entity.getStatus())) {
                holder.statusIV.setVisibility(View.GONE);
            } else {
                holder.statusIV.setVisibility(View.VISIBLE);
            }
            // A new listener is set on each bind so the captured entity and position are those of
            // the item now shown.
            holder.messageParticularsRL
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("messageId", entity.getMessageId());
                            bundle.putInt("position", position);
                            StringUtils.startActivity(mContext, NewsParticularsActivity.class,
                                    bundle);
                        }
                    });
        }
        return convertView;
    }

    /**
     * Hides one row's indicator directly on its view: the adapter position minus the first visible
     * position gives the child index, e.g. position 7 with first visible 5 gives child 2. The row
     * must be on screen, since getChildAt covers only attached children.
     */
    public void updateSingleRow(ListView listView, int position) {
        View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
        // The instanceof check skips views whose tag is not a holder.
        if (view.getTag() instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) view.getTag();
            vh.statusIV.setVisibility(View.GONE);
        }

    }

    /**
     * Caches the four child views looked up once at inflation, so rebinding avoids repeated
     * findViewById calls.
     */
    public class ViewHolder {

        private TextView createdTimeTV;
        private TextView messageTitleTV;
        private RelativeLayout messageParticularsRL;
        private ImageView statusIV;

        public ViewHolder(View convertView) {
            createdTimeTV = (TextView) convertView
                    .findViewById(R.id.createdTimeTV);
            messageTitleTV = (TextView) convertView
                    .findViewById(R.id.messageTitleTV);
            statusIV = (ImageView) convertView.findViewById(R.id.statusIV);
            messageParticularsRL = (RelativeLayout) convertView
                    .findViewById(R.id.messageParticularsRL);
        }

    }

}
