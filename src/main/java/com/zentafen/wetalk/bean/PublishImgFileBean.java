/*
 * Holds one image of a post being published: its width and height, the local path, an optional
 * upload file name, a compression quality and compressed-copy path, and the large and small
 * addresses on the file server. Apart from toString, each method only reads or writes one field,
 * with no checks. toString prints six of the eight fields and leaves out quality and compImgUrl.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class PublishImgFileBean implements Serializable{
	
	/**
	 * An explicit ID, so the JVM does not derive one from the class shape; changing it makes
	 * earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID=-5326026218814308475L;
	
	/**
	 * Plain doubles with no range check; an unset size reads as 0.0.
	 */
	private double imgWidth;
	private double imgHeight;
	/**本地图片地址*/
	private String localImgUrl;
	/**要上传的文件名,可能为空**/
	private String fileName;
	/**文件服务器图片地址**/
	private String imgUrl;
	/**图片压缩质量**/
	private int quality;
	/**压缩的图片地址**/
	private String compImgUrl;
	/**文件服务器压缩图地址,上传文件后返回**/
	private String imgSmallUrl;

	public String getCompImgUrl() {
		return compImgUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public double getImgHeight() {
		return imgHeight;
	}
	public String getImgSmallUrl() {
		return imgSmallUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}

	public double getImgWidth() {
		return imgWidth;
	}

	public String getLocalImgUrl() {
		return localImgUrl;
	}

	public int getQuality() {
		return quality;
	}

	public void setCompImgUrl(String compImgUrl) {
		this.compImgUrl = compImgUrl;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setImgHeight(double imgHeight) {
		this.imgHeight = imgHeight;
	}

	public void setImgSmallUrl(String imgSmallUrl) {
		this.imgSmallUrl = imgSmallUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setImgWidth(double imgWidth) {
		this.imgWidth = imgWidth;
	}

	public void setLocalImgUrl(String localImgUrl) {
		this.localImgUrl = localImgUrl;
	}
	public void setQuality(int quality) {
		this.quality = quality;
	}

	@Override
	public String toString() {
		// Built with + on String, so null fields print as the text null; a fresh instance gives
		// localImgUrl=null,imgWidth=0.0,imgHeight=0.0,fileName=null,imgUrl=null,imgSmallUrl=null.
		String s="localImgUrl="+this.localImgUrl;
		s+=",imgWidth="+this.imgWidth;
		s+=",imgHeight="+this.imgHeight;
		s+=",fileName="+this.fileName;
		s+=",imgUrl="+this.imgUrl;
		s+=",imgSmallUrl="+this.imgSmallUrl;
		return s;
	}
}
