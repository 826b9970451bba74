/*
 * Builds the More screen's list from the columns held in ResourcePool, followed by one fixed About
 * row, and routes each tap by its position. Rows below the column count open WebViewActivity with
 * that column's url and title extras, and the last row opens AboutActivity.
 */
package com.elraro.zgstnyy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elraro.zgstnyy.R;
import com.elraro.zgstnyy.entity.ColumnInfo;
import com.elraro.zgstnyy.util.ResourcePool;

import java.util.ArrayList;

/**
 * Lists every loaded column, then an About entry.
 */
public class MoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        initBackTitle();
        // The list is captured once, and the click handler indexes this same object, so positions
        // match the names built here even if ResourcePool later gets a new list.
        final ArrayList<ColumnInfo> columnInfos = ResourcePool.getInstance().getColumnInfos();
        ArrayList<String> names = new ArrayList<String>();
        for (ColumnInfo columnInfo : columnInfos) {
            names.add(columnInfo.getName());
        }
        names.add("关于");
        ListView list = (ListView) findViewById(R.id.more_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // With 8 columns, positions 0 to 7 open pages and position 8 is About.
                if (position < columnInfos.size()) {
                    intent = new Intent(MoreActivity.this, WebViewActivity.class);
                    intent.putExtra("url", columnInfos.get(position).getUrl());
                    intent.putExtra("title", columnInfos.get(position).getName());
                } else {
                    intent = new Intent(MoreActivity.this, AboutActivity.class);
                }
                startActivity(intent);
            }
        });
    }
}
