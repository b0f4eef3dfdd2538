/*
 * Serializable record of a type code, a title and a long value, filled either by the
 * three-argument constructor or through its public fields.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class JumpMall implements Serializable {
	private static final long serialVersionUID = -6732775971206580106L;
	public int type;
	public String title;
	public long value;
	
	public JumpMall(){};
	
	public JumpMall(int type, String title, long value) {
		super();
		this.type = type;
		this.title = title;
		this.value = value;
	}
	
}
