package com.quavito.shopkeeper.model;

import java.io.Serializable;

public class ImageItem implements Serializable{
	public String imageId;
	public String thumbnailPath;//缩略图地址
	public String sourcePath;//大图地址
	public boolean isSelected = false;//是否添加或删除
	public int type = 0;//0正常，1缺失
	public int dbImgId = -1;//数据ID，新建的为-1
	public Bean paramsBean;//上传参数之类的信息
	public String url;//图片服务器路径
	public int status = 0;//图片上传状态，0失败 ，1成功
	public int vPosition;
}
