/*
 * Base screen that lets the user add images with the camera or from an album picker, collecting
 * them in dataList up to maxSize. showPicWindow opens a bottom sheet whose buttons start one of
 * two activities for result. onActivityResult turns each result into ImageItem objects, appends
 * them, and passes only the new ones to the subclass's refreshView. The camera file path is stored
 * in path before launch and saved with the instance state, because the camera result does not
 * carry it. Background threads rescan the image buckets on resume and after each camera shot.
 */
package com.quavito.shopkeeper.activity.takephoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;

import com.quavito.library.utils.DeviceUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.library.utils.UIHelper;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseFormActivity;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.model.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public abstract class SelectPhotoReturnActivity extends BaseFormActivity {

    /**
     * Request codes; onActivityResult switches on them to tell camera results from album results.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int SELECT_PICTURE = 1;
    /**
     * Camera output file; an empty string means no shot is pending.
     */
    private String path = "";
    private Dialog investDialog;
    private View pickImgWindow;
    /**
     * Upper limit on collected images; subclasses may change it with setMaxSize.
     */
    protected int maxSize = 9;
    protected List<ImageItem> dataList = new ArrayList<ImageItem>();

    /**
     * Slots left for the album picker, never below zero. With maxSize 9, seven items give 2 and
     * ten items give 0; a null list gives the full maxSize.
     */
    private int getAvailableSize(){
        int availableSize = 0;
        if (dataList != null) {
            availableSize = maxSize - dataList.size();
            if (availableSize < 0) {
                availableSize = 0;
            }
        } else {
            availableSize = maxSize;
        }
        return availableSize;
    }

    public void showPicWindow() {
        // The sheet view, and the dialog further down, are built once and then reused; the click
        // listeners are set again on each call.
        if (pickImgWindow == null) {
            pickImgWindow = getLayoutInflater().inflate(R.layout.layout_pick_image, null);
            pickImgWindow.setMinimumWidth(getWindowManager().getDefaultDisplay().getWidth());
        }

        //按钮处理
        pickImgWindow.findViewById(R.id.openCameraBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                Intent intent = new Intent(SelectPhotoReturnActivity.this, ImageBucketChooseActivity.class);
                // Passes the number of free slots to the picker under can_add_image_size.
                intent.putExtra("can_add_image_size", getAvailableSize());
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
            investDialog = UIHelper.createPopDialog(SelectPhotoReturnActivity.this, pickImgWindow, R.style.ActionSheetDialogStyle);
        }
        investDialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file if the activity is recreated while the camera app is in
        // front; without it the result could not find the photo.
        outState.putString("path", path);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        path = savedInstanceState.getString("path", path);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
        switch (requestCode){
            case TAKE_PICTURE: {
                if (resultCode == Activity.RESULT_OK && StringUtils.isNotEmpty(path)) {
                    FileOutputStream fos = null;
                    try {
                        // Recompresses the shot and writes it back over the same file as JPEG at
                        // quality 100, so the new item points at the rewritten file.
                        Bitmap bitmap = PhotoUtils.compressBitmap(path);
                        fos = new FileOutputStream(path);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                        ImageItem item = new ImageItem();
                        item.sourcePath = path;
                        item.thumbnailPath = path;
                        // refreshView receives a one-item list holding just the new photo, while
                        // dataList gets the photo appended.
                        List<ImageItem> list = new ArrayList<ImageItem>();
                        list.add(item);
                        dataList.addAll(list);
                        refreshView(list);
                        refreshFile();
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                // Cleared in every case, including cancel and failure, so a later result never
                // reuses an old path.
                path = "";
            }
            break;
            case SELECT_PICTURE: {
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns its selection under "selectList". refreshView is called
                    // even when that list is null or empty, so implementations receive it as it
                    // came back.
                    List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("selectList");
                    if (list != null && list.size() > 0) {
                        dataList.addAll(list);
                    }
                    refreshView(list);
                }
            }
            break;
        }
    }


    /**
     * Builds a timestamped .jpg under MAIN_DIR/image, records its path, and asks the camera to
     * write the full image there through EXTRA_OUTPUT.
     */
    public void takePhoto(){
        String dirPath = AppConfig.MAIN_DIR + "/image/";

        DateFormat format = new DateFormat();
        // The name is the current time to the second, taken from a China-locale calendar.
        String str = format.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)).toString();
        str += ".jpg";
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File picFile = new File(dirPath, str);
        // A new name needs its directory created. A file already at that name, as with two shots
        // in the same second, is deleted so the camera writes a fresh one.
        if (!picFile.exists()) {
            File vDirPath = picFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (picFile.exists()) {
                picFile.delete();
            }
        }
        path = picFile.getPath();
        Uri cameraUri = Uri.fromFile(picFile);
        openCameraIntent.putExtra (MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }


    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getDataSize(){
        // Null-safe count of the collected images.
        return dataList == null ? 0 : dataList.size();
    }

    private void initBucket(){
        // The bucket scan runs off the main thread and nothing waits for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageFetcher helper = ImageFetcher.getInstance(mContext);
                helper.getImagesBucketList(true);
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans on every resume so the picker can list images added while this screen was away.
        initBucket();
    }

    /**
     * Asks the system to refresh its file index, waits 2.5 seconds, then rescans the buckets so a
     * new camera shot can appear in the album list.
     */
    private void refreshFile(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.refreshSystemFile(mContext);
                try {
                    Thread.sleep(2500);
                    ImageFetcher helper = ImageFetcher.getInstance(mContext);
                    helper.getImagesBucketList(true);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Called with only the images added by one result, not the whole dataList; after an album pick
     * the list may be null or empty.
     */
    protected abstract void refreshView(List<ImageItem> imageList);

}
