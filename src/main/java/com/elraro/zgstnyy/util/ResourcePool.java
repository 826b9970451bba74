/*
 * Process-wide singleton that holds the content end date and the column list for all screens;
 * MoreActivity reads the list to build its rows.
 */
package com.elraro.zgstnyy.util;

import com.elraro.zgstnyy.entity.ColumnInfo;

import java.util.ArrayList;

/**
 * Values shared between screens: the content end date and the loaded columns.
 */
public class ResourcePool {

    private static ResourcePool instance;

    private String empireDate;
    /**
     * Starts empty rather than null, so readers that come before any setter see zero columns; the
     * setter replaces the list object itself.
     */
    private ArrayList<ColumnInfo> columnInfos = new ArrayList<ColumnInfo>();

    public static synchronized ResourcePool getInstance() {
        if (instance == null) {
            instance = new ResourcePool();
        }
        return instance;
    }

    public String getEmpireDate() {
        return empireDate;
    }

    public void setEmpireDate(String empireDate) {
        this.empireDate = empireDate;
    }

    public ArrayList<ColumnInfo> getColumnInfos() {
        return columnInfos;
    }

    public void setColumnInfos(ArrayList<ColumnInfo> columnInfos) {
        this.columnInfos = columnInfos;
    }
}
