/*
 * About screen: hides the title logo and more button, and shows the about text and a back button
 * that closes the screen. It also shows the end date that DataProcess stored in ResourcePool.
 */
package com.elraro.zgstnyy.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.zgstnyy.R;
import com.elraro.zgstnyy.util.ResourcePool;

public class AboutActivity extends BaseActivity {
    Button more_btn;
    Button back_btn;
    ImageView title_logo;
    TextView about;
    TextView empireDate;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate removes the title bar, which Android allows only before
        // setContentView, so this call has to stay first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        title_logo = (ImageView)findViewById(R.id.title_logo);
        title_logo.setVisibility(View.GONE);

        about = (TextView)findViewById(R.id.about);
        about.setVisibility(View.VISIBLE);
        
        back_btn = (Button) findViewById(R.id.back_btn);
        more_btn = (Button) findViewById(R.id.more_btn);
        more_btn.setVisibility(View.GONE);
        back_btn.setVisibility(View.VISIBLE);
        empireDate = (TextView)findViewById(R.id.empireDate);
        String empireDateStr = ResourcePool.getInstance().getEmpireDate();
        // Shows the first 10 characters, the yyyy-MM-dd part. With no stored end date, shows the
        // bundled one that MainActivity's check falls back to.
        if(empireDateStr == null || "".equals(empireDateStr)){
            empireDateStr = getString(R.string.enddate);
        }
        empireDate.setText(empireDateStr.substring(0, 10));
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Finishing returns to whichever screen opened this one.
                AboutActivity.this.finish();
            }
        });
    }
}
