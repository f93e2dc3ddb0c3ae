package com.quavito.shopkeeper.activity.takephoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.library.base.BaseAdapter;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.PhotoUtils;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.model.ImageItem;

/**
 * 选中的图片九宫格显示
 */
public class ImagePublishAdapterV2_0 extends BaseAdapter {

    private Context mContext;

    @Override
    public int getCount() {
        // For example, 8 images give 9 cells with the add cell at position 8, while 9 images give
        // 9 cells with no add cell.
        return (getDataSize() == 0) ? 1 : (getDataSize() < 9 ? getDataSize() + 1
                : getDataSize());
    }

    public ImagePublishAdapterV2_0(Context context) {
        this.mContext = context;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.ab_item_publish_v2_0, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (getDataSize() > 0 && position < getDataSize()) {

            //显示图片的状态
            holder.ivStatusTV.setVisibility(View.VISIBLE);

            ImageItem item = (ImageItem) dataList.get(position);
            // For type 0, status 0 shows "未上传" in the primary colour and any other status shows
            // "已上传". Every non-zero type is treated as a server image and is always labelled
            // "已上传".
            if (item.type == 0) {
                if (StringUtils.isNotEmpty(item.sourcePath)) {
                    PhotoUtils.showThumbnail(mContext, holder.imageIV, UriUtil.parseUriOrNull("file://" + item.sourcePath));

                    // The label is updated only when sourcePath is non-empty. An empty path leaves
                    // the text and colour from the recycled view, though the label is still
                    // visible.
                    if(item.status== 0){
                        holder.ivStatusTV.setText("未上传");
                        holder.ivStatusTV.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));

                    }else{
                        holder.ivStatusTV.setText("已上传");
                        holder.ivStatusTV.setTextColor(mContext.getResources().getColor(R.color.main_text_color_dark5));
                    }

                }

            } else {
                PhotoUtils.showThumbnail(mContext, holder.imageIV, UriUtil.parseUriOrNull(AppConfig.SERVER_URL + "/cguarantee/oAuth/image" + item.url));

                holder.ivStatusTV.setText("已上传");
                holder.ivStatusTV.setTextColor(mContext.getResources().getColor(R.color.main_text_color_dark5));
            }

        } else {

            //不显示图片的状态
            holder.ivStatusTV.setVisibility(View.INVISIBLE);

            holder.imageIV.setImageResource(R.drawable.btn_add_pic);
            holder.imageIV.setBackgroundResource(R.color.divider_color_gray2);
        }

        return convertView;
    }

    public class ViewHolder {
        private SimpleDraweeView imageIV;
        private TextView ivStatusTV;

        public ViewHolder(View view) {
            imageIV = (SimpleDraweeView) view.findViewById(R.id.item_grid_image);
            imageIV.setImageResource(R.drawable.btn_add_pic);
            imageIV.setBackgroundResource(R.color.bg_gray);
            // Each new cell starts as the add-picture placeholder on the bg_gray background.
            ivStatusTV= (TextView) view.findViewById(R.id.ivStatusTV);
        }


    }
}
