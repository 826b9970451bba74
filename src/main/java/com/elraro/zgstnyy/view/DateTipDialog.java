/*
 * Builds an alert that can't be cancelled, whose single positive button finishes every screen
 * registered with ActivityUtils.
 */
package com.elraro.zgstnyy.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elraro.zgstnyy.util.ActivityUtils;

/**
 * Shown when the content's end date has passed; its only button exits the app.
 */
public class DateTipDialog extends AlertDialog {

    public DateTipDialog(Context context) {
        super(context);
        setTitle("提示");
        setMessage("内容已过有效期，请更新后再使用。");
        // The back key and taps outside can't dismiss it, so exiting is the only way out.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityUtils.getInstance().exit();
            }
        });
    }
}
