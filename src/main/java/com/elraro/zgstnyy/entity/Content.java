/*
 * Serializable holder that JSON parsing fills through its setters: a list of ads, a list of column
 * entries and an end-date string.
 */
package com.elraro.zgstnyy.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Content implements Serializable {

    private static final long serialVersionUID = -6316453096698136464L;
    
    /**
     * A field absent from the JSON stays null, and DataProcess treats ads and datas both null as a
     * failed load.
     */
    private ArrayList<AdvertisementInfo> ads;
    private ArrayList<ColumnInfo> datas;
    private String enddate;

    public ArrayList<AdvertisementInfo> getAds() {
        return ads;
    }

    public ArrayList<ColumnInfo> getDatas() {
        return datas;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setAds(ArrayList<AdvertisementInfo> ads) {
        this.ads = ads;
    }

    public void setDatas(ArrayList<ColumnInfo> datas) {
        this.datas = datas;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

}
