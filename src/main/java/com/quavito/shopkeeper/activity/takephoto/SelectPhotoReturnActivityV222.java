/*
 * Abstract base activity for form screens that gather photos from the camera or an album picker,
 * pass them to a subclass through returnData, and upload them on submit. showPicWindow opens an
 * action-sheet dialog. Its camera button calls takePhoto with request code TAKE_PICTURE, and its
 * album button starts ImageBucketChooseActivity with SELECT_PICTURE. onActivityResult turns each
 * result into a list of ImageItem and calls returnData: type 0 for camera and album results, type
 * 1 for the photo viewer (request code 2000). upload sends uploadBean, uploadUri, uploadKeys and
 * uploadPhotos through ApplyApi.uploadPhotos after the user confirms. On success it finishes with
 * result code 8. The pending camera file path is kept in path and saved with the instance state.
 */
package com.quavito.shopkeeper.activity.takephoto;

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
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseFormActivity;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.model.ImageItem;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.ApplyApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 用于多个继承，上传多张照片
 */
public abstract class SelectPhotoReturnActivityV222 extends BaseFormActivity {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; the photo
     * viewer uses the literal 2000 instead of a constant.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int SELECT_PICTURE = 1;
    /**
     * Both are created lazily on the first showPicWindow call and reused on every later call.
     */
    private View pickImgWindow;
    private Dialog investDialog;

