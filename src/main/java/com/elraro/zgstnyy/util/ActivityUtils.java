/*
 * Keeps one process-wide list of screens that callers push, and finishes them all on exit, either
 * directly or after a confirmation dialog; it also converts dp to pixels.
 */
package com.elraro.zgstnyy.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Keeps every screen opened, so that exiting closes them all.
 */
public class ActivityUtils {

    private static ActivityUtils instance;

    /**
     * Holds strong references, and nothing here removes a screen except exit, which empties the
     * whole list.
     */
    private ArrayList<Activity> activities = new ArrayList<Activity>();

    public static synchronized ActivityUtils getInstance() {
        if (instance == null) {
            instance = new ActivityUtils();
        }
        return instance;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    /** Finishes every screen pushed. */
    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // The list is cleared after finishing, so a later exit does not finish the same screens
        // again.
        activities.clear();
    }

    public void ConfirmExit(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定要退出吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exit();
                    }
                }).setNegativeButton("取消", null).show();
    }
}
