/*
 * Carries share text, link, image and description for an unprefixed target and for three more
 * targets under the qzone_, wb_ and wx_ prefixes. Each group has the same five slots: url,
 * content, title, img and desc. Every field is an independent String with no default, so an unset
 * prefixed field stays null and does not fall back to the unprefixed value; any fallback must be
 * done by the caller. Getters and setters only read and write the matching field.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class ShareInfo implements Serializable{

	/**
	 * Fixed at 1L, so serialized instances stay readable as long as the field layout remains
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String url;
	private String content;
	private String title;
	private String img;
	
	/**
	 * The accessors keep the underscore, as in getQzone_content, so bean-style property lookup
	 * sees names such as qzone_content, wb_url and wx_img.
	 */
	private String qzone_content;
	private String qzone_title;
	private String qzone_url;
	private String qzone_img;
	
	private String wb_url;
	private String wb_img;
	private String wb_content;
	private String wb_title;
	
	private String wx_title;
	private String wx_url;
	private String wx_img;
	private String wx_content;

	
	/**
	 * The desc fields are declared apart from their groups but pair with them: desc with the
	 * unprefixed fields, and qzone_desc, wx_desc and wb_desc with their prefixes.
	 */
	private String desc;
	private String qzone_desc;
	private String wx_desc;
	private String wb_desc;
	
	public String getContent() {
		return content;
	}
	public String getDesc() {
		return desc;
	}
	public String getImg() {
		return img;
	}
	public String getQzone_content() {
		return qzone_content;
	}
	public String getQzone_desc() {
		return qzone_desc;
	}
	public String getQzone_img() {
		return qzone_img;
	}
	public String getQzone_title() {
		return qzone_title;
	}
	public String getQzone_url() {
		return qzone_url;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public String getWb_content() {
		return wb_content;
	}
	public String getWb_desc() {
		return wb_desc;
	}
	public String getWb_img() {
		return wb_img;
	}
	public String getWb_title() {
		return wb_title;
	}
	public String getWb_url() {
		return wb_url;
	}
	public String getWx_content() {
		return wx_content;
	}
	public String getWx_desc() {
		return wx_desc;
	}
	public String getWx_img() {
		return wx_img;
	}
	public String getWx_title() {
		return wx_title;
	}
	public String getWx_url() {
		return wx_url;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setQzone_content(String qzone_content) {
		this.qzone_content = qzone_content;
	}
	public void setQzone_desc(String qzone_desc) {
		this.qzone_desc = qzone_desc;
	}
	public void setQzone_img(String qzone_img) {
		this.qzone_img = qzone_img;
	}
	public void setQzone_title(String qzone_title) {
		this.qzone_title = qzone_title;
	}
	public void setQzone_url(String qzone_url) {
		this.qzone_url = qzone_url;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setWb_content(String wb_content) {
		this.wb_content = wb_content;
	}
	public void setWb_desc(String wb_desc) {
		this.wb_desc = wb_desc;
	}
	public void setWb_img(String wb_img) {
		this.wb_img = wb_img;
	}
	public void setWb_title(String wb_title) {
		this.wb_title = wb_title;
	}
	public void setWb_url(String wb_url) {
		this.wb_url = wb_url;
	}
	public void setWx_content(String wx_content) {
		this.wx_content = wx_content;
	}
	public void setWx_desc(String wx_desc) {
		this.wx_desc = wx_desc;
	}
	public void setWx_img(String wx_img) {
		this.wx_img = wx_img;
	}
	public void setWx_title(String wx_title) {
		this.wx_title = wx_title;
	}
	public void setWx_url(String wx_url) {
		this.wx_url = wx_url;
	}


}
