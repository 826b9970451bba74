/*
 * Extends a column's name and link with an image reference, so one object describes an
 * advertisement slide.
 */
package com.elraro.zgstnyy.entity;

/**
 * img: an http:// address, a drawable file name such as "a.png", or "" for the default background.
 */
public class AdvertisementInfo extends ColumnInfo {

    private static final long serialVersionUID = 1L;

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
