/*
 * Describes one topic with its id, content text, image and a boxed is_mycollect flag.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class Topics implements Serializable{


	public Boolean getIs_mycollect() {
		return is_mycollect;
	}

	public void setIs_mycollect(Boolean is_mycollect) {
		this.is_mycollect = is_mycollect;
	}

	private long topic_id;
private String topic_content;
private String topic_img;
/**
 * Boxed Boolean that stays null until set; a bare if on it then throws NullPointerException.
 */
private Boolean is_mycollect;
	/**
	 * The accessors say context while the field is topic_content, so bean-style lookup sees a
	 * property topic_context.
	 */
	public String getTopic_context() {
	return topic_content;
}
public long getTopic_id() {
	return topic_id;
}

	public String getTopic_img() {
		return topic_img;
	}

	public void setTopic_img(String topic_img) {
		this.topic_img = topic_img;
	}

	public void setTopic_context(String topic_context) {
	this.topic_content = topic_context;
}
public void setTopic_id(long topic_id) {
	this.topic_id = topic_id;
}

}
