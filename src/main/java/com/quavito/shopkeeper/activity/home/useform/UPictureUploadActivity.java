/*
 * Base for photo-form screens that keeps pending pictures in a local table through UPictureDao,
 * keyed by dbTableId, dbTableType and grid number vPosition. saveToDB writes each entry of
 * unUploads there, getDbData reads them back for the current table, and parseDbImage turns a
 * stored row into an ImageItem for an adapter.
 */
package com.quavito.shopkeeper.activity.home.useform;

import com.quavito.shopkeeper.activity.takephoto.SelectPhotoReturnActivityV2;
import com.quavito.shopkeeper.db.dao.UPictureDao;
import com.quavito.shopkeeper.db.model.UPicture;
import com.quavito.shopkeeper.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public abstract class UPictureUploadActivity extends SelectPhotoReturnActivityV2 {

    /**
     * Main type that subclasses send with their photo requests and pass to bindData.
     */
    protected String uploadType = "Gua";

    /*
    * 转化数据库格式
    * */
    protected List<ImageItem> parseDbImage(UPicture picture){
        // The row is wrapped in a one-element list because the adapters' addData takes a list;
        // dbImgId ties the item to its stored row.
        List<ImageItem> list = new ArrayList<>();
        ImageItem imageItem = new ImageItem();
        imageItem.sourcePath = picture.sourcePath;
        imageItem.thumbnailPath = picture.thumbnailPath;
        imageItem.dbImgId = picture.id;
        list.add(imageItem);
        return list;
    }
    /*
    * 删除数据库中的图片
    * */
    protected void removeDbData(List<UPicture> datalist){
        for (UPicture p : datalist) {
            new UPictureDao(this).delete(p);
        }
    }

    /*
    * 存储数据库,保存
    * */
    protected void addDbPic(ImageItem i, String tableId, String tableType, int vPosition){
        // Null items are skipped, and so is any item whose type is not 0.
        if (i != null && i.type == 0) {
            UPicture p = new UPicture();
            p.tableId = tableId;
            p.tableType = tableType;
            p.vPosition = vPosition;
            p.sourcePath = i.sourcePath;
            p.thumbnailPath = i.thumbnailPath;
            new UPictureDao(this).createOrUpdate(p);
        }
    }

    @Override
    protected void saveToDB() {
        //添加所有未上传的数据到数据库
        for (ImageItem i : unUploads){
            addDbPic(i, dbTableId, dbTableType, i.vPosition);
        }
    }

    /*
    * 获取数据库中的图片数据
    * */
    protected List<UPicture> getDbData(){
        UPictureDao dao = new UPictureDao(this);
        // Only rows matching both the current dbTableId and dbTableType are returned.
        return dao.queryList(dbTableId, dbTableType);
    }

}
