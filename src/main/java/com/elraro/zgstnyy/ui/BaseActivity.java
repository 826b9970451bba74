/*
 * Common base for the app's screens. onCreate initialises JPush, pushes the activity onto the
 * ActivityUtils stack, removes the title bar and locks portrait. It also starts with the keyboard
 * hidden and the window resizing for it. Subclasses may then use helpers for a back-only title
 * bar, hiding the keyboard and switching screen brightness.
 */
package com.elraro.zgstnyy.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.elraro.zgstnyy.R;
import com.elraro.zgstnyy.util.ActivityUtils;

public class BaseActivity extends Activity {
    public static final String Version_Check_Date = "Version_Check_Date";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JPushInterface.init(this);
        ActivityUtils.getInstance().pushActivity(this);
        // Android accepts this request only before content is set, which is why subclasses must
        // call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /** Title bar with only the back button, which closes this screen. */
    protected void initBackTitle() {
        // Needs a layout with title_logo, more_btn and back_btn already set by setContentView, or
        // findViewById returns null here.
        findViewById(R.id.title_logo).setVisibility(View.GONE);
        findViewById(R.id.more_btn).setVisibility(View.GONE);
        View back = findViewById(R.id.back_btn);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void hideKeyBoard(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void dayTimeMode() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        this.getWindow().setAttributes(lp);
    }

    public void nightMode() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Brightness is a 0 to 1 fraction that overrides the system setting for this window only.
        // dayTimeMode hands control back by setting BRIGHTNESS_OVERRIDE_NONE.
        lp.screenBrightness = 0.04f;
        this.getWindow().setAttributes(lp);
    }
}
