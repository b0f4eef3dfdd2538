/*
 * Holds one post waiting to be published, with its progress state, content type, sync setting,
 * video details, topics, and either single-image fields or a list of PublishImgFileBean entries.
 * Apart from toString, each method only reads or writes one field with no checks, so the int codes
 * documented on state, type and videoPicType are not enforced. toString joins a subset of the
 * fields and, when the image list has entries, appends each entry's own toString.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.List;

public class PublishStateBean implements Serializable {
	
	private static final long serialVersionUID = 7419228452229210970L;
	
	/***
	 * 发表状态
	 *-1:发送失败
	 *0:发送中
	 *1:发布中(图片上传中或其他上传中)
	 */
	private int state;

	/**动态类型
	 * 0 纯文本
	 * 1 单图片 
	 * 2 专辑
	 * 3 视频
	 * **/
	private int type;
	/***
	 * 内容
	 */
	private String content;
	
	/***
	 * 内容设置同步
	 */
	private Integer sync;
	
	/****
	 * 0:用图片
	 * 1:用视频截图
	 */
	private int videoPicType;
	
	/**本地视频地址(相对路径)**/
	private String localVideoUrl;

	/** 视频文件地址**/
	private String viedoUrl;

	/**旋转角度**/
	private Double rotate;
	
	/**围观所在的位置**/
	private String cutposition;
	
	/**1:单图片包含图片以及评论，专辑包含专辑内容以及评论**/
    private List<PublishImgFileBean> imgFileList;
    
    
	/**
	 * Setters keep the caller's list reference, so later changes to that list show through here;
	 * it is null until set.
	 */
	private List<String> topicList;//话题
	
	/**
	 * Top-level file name and image fields sit beside imgFileList, which has its own per-image
	 * names; nothing here ties the two together.
	 */
	private String fileName;
	
	/**图片大图URL地址**/
	private String imgUrl;
	
	/**图片小图URL地址**/
	private String imgSmallUrl;
	/**
	 * Unset sizes read as 0.0, while rotate and sync, being wrappers, read as null.
	 */
	private double imgHeight;
	private double imgWidth;
	
	
	

	public String getContent() {
		return content;
	}
	
	public String getCutposition() {
		return cutposition;
	}
	public String getFileName() {
		return fileName;
	}
	public List<PublishImgFileBean> getImgFileList() {
		return imgFileList;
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
	public String getLocalVideoUrl() {
		return localVideoUrl;
	}
	public Double getRotate() {
		return rotate;
	}
	public int getState() {
		return state;
	}
	
	public Integer getSync() {
		return sync;
	}
	public List<String> getTopicList() {
		return topicList;
	}
	public int getType() {
		return type;
	}
	
	public int getVideoPicType() {
		return videoPicType;
	}
	public String getViedoUrl() {
		return viedoUrl;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	public void setCutposition(String cutposition) {
		this.cutposition = cutposition;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public void setImgFileList(List<PublishImgFileBean> imgFileList) {
		this.imgFileList = imgFileList;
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

	public void setLocalVideoUrl(String localVideoUrl) {
		this.localVideoUrl = localVideoUrl;
	}

	public void setRotate(Double rotate) {
		this.rotate = rotate;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setSync(Integer sync) {
		this.sync = sync;
	}

	public void setTopicList(List<String> topicList) {
		this.topicList = topicList;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public void setVideoPicType(int videoPicType) {
		this.videoPicType = videoPicType;
	}

	public void setViedoUrl(String viedoUrl) {
		this.viedoUrl = viedoUrl;
	}
	
	@Override
	public String toString() {
		
		// state, viedoUrl, topicList, imgUrl, imgSmallUrl and the two sizes are not printed.
		StringBuilder s=new StringBuilder();
		s.append("type="+this.type);
		s.append(",content="+this.content);
		s.append(",sync="+this.sync);
		s.append(",videoPicType="+this.videoPicType);
		s.append(",localVideoUrl="+this.localVideoUrl);
		s.append(",rotate="+this.rotate);
		s.append(",cutposition="+this.cutposition);
		s.append(",fileName="+this.fileName);
		// A null or empty list adds nothing, not even the braces.
		if(this.imgFileList!=null && !this.imgFileList.isEmpty()){
			s.append(",imgFileList={"+this.imgFileList.size());
			for(int i=0;i<this.imgFileList.size();i++){
				// No separator sits between the count and the entries: two images print
				// {20,localImgUrl=...imgSmallUrl=x1,localImgUrl=...}, with the count 2 running
				// into index 0 and each entry into the next index.
				s.append(i+","+this.imgFileList.get(i).toString());
			}
			s.append("}");
		}
		return s.toString();
	}
}
