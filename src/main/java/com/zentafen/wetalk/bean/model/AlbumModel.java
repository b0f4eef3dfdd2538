/*
 * Describes one album in the photo selector as its name, a photo count, the path of the photo used
 * as its cover, and whether it is the album being shown.
 */
package com.zentafen.wetalk.bean.model;

import java.io.Serializable;

/**
 * 照片选择器中的一个相册
 */
public class AlbumModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;//相册名
    private int count;//照片数量
    private String recent;//封面, 最新一张照片的路径
    private boolean check;//是否为当前相册

    /**
     * With this constructor check starts false; the four-argument form chains here and then sets
     * it.
     */
    public AlbumModel(String name, int count, String recent) {
        this.name = name;
        this.count = count;
        this.recent = recent;
    }

    public AlbumModel(String name, int count, String recent, boolean check) {
        this(name, count, recent);
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getRecent() {
        return recent;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Adds one to count in place; recent is left unchanged, so the cover stays the path given to
     * the constructor.
     */
    public void increaseCount() {
        count++;
    }
}
