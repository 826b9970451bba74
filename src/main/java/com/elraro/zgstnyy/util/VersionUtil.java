/*
 * Checks for a different app version at most once per calendar day. The date of the last check is
 * stored in the config preferences, the server version is fetched on a background thread through
 * DataProcess, and a dialog is posted to the main looper when that version differs from the
 * installed versionName.
 */
package com.elraro.zgstnyy.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.elraro.zgstnyy.R;
import com.elraro.zgstnyy.bll.DataProcess;
import com.elraro.zgstnyy.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Compares the server's version with the app's, at most once a day.
 */
public class VersionUtil {

    private static VersionUtil instance;

    private Context context;

    public static synchronized VersionUtil getInstance(Context context) {
        if (instance == null) {
            instance = new VersionUtil();
        }
        // The context is replaced on every call, so the check uses the context of the latest
        // caller.
        instance.context = context;
        return instance;
    }

    public void versionCheck() {
        final Context context = this.context;
        SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (today.equals(preferences.getString(BaseActivity.Version_Check_Date, null))) {
            return;
        }
        // The date is saved before the fetch, so a failed or unreachable server still counts as
        // today's check.
        preferences.edit().putString(BaseActivity.Version_Check_Date, today).commit();
        final Handler handler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String version = DataProcess.getServerVersion(context
                        .getString(R.string.version_url));
                String current;
                try {
                    current = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    return;
                }
                // Any difference shows the dialog, not only a higher version; a null server
                // version shows nothing.
                if (version != null && !version.equals(current)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(context).setTitle("版本更新")
                                    .setMessage("发现新版本 " + version)
                                    .setPositiveButton("确定", null).show();
                        }
                    });
                }
            }
        }).start();
    }
}
