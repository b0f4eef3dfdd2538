/*
 * Device identifiers and screen metrics; getDensityInt scales by density, rounding half up:
 * density 1.5, h 3 gives 5.
 */
package com.zentafen.wetalk.bean;

public class PhoneInfo {
	public String imsi;
	public String imei;
	public int maxTextureSize;
	public float density;
	public int screenW;
	public int screenH;

	public float getDensityFloat(int h) {
		return density * h;
	}

	public int getDensityInt(int h) {
		return (int) (density * h + 0.5f);
	}
}
