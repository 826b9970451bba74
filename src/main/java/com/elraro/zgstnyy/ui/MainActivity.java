/*
 * Home screen built from downloaded content. onCreate shows a blocking progress dialog and loads
 * Content on a pool thread through DataProcess.getInfo. That thread checks the end date, stores
 * the ad and column lists in fields and posts a message to the handler. On the UI thread, message
 * 0 builds the banner flipper and column list, 1 shows a no-data toast, 2 steps the banner and 3
 * shows the expiry dialog. A scheduled executor created in onResume posts message 2 every three
 * seconds until onDestroy shuts it down.
 */
package com.elraro.zgstnyy.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.elraro.zgstnyy.R;
import com.elraro.zgstnyy.bll.DataProcess;
import com.elraro.zgstnyy.entity.AdvertisementInfo;
import com.elraro.zgstnyy.entity.ColumnInfo;
import com.elraro.zgstnyy.entity.Content;
import com.elraro.zgstnyy.util.ActivityUtils;
import com.elraro.zgstnyy.util.AsynImageLoader;
import com.elraro.zgstnyy.util.ResourcePool;
import com.elraro.zgstnyy.util.VersionUtil;
import com.elraro.zgstnyy.view.DateTipDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity {
    
    private ViewFlipper picFlipper;
    private LinearLayout columnLayout;
    private ProgressDialog progressDialog;
    private Animation leftInAnimation;
    private Animation leftOutAnimation;
    private Animation rightInAnimation;
    private RelativeLayout title;
    private ArrayList<AdvertisementInfo> advertisementInfos;
    private ArrayList<ColumnInfo> columnInfos;
    private AsynImageLoader imageLoader;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Zero-padded yyyy-MM-dd strings sort the same as the dates they name, which the expiry check
     * relies on when it compares strings.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
    DateTipDialog tipDialog;
    /**
     * Number of columns shown, capped at 7 by the loader before initContent reads it.
     */
    private int mColumnNum = 7;
    private int currentWidthLength;
    /**
     * Width in dp of the first column; each later column grows or shrinks by LENGTH dp.
     */
    private int INITIAL_WIDTH_LENGTH = 110;
    private int LENGTH = 30;
    /**
     * Set by the loader thread when today is past the end date, and on success it suppresses the
     * version check.
     */
    boolean empire;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Sent only after the loader has filled both lists and mColumnNum, so initContent can
            // read them.
            case 0:
                // 初始化界面元素
                if(!empire){
                    VersionUtil.getInstance(MainActivity.this).versionCheck();
                }
                initContent();
                progressDialog.cancel();
                break;
            case 1:
                Toast.makeText(MainActivity.this, "未获得数据", Toast.LENGTH_SHORT).show();
                progressDialog.cancel();
                break;
            case 2:
                picFlipper.setInAnimation(leftInAnimation);
                picFlipper.setOutAnimation(leftOutAnimation);
                picFlipper.showNext();
                break;
            case 3:
                //verify empire date
                tipDialog = new DateTipDialog(MainActivity.this);
                tipDialog.show();
                break;
            default:
                break;
            }
        }

    };
    /**
     * Runs on the executor thread, so it only posts message 2 and leaves the flipper change to the
     * UI thread.
     */
    Runnable scrollTask = new Runnable() {

        public void run() {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    };

    private void initView() {
        columnLayout = (LinearLayout) findViewById(R.id.columnLayout);
        picFlipper = (ViewFlipper) findViewById(R.id.backPicFlipper);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        title = (RelativeLayout) findViewById(R.id.title);
        title.getBackground().setAlpha(180);
        // 设置左进左出动画
        leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
        leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.left_out);
        // 设置右进动画
        rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.right_in);
    }

    /**
     * 栏目宽度从此序号之后开始递减
     */
    public int getReduceColumn() {
        // Returns the integer half of the count, except 1 for a single column, and columns after
        // this index shrink. With 7 columns it returns 3, giving widths of 110, 140, 170, 200,
        // 170, 140 and 110 dp.
        if (mColumnNum == 1) {
            return 1;
        } else {
            return (mColumnNum / 2);
        }
    }

    private void initContent() {
        // An empty ad list adds no banners, but the timer is still scheduled.
        for (int imgID = 0; imgID < advertisementInfos.size(); imgID++) {
            final AdvertisementInfo advertisementInfo = advertisementInfos.get(imgID);
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String imgStr = advertisementInfos.get(imgID).getImg();
            if(imgStr.startsWith("http://")){
                imageLoader.showImageAsyn(imageView, advertisementInfo.getImg(), R.drawable.activity_main_bg, false); 
            }else{
                if("".equals(imgStr)){
                    imageView.setImageResource(R.drawable.activity_main_bg);
                }else{
                    String[] contents = advertisementInfos.get(imgID).getImg().split("\\.");
                    imageView.setImageResource(this.getResources().getIdentifier(
                            contents[0], "drawable", "com.elraro.zgstnyy"));
                } 
            }
                      
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("url", advertisementInfo.getUrl());
                    intent.putExtra("title", advertisementInfo.getName());
                    startActivity(intent);
                }
            });

            picFlipper.addView(imageView);
        }

        // The first step comes after 3 seconds, then one every 3 seconds. The task posts to the
        // handler because the flipper may change only on the UI thread.
        scheduledExecutorService.scheduleAtFixedRate(scrollTask, 3, 3, TimeUnit.SECONDS);
        
        for (int i = 0; i < mColumnNum; i++) {
            // i stays below mColumnNum, which never exceeds the list size, so a list of 10 shows
            // its first 7.
            final ColumnInfo columnInfo = columnInfos.get(i);
            // Widths climb by LENGTH up to index getReduceColumn and fall after it; with 4 columns
            // they are 110, 140, 170 and 140 dp.
            if (i == 0) {
                currentWidthLength = INITIAL_WIDTH_LENGTH;
            } else if (i > getReduceColumn()) {
                currentWidthLength -= LENGTH;
            } else {
                currentWidthLength += LENGTH;
            }
            int width = ActivityUtils.dip2px(this, currentWidthLength);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = ActivityUtils.dip2px(this , 1.0F);
            layoutParams.leftMargin = ActivityUtils.dip2px(this , 1.0F);
            TextView textView = new TextView(this);
            int padding = ActivityUtils.dip2px(this, 10.0F);
            textView.setPadding(padding, padding, padding, padding);
            textView.setBackgroundResource(R.drawable.text_list_selector);
            textView.getBackground().setAlpha(200);
            textView.setTextSize(20);
            textView.setSingleLine(true);
            textView.setText(columnInfo.getName());
            textView.setGravity(Gravity.RIGHT);
            textView.setAnimation(rightInAnimation);
            columnLayout.addView(textView, layoutParams);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("url", columnInfo.getUrl());
                    intent.putExtra("title", columnInfo.getName());
                    startActivity(intent);
                }
            });
            
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        imageLoader = new AsynImageLoader(this);
        progressDialog.show();
        // Network and file work run off the UI thread, and results reach the UI only through
        // handler messages.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Content data = DataProcess.getInfo(getResources().getString(R.string.data_url),
                        MainActivity.this);
                String date = sdf.format(new   Date());
                String empireDate = data != null ? data.getEnddate() : null;
                // A missing or empty end date falls back to the bundled enddate string, the same
                // default AboutActivity shows.
                if(empireDate == null || "".equals(empireDate)){
                    empireDate = getString(R.string.enddate);
                }
                // Only a date strictly after counts. If the end date holds more text after the
                // day, today's date is a prefix of it and compares lower, so the end day itself
                // still counts as valid.
                if(date.compareTo(empireDate) > 0){
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                    // Written before message 0 is sent below, so the handler sees it when deciding
                    // on the version check.
                    empire = true;
                }
                Message msg = new Message();
                if (data != null) {
                    if(data.getDatas() != null){
                        //栏目信息
                        columnInfos = data.getDatas();                       
                    }else{
                        columnInfos = new ArrayList<ColumnInfo>();
                    }
                    
                    // ResourcePool gets the full column list, not only the first 7 shown here.
                    ResourcePool.getInstance().setColumnInfos(columnInfos);
                    //广告信息
                    if(data.getAds() != null){
                        advertisementInfos = data.getAds();
                    }else{
                        advertisementInfos = new ArrayList<AdvertisementInfo>();
                    }
                    // For example, 10 columns show 7, and 3 columns show 3.
                    mColumnNum = columnInfos.size() > 7 ? 7 : columnInfos.size();
                    
                    msg.what = 0;
                }else{
                    // With no content at all, the handler shows a toast and closes the dialog
                    // without building any views.
                    msg.what = 1;
                }
                handler.sendMessage(msg);
            }

        });

    }

    @Override
    protected void onDestroy() {
        // Stops the banner timer so no more step messages are posted for a finished screen.
        if (!scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Takes a View so it can act as a click handler, and opens MoreActivity.
     */
    public void showMore(View view) {
        Intent intent = new Intent(this, MoreActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtils.getInstance().ConfirmExit(this);
            // Back only goes through the exit confirmation; other keys get default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Created once and kept across resumes. initContent schedules on it, so it must exist
        // before message 0 is handled.
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
