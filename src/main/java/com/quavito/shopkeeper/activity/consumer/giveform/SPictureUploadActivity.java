/*
 * Base for guarantor image screens that keeps images not yet uploaded in a local SPicture table.
 * saveToDB writes each queued image under the subclass's dbTableId, dbTableType and the image's
 * grid number. getDbData reads rows back by the same pair, parseDbImage turns each row into an
 * image item, and removeDbData deletes the rows after they are restored.
 */
package com.quavito.shopkeeper.activity.consumer.giveform;

import com.quavito.library.utils.LogUtils;
import com.quavito.shopkeeper.activity.takephoto.SelectPhotoReturnActivityV2;
import com.quavito.shopkeeper.db.dao.SPictureDao;
import com.quavito.shopkeeper.db.model.SPicture;
import com.quavito.shopkeeper.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public abstract class SPictureUploadActivity extends SelectPhotoReturnActivityV2 {
    /**
     * Main type sent as mainType in the photo fetch and passed to bindData for every image in
     * subclasses.
     */
    protected String uploadType = "Guarantor";

    protected List<ImageItem> parseDbImage(SPicture picture) {
        // Returns a one-element list because the adapters' addData takes a list. dbImgId keeps the
        // stored row's id on the restored item.
        List<ImageItem> dbImgs = new ArrayList<>();
        ImageItem image = new ImageItem();
        image.sourcePath = picture.sourcePath;
        image.thumbnailPath = picture.thumbnailPath;
        image.dbImgId = picture.id;
        dbImgs.add(image);
        return dbImgs;
    }

    protected void removeDbData(List<SPicture> pictures) {
        for (SPicture pic : pictures) {
            // A new DAO is created for each row deleted.
            new SPictureDao(this).delete(pic);
        }
    }

    protected void addDbPic(ImageItem imageItem, String dbTableId, String dbTableType, int vPosition) {
        // Only non-null images of type 0 are stored; any other image is ignored.
        if (imageItem != null && imageItem.type == 0) {
            SPicture picture = new SPicture();
            picture.tableId = dbTableId;
            picture.tableType = dbTableType;
            picture.vPosition = vPosition;
            picture.sourcePath = imageItem.sourcePath;
            picture.thumbnailPath = imageItem.thumbnailPath;

            new SPictureDao(this).createOrUpdate(picture);
        }
    }

    @Override
    protected void saveToDB() {
        for (ImageItem image : unUploads) {
            addDbPic(image, dbTableId, dbTableType,image.vPosition);
        }
        LogUtils.i(unUploads.toString());
    }

    protected List<SPicture> getDbData() {
        return new SPictureDao(this).queryList(dbTableId, dbTableType);
    }
}
