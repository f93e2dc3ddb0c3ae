/*
 * Shows a list of images passed in by intent in a full-screen swipe pager with an "n/total"
 * counter, and lets the user delete the image on screen. A local image is only removed from the
 * list, while an image marked as uploaded is first confirmed in a dialog and then deleted on the
 * server. The activity and its adapter hold one and the same list object, so removing an item from
 * the activity's list also lowers the adapter's count. On exit, on back, or after deleting the
 * last image, the remaining list goes back to the caller under "dataList" with RESULT_OK.
 */
package com.quavito.shopkeeper.activity.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavito.library.view.photo.PhotoView;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.ImageItem;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.CommonApi;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewerActivity extends BaseActivity {
    private ViewPager viewPager;
    private PhotoPagerAdapter adapter;
    private TextView numTV;
    Button photo_bt_exit;
    Button photo_bt_del;
    /**
     * Index of the page on screen. It is set from the intent, kept in step by onPageSelected, and
     * read by delete and by the counter.
     */
    private int currentPosition;
    /**
     * Raw list read from the "image_list" extra; its elements are cast to ImageItem where they are
     * used.
     */
    private ArrayList dataList;

    @Override
    protected int getLayoutId() {
        return R.layout.ab_act_zoom;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Falls back to the first page when the caller gives no position.
        currentPosition=getIntent().getIntExtra("current_img_position", 0);
        dataList = (ArrayList)getIntent().getSerializableExtra("image_list");
        photo_bt_exit = (Button)findViewById(R.id.photo_bt_exit);
        photo_bt_del = (Button)findViewById(R.id.photo_bt_del);
        numTV = (TextView)findViewById(R.id.numTV);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter stores this list reference rather than a copy, so later edits to dataList
        // change what the pager counts.
        adapter = new PhotoPagerAdapter(dataList);
        viewPager.setAdapter(adapter);
        // Runs after setAdapter so the pager has pages to jump to.
        viewPager.setCurrentItem(currentPosition);
        refreshNums();
    }

    @Override
    protected void setListener() {
        super.setListener();
        photo_bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries the list as edited on this screen, so the caller can drop the
                // images deleted here.
                Intent intent = new Intent();
                intent.putExtra("dataList", dataList);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        photo_bt_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ImageItem item = (ImageItem) dataList.get(currentPosition);
                if(item != null){
                    // Items of type 1, or with status 1, need a confirmation and a server request
                    // before removal; any other item leaves the list at once.
                    if(item.type == 1 || item.status==1){
                        PhotoViewerActivity.this.showMessageDialog("温馨提示", "该图片已上传到服务器，您确认要删除吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PhotoViewerActivity.this.showLoadProgress("正在删除...");
                                // Sends the item's paramsBean to the delete endpoint. The list
                                // changes only in onRequestSuccess, so a failed request keeps the
                                // image and shows the server's error message as a toast.
                                CommonApi.request(true, item.paramsBean, "/user/upload/deletePhoto", new BaseResponseHandler(){
                                    @Override
                                    public void onRequestSuccess(BaseResponse response) {
                                        super.onRequestSuccess(response);
                                        PhotoViewerActivity.this.dismissLoadProgress();
                                        deleteItem(item);
                                    }

                                    @Override
                                    public void onRequestFailure(BaseResponse response) {
                                        super.onRequestFailure(response);
                                        PhotoViewerActivity.this.dismissLoadProgress();
                                        AppContext.showToast(response.getErrMsg());
                                    }

                                    @Override
                                    public Handler getMainHandler() {
                                        return PhotoViewerActivity.this.mHandler;
                                    }
                                });
                            }
                        });
                    }else {
                        deleteItem(item);
                    }
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i1) {}
            @Override public void onPageScrollStateChanged(int i) {}

            @Override
            public void onPageSelected(int i) {
                // Keeps the delete target and the counter tied to the page the user swiped to.
                currentPosition=i;
                refreshNums();
            }
        });
    }

    /**
     * Removes one image and redraws. When it is the only image, the list is emptied, returned as
     * the result, and the screen closes. Otherwise the item is removed by object from the shared
     * list, the pre-inflated view at currentPosition is dropped so views stay aligned with items,
     * and the counter is updated.
     */
    private void deleteItem(ImageItem item){
        if(dataList.size()==1){
            dataList.clear();
            Intent intent = new Intent();
            intent.putExtra("dataList", dataList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else {
            dataList.remove(item);
            viewPager.removeAllViews();
            adapter.removeView(currentPosition);
            refreshNums();
        }
    }

    private void refreshNums() {
        // The integer addition runs before the concatenation. On the first of three pages, 0 + 1
        // gives 1 and the text is "1/3".
        String num = currentPosition+1 + "/" +dataList.size();
        numTV.setText(num);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the exit button, so the edited list is returned either way.
        photo_bt_exit.callOnClick();
    }

    /**
     * Inflates one page view per image in its constructor and hands them out by position. mViews
     * must stay index-aligned with dataList.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private List<ImageItem> dataList = new ArrayList<ImageItem>();;
        private ArrayList<View> mViews = new ArrayList<View>();

        public PhotoPagerAdapter(List<ImageItem> dataList) {
            this.dataList = dataList;
            for (int i = 0; i < dataList.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.layout_picture_viewer, null);
                mViews.add(view);
            }
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view  = mViews.get(position);
            PhotoView photoView = (PhotoView)view.findViewById(R.id.photoView);
            ImageItem item = dataList.get(position);
            // The logo bitmap is decoded again for every page and passed as the last argument of
            // setImageUri.
            Bitmap waterBtp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            // Type 0 loads the local file at sourcePath. Any other type builds an address from
            // SERVER_URL and the item's url. Both cases ask for 1080 by 1080.
            if(item.type == 0){
                photoView.setImageUri("file://" + item.sourcePath, 1080, 1080, waterBtp);
            }else{
                String url = AppConfig.SERVER_URL + "/cguarantee/oAuth/image" + item.url;
                photoView.setImageUri(url, 1080, 1080, waterBtp);
            }
            // -1 is MATCH_PARENT, so the page fills the pager in both width and height.
            container.addView(view, -1, -1);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged drop and rebuild every page, which is
            // how a deletion shows the shifted images.
            return POSITION_NONE;
        }


        public void removeView(int position){
            // Same test as position < mViews.size(). An index out of range leaves mViews as it is,
            // but the adapter is still notified.
            if (position+1 <= mViews.size())
            {
                mViews.remove(position);
            }
            notifyDataSetChanged();
        }
    }

}
