/*
 * Represents one photo in the selector as its file path and whether it is picked; checked starts
 * false and changes only through setChecked.
 */
package com.zentafen.wetalk.bean.model;

import java.io.Serializable;

/**
 * 照片选择器中的一张照片
 */
public class PhotoModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String originalPath;//文件路径
    private boolean checked;//是否已选择

    public String getOriginalPath() {
        return originalPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
