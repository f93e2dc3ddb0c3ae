/*
 * Lists the device's images grouped by folder. buildBucketList queries MediaStore for image id,
 * folder id, folder name and file path, newest modified first. It groups the rows into ImageBucket
 * objects in the order each folder first appears. One shared instance caches the last list.
 * getImagesBucketList rebuilds it when asked or when none exists, and is synchronized, so a
 * refresh and a read do not run at once.
 */
package com.quavito.shopkeeper.activity.takephoto;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quavito.shopkeeper.model.ImageBucket;
import com.quavito.shopkeeper.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The album's image folders, read from MediaStore. The last result is kept; callers refresh it
 * from a worker thread and read it on the UI thread.
 */
public class ImageFetcher {

    private static ImageFetcher instance;

    private Context mContext;
    private List<ImageBucket> bucketList;

    private ImageFetcher(Context context) {
        // The application context is kept, so the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized ImageFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFetcher(context);
        } else {
            // Later calls only replace the stored context with the application context of the one
            // passed.
            instance.mContext = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * @param refresh true reads MediaStore again; false returns the last result (read once if
     *                there is none). Never null.
     */
    public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || bucketList == null) {
            bucketList = buildBucketList();
        }
        return bucketList;
    }

    private List<ImageBucket> buildBucketList() {
        // LinkedHashMap keeps folders in first-seen order; because rows come newest first, the
        // folder holding the newest image is first.
        Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(3);
                    // Rows without a file path are skipped and start no folder.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    String bucketId = cursor.getString(1);
                    ImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(2);
                        bucket.imageList = new ArrayList<ImageItem>();
                        buckets.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = cursor.getString(0);
                    item.sourcePath = path;
                    // The source path also serves as the thumbnail path; no separate thumbnail is
                    // looked up.
                    item.thumbnailPath = path;
                    bucket.imageList.add(item);
                    // count grows with imageList, so it equals that list's size.
                    bucket.count++;
                }
            } finally {
                cursor.close();
            }
        }
        // A fresh list each build; if the query returns null the list is empty.
        return new ArrayList<ImageBucket>(buckets.values());
    }
}
