/*
 * Describes an available app update: a version string, the app_url to fetch, a description and an
 * isMust flag. Accessors only read and write fields, and there is no comparison against any
 * installed version.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String version;

	private String app_url;

	private String description;

	/**
	 * Starts as false rather than null, so a new instance reads as not mandatory; setIsMust(null)
	 * can still store null, so callers that unbox it must handle that.
	 */
	private Boolean isMust = false;

	public String getApp_url()
	{
		return app_url;
	}

	public String getDescription()
	{
		return description;
	}

	public Boolean getIsMust()
	{
		return isMust;
	}

	public String getVersion()
	{
		return version;
	}

	public void setApp_url(String app_url)
	{
		this.app_url = app_url;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setIsMust(Boolean isMust)
	{
		this.isMust = isMust;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

}
