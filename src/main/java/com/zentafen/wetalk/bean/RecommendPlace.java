/*
 * Holds one recommended place: date type and theme IDs, the theme title, description and city, an
 * image address, a street address, coordinates and a selection flag. Each method only reads or
 * writes one field.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class RecommendPlace implements Serializable{
	/**
	 * A fixed ID, so the JVM does not derive one from the field layout; earlier serialized copies
	 * stay readable while changes remain compatible.
	 */
	private static final long serialVersionUID = 1L;
	private long dateTypeId;
	private long themeId;
	private String themeTitle;
	private String themeDesc;
	private String imgURL;
	private String address;
	/**
	 * The coordinates are Doubles and may be null, while the two IDs are long and read 0 when
	 * unset; nothing checks that latitude and longitude fall within their valid ranges.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * The name isSelected makes the accessors isSelected() and setSelected(); it starts false and
	 * changes only through the setter.
	 */
	private boolean isSelected;
	private String  themeCity;

	/**
	 * 推荐地点
	 */
	public RecommendPlace() {
		super();
	}
	public String getAddress() {
		return address;
	}
	public long getDateTypeId() {
		return dateTypeId;
	}
	public String getImgURL() {
		return imgURL;
	}
	public Double getLatitude() {
		return latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public String getThemeCity() {
		return themeCity;
	}
	public String getThemeDesc() {
		return themeDesc;
	}
	public long getThemeId() {
		return themeId;
	}
	public String getThemeTitle() {
		return themeTitle;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setDateTypeId(long dateTypeId) {
		this.dateTypeId = dateTypeId;
	}
	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setThemeCity(String themeCity) {
		this.themeCity = themeCity;
	}
	public void setThemeDesc(String themeDesc) {
		this.themeDesc = themeDesc;
	}
	public void setThemeId(long themeId) {
		this.themeId = themeId;
	}
	public void setThemeTitle(String themeTitle) {
		this.themeTitle = themeTitle;
	}

	


	
}
