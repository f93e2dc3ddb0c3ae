/*
 * Plain holder for one group of images: its name, count, selection flag and item list.
 */
package com.quavito.shopkeeper.model;

import java.util.List;

/**
 * 封装相册集合
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;//文件夹名称
	public boolean selected=false ;
	public List<ImageItem> imageList;
}
