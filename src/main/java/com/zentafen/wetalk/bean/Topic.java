/*
 * Describes one topic: a boxed id, an image, content text and a type code (0 recommended, 1 hot, 2
 * normal, per its comment).
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class Topic implements Serializable{
    private static final long serialVersionUID = 5564165575483463086L;

    /**
     * Boxed Long, so the id is null until set; unboxing it into a long then throws
     * NullPointerException.
     */
    private Long topicID;	//话题id
	 private String topicImg; //话题的图片
    private String topicContent; //话题内容
    /**
     * Defaults to 0, so a topic whose type is never set reads as recommended under the code table
     * above.
     */
    private int type;	//类型  0：推荐话题  1:热门话题  2：普通话题
    
    
    
	public String getTopicContent() {
		return topicContent;
	}
	public Long getTopicID() {
		return topicID;
	}
	
	public String getTopicImg() {
		return topicImg;
	}
	public int getType() {
		return type;
	}
	
	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}
	public void setTopicID(Long topicID) {
		this.topicID = topicID;
	}
	
	public void setTopicImg(String topicImg) {
		this.topicImg = topicImg;
	}
	public void setType(int type) {
		this.type = type;
	}



}
