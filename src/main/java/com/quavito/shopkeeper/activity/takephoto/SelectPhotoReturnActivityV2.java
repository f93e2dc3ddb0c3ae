/*
 * Base screen for pages that collect photos from the camera or gallery, show them in views, and
 * upload the ones still only on the device. Picked or captured images arrive in onActivityResult
 * and go to the subclass through returnData. The submit button sends the queued items one at a
 * time through doUpload, and each success rewrites the item's link to the server row id. unUploads
 * and uploadIndex are the shared upload state: hasUnUpload rebuilds them through resetUnUploads
 * before each upload run or back press. Subclasses fill the list, store pending items with
 * saveToDB, and redraw in refreshView.
 */
package com.quavito.shopkeeper.activity.takephoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.library.utils.DeviceUtils;
import com.quavito.library.utils.NetworkUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.library.utils.UIHelper;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.model.ImageItem;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.CommonApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;

public abstract class SelectPhotoReturnActivityV2 extends BaseActivity {

    protected String dbTableId;

    protected String dbTableType;

    private Button submitBT;

    /**
     * Queue of items to send in the current run; doUpload reads it in order from uploadIndex.
     */
    protected ArrayList<ImageItem> unUploads = new ArrayList<>();

    /**
     * Position in unUploads of the next item to send; it advances only after a successful
     * response.
     */
    protected int uploadIndex = 0;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        submitBT = (Button) findViewById(R.id.submitBT);
    }

    @Override
    protected void setListener() {
        super.setListener();

        // The layout may have no submitBT, in which case submission is never wired up.
        if (submitBT != null) {
            submitBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uploads start at once on a fast network; otherwise a dialog warns that the
                    // network is slow and its second button uploads anyway. With nothing pending,
                    // an info dialog is shown instead.
                    if (hasUnUpload()) {
                        if (NetworkUtils.isFast(mContext)) {
                            doUpload();
                        } else {
                            showMessageDialog("网络较慢哦", "您当前网络较慢哦，图片将自动保存到手机中，您可以在Wifi或4G网络下再进行上传。", "取消", "继续上传", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doUpload();
                                }
                            });
                        }
                    }else{
                        showMessageDialog("没有未上传的图片哦", "本页面的图片均已上传，没有需要上传的新图片！", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * When the url is empty, the list holds a single null entry rather than being empty.
     */
    protected ArrayList<ImageItem> parseNetImageList(String url) {
        ImageItem imageItem = parseNetImage(url);
        ArrayList<ImageItem> result = new ArrayList<>();
        result.add(imageItem);
        return result;
    }

    /**
     * Returns null for a null or empty url, so callers must check before using the item.
     */
    protected ImageItem parseNetImage(String url) {
        ImageItem result = null;
        if (StringUtils.isNotEmpty(url)) {
            result = new ImageItem();
            // 1: network image
            result.type = 1;
            result.url = url;
        }
        return result;
    }

    protected ImageItem showSingle(List s, SimpleDraweeView view) {
        ImageItem result = null;
        if (s != null && s.size() > 0) {
            view.setTag(s);
            ImageItem item = (ImageItem) s.get(0);
            result = item;
            if (item.type == 0) {
                // Items of any type other than 0 or 1 are still tagged and returned, but no image
                // is loaded.
                PhotoUtils.showThumbnail(this, view, UriUtil.parseUriOrNull("file://" + item.sourcePath));
            } else if(item.type == 1){
                view.getHierarchy().setPlaceholderImage(R.color.colorPrimaryWindowBg);
                PhotoUtils.showThumbnail(this, view, UriUtil.parseUriOrNull(AppConfig.SERVER_URL + "/cguarantee/oAuth/image" + item.url));
            }
        } else {
            view.setTag(null);
            view.setImageResource(R.drawable.btn_add_pic);
            view.setBackgroundResource(R.color.bg_gray);
        }

        return result;
    }

    @Deprecated
    protected void bindData(ImageItem imageItem, Bean bean, String mainUrl, String subUrl, int vPositon) {
        if (imageItem != null) {
            imageItem.paramsBean = bean;
            imageItem.vPosition = vPositon;
        }
    }

    /**
     * Builds the upload parameter bean for the item from its type and link fields. A null item is
     * ignored.
     */
    protected void bindData(ImageItem imageItem, int vPosition, String mainType, String subType1, String subType2, String linkColumeName, String linkColumeValue, boolean isSingle) {
        if (imageItem != null) {
            Bean bean = new Bean();
            bean.setMainType(mainType);
            bean.setSubType1(subType1);
            bean.setSubType2(subType2);
            bean.setLinkColumeName(linkColumeName);
            bean.setLinkColumeValue(linkColumeValue);
            bean.setIsSingle(isSingle);

            imageItem.paramsBean = bean;
            imageItem.vPosition = vPosition;
        }
    }

    /**
     * Same as the overload above, but also stores the extension properties on the bean.
     */
    protected void bindData(ImageItem imageItem, int vPosition, String mainType, String subType1, String subType2, String linkColumeName, String linkColumeValue, boolean isSingle, Map<String, String> extensionProperties) {
        if (imageItem != null) {
            Bean bean = new Bean();
            bean.setMainType(mainType);
            bean.setSubType1(subType1);
            bean.setSubType2(subType2);
            bean.setExtensionProperties(extensionProperties);
            bean.setLinkColumeName(linkColumeName);
            bean.setLinkColumeValue(linkColumeValue);
            bean.setIsSingle(isSingle);

            imageItem.paramsBean = bean;
            imageItem.vPosition = vPosition;
        }
    }

    /**
     * Receives the images from each source: buz is 0 for camera or album results and 1 for the
     * list returned by the photo viewer.
     */
    protected abstract void returnData(List s, int buz);

    protected abstract void saveToDB();

    /**
     * Passed to the album chooser as the number of images that may still be added; the base
     * returns 0.
     */
    protected int getRemainSize() {
        return 0;
    }

    protected void loadDbData() {

    }

    protected int maxSize = 9;

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Request codes for the camera and album activities; the photo viewer uses 2000.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int SELECT_PICTURE = 1;

    /**
     * A null or empty list opens nothing; otherwise the viewer starts at currentPosition and
     * returns its list under request code 2000.
     */
    protected void showPhotoViewer(ArrayList s, int currentPosition) {
        if (s != null && s.size() > 0) {
            Intent intent = new Intent(this, PhotoViewerActivity.class);
            intent.putExtra("image_list", s);
            intent.putExtra("current_img_position", currentPosition);
            startActivityForResult(intent, 2000);
        }
    }

    protected void showPhotoViewer(ArrayList s, int currentPosition, boolean isShowDel) {
        if (s != null && s.size() > 0) {
            Intent intent = new Intent(this, PhotoViewerActivity.class);
            intent.putExtra("image_list", s);
            intent.putExtra("current_img_position", currentPosition);
            intent.putExtra("isShowDel", isShowDel);
            startActivityForResult(intent, 2000);
        }
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    @Override
    protected void doBack() {
        // Pending local images are stored before leaving so they can be uploaded later.
        if(hasUnUpload()){
            saveToDB();
        }
        super.doBack();
    }

    protected boolean hasUnUpload() {
        // Relies on resetUnUploads to rebuild the queue; the base version only clears it and sets
        // uploadIndex back to 0.
        resetUnUploads();
        return unUploads.size() > 0;
    }

    protected boolean isUnUpload(ImageItem imageItem) {
        // Pending means a local image (type 0) that has not been sent yet (status 0).
        return imageItem != null && imageItem.type==0 && imageItem.status==0;
    }

    protected boolean isUploaded(ImageItem imageItem) {
        // Network images count as uploaded whatever their status.
        return imageItem != null && (imageItem.type==1 || imageItem.status == 1);
    }

    protected void upload(ImageItem imageItem, Callback<BaseResponse> responseHandler) {
        // Only pending local images are sent; the photo file comes from PhotoUtils and is posted
        // with the item's parameter bean.
        if (imageItem != null && imageItem.type==0 && imageItem.status==0) {
            File photo = PhotoUtils.createPhotoFile(imageItem);
            CommonApi.uploadPhoto(imageItem.paramsBean, "/user/upload/savePhoto", photo, "photo", responseHandler);
        }
    }

    /**
     * Sends the queue one item at a time, each response starting the next call. Example with 3
     * items: the progress shows 1/3, 2/3, then 3/3, and when uploadIndex reaches 3 the run ends in
     * uploadFinish.
     */
    protected void doUpload() {
        if (uploadIndex < unUploads.size()) {
            showLoadProgress("正在上传"+(uploadIndex+1)+"/"+unUploads.size(), false);
            final ImageItem imageItem = unUploads.get(uploadIndex);
            upload(imageItem, new BaseResponseHandler() {
                @Override
                public void onRequestSuccess(BaseResponse result) {
                    super.onRequestSuccess(result);
                    try {
                        JSONObject data = new JSONObject(result.getData());
                        String addId = data.getString("addId");
                        // Marking the item as sent and pointing its link at the new ROW_ID keeps
                        // it out of later queues.
                        imageItem.status = 1;
                        imageItem.paramsBean.setLinkColumeName("ROW_ID");
                        imageItem.paramsBean.setLinkColumeValue(addId);

                        uploadIndex++;
                        doUpload();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        uploadFinish();
                    }
                }

                @Override
                public void onRequestFailure(BaseResponse result) {
                    super.onRequestFailure(result);
                    // A failed request ends the run at this item, and later items stay pending.
                    uploadFinish();
                }

                @Override
                public Handler getMainHandler() {
                    // Callbacks are delivered through the activity's main handler.
                    return mHandler;
                }
            });

        } else {
            uploadFinish();
        }
    }

    /**
     * Hides the progress and lets the subclass redraw with the new statuses.
     */
    private void uploadFinish() {
        dismissLoadProgress();
        this.refreshView();
    }

    protected void refreshView() {

    }

    protected void resetUnUploads() {
        uploadIndex = 0;
        unUploads.clear();
    }

    private View pickImgWindow;
    private Dialog investDialog;

    public void showPicWindow() {
        // The sheet view and its dialog are each created once and reused, and the button listeners
        // are attached again on every call.
        if (pickImgWindow == null) {
            pickImgWindow = getLayoutInflater().inflate(R.layout.layout_pick_image, null);
            pickImgWindow.setMinimumWidth(getWindowManager().getDefaultDisplay().getWidth());
        }
        pickImgWindow.findViewById(R.id.openCameraBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button closes the sheet before acting.
                if (investDialog != null) {
                    investDialog.dismiss();
                }

                takePhoto();
            }
        });
        pickImgWindow.findViewById(R.id.openAlbumBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (investDialog != null) {
                    investDialog.dismiss();
                }
                // 打开文件夹
                Intent intent = new Intent(SelectPhotoReturnActivityV2.this,
                        ImageBucketChooseActivity.class);
                // The chooser is told how many more images may be picked.
                intent.putExtra("can_add_image_size", getRemainSize());
                startActivityForResult(intent, SELECT_PICTURE);
            }
        });
        pickImgWindow.findViewById(R.id.cancelBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (investDialog != null) {
                    investDialog.dismiss();
                }
            }
        });
        if (investDialog == null) {
            investDialog = UIHelper.createPopDialog(this, pickImgWindow, R.style.ActionSheetDialogStyle);
        }
        investDialog.show();
    }

    /**
     * Target file of the current camera capture; it is kept in saved state so the capture result
     * can still be found if the activity is recreated while the camera is open.
     */
    private String path;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", path);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If the key is missing, the current path is kept as the default.
        path = savedInstanceState.getString("path", path);
    }

    /**
     * 拍照、相册或图片浏览返回后通知当前界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // An empty path means no capture target was set, so the result is ignored.
                if (resultCode == Activity.RESULT_OK && StringUtils.isNotEmpty(path)) {
                    // The item is built on a worker thread, returnData runs on the main thread
                    // through mHandler, and the media rescan then runs on that worker thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ImageItem item = new ImageItem();
                            item.sourcePath = path;
                            item.thumbnailPath = path;
                            final List<ImageItem> list = new ArrayList<>();
                            list.add(item);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    returnData(list, 0);
                                }
                            });
                            refreshSystemFile();
                        }
                    }).start();

                }
                break;

            case SELECT_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // The chooser returns its picks under selectList; an empty or missing list is
                    // ignored.
                    List imgPlist = (List) data.getSerializableExtra("selectList");
                    if (imgPlist != null && imgPlist.size() > 0) {
                        returnData(imgPlist, 0);
                    }
                }
                break;
            case 2000:
                if (resultCode == Activity.RESULT_OK) {
                    // The viewer's list is passed on with buz 1 even when it is null, so
                    // returnData must handle null.
                    List imgPlist = (ArrayList) data.getSerializableExtra("dataList");
                    returnData(imgPlist, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 拍照获取图片
     */
    public void takePhoto() {
        // path is cleared first and set again only once the target file is prepared.
        path = "";
        String dir = AppConfig.MAIN_DIR + "/image/";
        new DateFormat();
        // The file name comes from the current time, so two captures within the same second share
        // a name.
        String fileName = DateFormat.format("yyyyMMdd_kkmmss",
                Calendar.getInstance(Locale.CHINA)) + ".jpg";
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        File dirFile = new File(dir, fileName);
        // A missing file gets its parent folders created; an existing file of the same name is
        // deleted so the camera writes a fresh one.
        if (!dirFile.exists()) {
            File file = dirFile.getParentFile();
            file.mkdirs();// 创建文件夹
        } else if (dirFile.exists()) {
            dirFile.delete();
        }
        path = dirFile.getPath();
        Uri fileUri = Uri.fromFile(dirFile);
        // The camera writes the full image to this file, which onActivityResult then reads through
        // path.
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intentFromCapture, TAKE_PICTURE);
    }

    private void initBucket() {
        // Rebuilds the image bucket list off the main thread on each resume so the album chooser
        // sees current images.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageFetcher.getInstance(mContext).getImagesBucketList(true);
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initBucket();
    }

    /**
     * Asks the system to rescan files, waits two seconds, then reloads the buckets; it blocks its
     * caller, so it is only called from the capture worker thread. An interrupt skips the reload.
     */
    private void refreshSystemFile() {
        DeviceUtils.refreshSystemFile(this);
        try {
            Thread.sleep(2000);

            ImageFetcher.getInstance(mContext).getImagesBucketList(true);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
