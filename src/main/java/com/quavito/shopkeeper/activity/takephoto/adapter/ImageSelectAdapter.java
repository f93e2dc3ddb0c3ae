/*
 * Grid adapter for picking images from an album. Each square cell shows a file thumbnail, and
 * selected items get a tick plus a half-white overlay. updateSingleRow redraws one visible cell in
 * place, so a selection change does not rebind the whole grid.
 */
package com.quavito.shopkeeper.activity.takephoto.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.library.base.BaseAdapter;
import com.quavito.library.utils.DeviceUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.PhotoUtils;
import com.quavito.shopkeeper.model.ImageItem;

/**
 * 图片选择
 */
public class ImageSelectAdapter extends BaseAdapter {

    private Activity mContext;

    public ImageSelectAdapter(Activity context) {
        this.mContext = context;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.ab_item_image_list, null);
            holder = new ViewHolder(convertView, mContext);
            convertView.setTag(holder);
        }

        ImageItem item = (ImageItem) getData().get(position);

        if (item != null) {

            PhotoUtils.showThumbnail(mContext, holder.imageIv, UriUtil.parseUriOrNull("file://" + item.sourcePath));

            // Selected items show the tick and overlay. Unselected items clear the tick drawable
            // and hide both views with GONE.
            if (item.isSelected) {
                holder.selectedIv
                        .setImageDrawable(mContext.getResources().getDrawable(
                                R.mipmap.tag_selected));
                holder.selectedIv.setVisibility(View.VISIBLE);
                holder.selectedBgTv.setVisibility(View.VISIBLE);
                holder.selectedBgTv.setBackgroundResource(R.color.whitehalf);
            } else {
                holder.selectedIv.setImageDrawable(null);
                holder.selectedIv.setVisibility(View.GONE);
                holder.selectedBgTv.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    public void updateSingleRow(GridView gridView, int position) {

        // The adapter position is converted to a child index among the visible cells: with the
        // first visible position at 6, position 8 is child 2. For an off-screen position,
        // getChildAt returns null, so getRealView inflates a detached view and nothing on screen
        // changes.
        View childView = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
        getRealView(position, childView, gridView);
    }

    static class ViewHolder {
        private ImageView selectedIv;
        private TextView selectedBgTv;
        private SimpleDraweeView imageIv;

        public ViewHolder(View viewItem, Activity cxt) {

            selectedIv = (ImageView) viewItem.findViewById(R.id.selected_tag);
            selectedBgTv = (TextView) viewItem.findViewById(R.id.image_selected_bg);
            imageIv = (SimpleDraweeView) viewItem.findViewById(R.id.image);

            // The cell side is one third of the screen width minus twice space3. For example, a
            // 1080 px screen with space3 at 5 px gives 360 − 10 = 350 px.
            int width = DeviceUtils.getScreenWidth(cxt);
            width = width / 3
                    - (int) (cxt.getResources().getDimension(R.dimen.space3) * 2);

            // The same square FrameLayout params go on the image and the overlay, so the overlay
            // covers the image exactly.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
            imageIv.setLayoutParams(params);
            selectedBgTv.setLayoutParams(params);

        }
    }
}