    /**
     * This class only reads these upload inputs; upload passes whatever they hold at the moment
     * the confirmation button is pressed.
     */
    protected Bean uploadBean;
    protected String uploadUri;
    protected ArrayList<String> uploadKeys = new ArrayList<>();
    protected ArrayList<File> uploadPhotos = new ArrayList<>();
    protected Button submitBT;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // setListener dereferences submitBT, so it relies on initViews having run first and on the
        // layout containing R.id.submitBT.
        submitBT = (Button) findViewById(R.id.submitBT);
    }

    @Override
    protected void setListener() {
        super.setListener();
        submitBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    /**
     * 显示单张图片
     *
     * @param selectedList
     */
    protected ImageItem showSingle(List selectedList, SimpleDraweeView iv) {

        // With a non-empty list, the first item is shown in iv and returned, and the whole list is
        // stored as iv's tag. With a null or empty list, the tag is cleared, iv gets the
        // add-picture placeholder, and null is returned.
        ImageItem item = null;
        if (selectedList != null && selectedList.size() > 0) {
            iv.setTag(selectedList);
            item = (ImageItem) selectedList.get(0);

            if (item.type == 0) {
                PhotoUtils.showThumbnail(this, iv, UriUtil.parseUriOrNull("file://" + item.sourcePath));
            } else if (item.type == 1) {
                iv.getHierarchy().setPlaceholderImage(R.color.colorPrimaryWindowBg);
                PhotoUtils.showThumbnail(this, iv, UriUtil.parseUriOrNull(AppConfig.SERVER_URL + "/cguarantee/oAuth/image" + item.url));
            }
        } else {
            iv.setTag(null);
            iv.setImageResource(R.drawable.btn_add_pic);
            iv.setBackgroundResource(R.color.bg_gray);
        }

        return item;
    }

    /**
     * 返回剩余可上传的图片张数
     */
    protected int getRemainSize() {
        // Sent to the album picker as can_add_image_size; subclasses can override it to report how
        // many more images may be chosen.
        return 0;
    }

    /**
     * 返回选择的图片
     *
     * @param selectedList 选择的图片
     */
    protected abstract void returnData(List selectedList, int type);

    /**
     * Hook run before the confirmation dialog; returning false skips both the dialog and the
     * upload.
     */
    protected boolean preUpload() {
        return true;
    }

    protected void upload() {
        if (preUpload()) {
            //确认后才上传
            showMessageDialog("温馨提示", "所提交的图片将会覆盖之前所上传的图片，继续操作请按确定按钮。",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When NetworkUtils.isFast reports a slow connection, the progress
                            // text switches to the slower-network wording.
                            String msg = "正在上传...";
                            if (!NetworkUtils.isFast(mContext)) {
                                msg = "网速较慢，请耐心等候...";
                            }
                            showLoadProgress(msg);
                            // getMainHandler below hands mHandler to the response handler, so the
                            // success and failure callbacks touch the UI through the activity's
                            // handler.
                            ApplyApi.uploadPhotos(mHandler, uploadBean, uploadUri, uploadKeys, uploadPhotos,
                                    new BaseResponseHandler() {
                                        @Override
                                        public void onRequestSuccess(BaseResponse baseResponse) {
                                            super.onRequestSuccess(baseResponse);
                                            AppContext.showToast("上传成功");
                                            dismissLoadProgress();

                                            // Result code 8 with extra result = "Y" reports
                                            // success to the caller. On failure the activity stays
                                            // open and only shows the server's error message.
                                            Intent in = new Intent();
                                            in.putExtra("result", "Y");
                                            setResult(8, in);
                                            finish();
                                        }

                                        @Override
                                        public void onRequestFailure(BaseResponse baseResponse) {
                                            super.onRequestFailure(baseResponse);
                                            AppContext.showToast(baseResponse.getErrMsg());
                                            dismissLoadProgress();
                                        }

                                        @Override
                                        public Handler getMainHandler() {
                                            return mHandler;
                                        }
                                    });
                        }

                    });
        }

    }

    /**
     * 显示图片选择窗口
     */
    public void showPicWindow() {
        // The view is inflated and sized to the display width once. The three click listeners are
        // set again on every call, replacing the previous ones.
        if (pickImgWindow == null) {
            pickImgWindow = getLayoutInflater().inflate(R.layout.layout_pick_image, null);
            // 宽度与屏幕一致
            pickImgWindow.setMinimumWidth(getWindowManager().getDefaultDisplay().getWidth());
        }

        pickImgWindow.findViewById(R.id.openCameraBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 拍照
                if (investDialog != null) {
                    investDialog.dismiss();
                }

                takePhoto();

            }
        });

        pickImgWindow.findViewById(R.id.openAlbumBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 从相册选择
                if (investDialog != null) {
                    investDialog.dismiss();
                }
                // The album picker gets getRemainSize() as its limit, and its selection comes back
                // under SELECT_PICTURE.
                Intent intent = new Intent(SelectPhotoReturnActivityV222.this, ImageBucketChooseActivity.class);
                intent.putExtra("can_add_image_size", getRemainSize());
                startActivityForResult(intent, SELECT_PICTURE);
            }
        });

        pickImgWindow.findViewById(R.id.cancelBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (investDialog != null) {
                    investDialog.dismiss();
                }

            }
        });

        // The dialog wraps the same pickImgWindow every time, so it is built once and only shown
        // on later calls.
        if (investDialog == null) {
            investDialog = UIHelper.createPopDialog(this, pickImgWindow, R.style.ActionSheetDialogStyle);
        }
        investDialog.show();
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // path holds the file that takePhoto handed to the camera as EXTRA_OUTPUT. The
                    // returned Intent is not read, and an empty path skips the result.
                    if (StringUtils.isNotEmpty(path)) {

                        // A worker thread builds a one-item list and posts returnData to mHandler.
                        // It does this before refreshSystemFile, so the caller gets the photo
                        // without waiting for that method's two-second sleep, which stays off the
                        // UI thread.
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
                }
                break;
            case SELECT_PICTURE:
                if (resultCode == RESULT_OK) {
                    @SuppressWarnings("unchecked")
                    List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("selectList");
                    if (list != null && list.size() > 0) {
                        returnData(list, 0);
                    }
                }
                break;

            case 2000:// 查看图片后返回
                if (resultCode == RESULT_OK) {
                    // The viewer's "dataList" is passed to returnData with type 1 as it is,
                    // including when it is null or empty.
                    ArrayList<ImageItem> dataList = (ArrayList<ImageItem>) data.getSerializableExtra("dataList");
                    returnData(dataList, 1);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Path of the pending camera output. It is saved in onSaveInstanceState so it survives the
     * activity being recreated while the camera app is in front.
     */
    private String path = "";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", path);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The current value is the default, so a bundle without "path" leaves it unchanged.
        path = savedInstanceState.getString("path", path);
    }

    public void takePhoto() {

        // The file name comes from the current time with the pattern yyyyMMdd_kkmmss plus ".jpg",
        // so two captures in the same second get the same name.
        path = "";
        String dir = AppConfig.MAIN_DIR + "/image/";
        DateFormat df = new DateFormat();
        String img = df.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(dir, img);

        // For a new name, the parent directories are created first. If the file already exists, it
        // is deleted so the camera writes a fresh file.
        if (!file.exists()) {
            // 创建文件夹
            File dir1 = file.getParentFile();
            dir1.mkdirs();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
        path = file.getPath();
        // The file URI is passed as EXTRA_OUTPUT, so the camera writes the full image to path,
        // which is the value onActivityResult reads.
        Uri imageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * Image limit that defaults to 9 and can be changed through setMaxSize.
     */
    protected int maxSize = 9;

    public void setMaxSize(int size) {
        this.maxSize = size;
    }

    private void initBucket() {

        // Every onResume rebuilds the image bucket list on a new thread, passing true as the
        // refresh flag.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //初始化图片Bucket数据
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
     * 刷新系统文件系统
     */
    private void refreshSystemFile() {
        // Asks the system to refresh its files through DeviceUtils, waits 2000 ms, then rebuilds
        // the bucket list so a new photo can appear in the album picker. It runs on the worker
        // thread started in onActivityResult, and an interrupt skips the rebuild.
        DeviceUtils.refreshSystemFile(this);
        try {
            Thread.sleep(2000);
            ImageFetcher.getInstance(mContext).getImagesBucketList(true);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看照片
     *
     * @param photos   图片列表
     * @param position 当前点击的图片位置
     */
    protected void showPhotoViewer(ArrayList photos, int position) {

        // A null or empty list starts nothing. Otherwise the viewer's result comes back under
        // request code 2000.
        if (photos != null && photos.size() > 0) {

            //查看图片
            Intent imgIn = new Intent(this, PhotoViewerActivity.class);

            imgIn.putExtra("image_list", photos);
            imgIn.putExtra("current_img_position", position);

            startActivityForResult(imgIn, 2000);
        }
    }


}
