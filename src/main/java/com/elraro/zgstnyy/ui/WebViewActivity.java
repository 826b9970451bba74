/*
 * Reads the title and url extras from the starting Intent, puts the title in the title bar that
 * initBackTitle sets up, and loads the url in the page view.
 */
package com.elraro.zgstnyy.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elraro.zgstnyy.R;

/**
 * Shows the page at the "url" extra, with the "title" extra in the title bar.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initBackTitle();
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webview);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // A missing url extra makes getStringExtra return null, which is passed to loadUrl.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
