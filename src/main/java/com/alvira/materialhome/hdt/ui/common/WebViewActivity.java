/*
 * Sets the title and a WebView from the intent extras, then loads the url.
 */
package com.alvira.materialhome.hdt.ui.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.ui.BaseActivity;

/**
 * Shows the "url" extra (a web page or a file:///android_asset page) under the "title" extra.
 */
public class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.titleTv)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * No view on this screen is wired to this listener, so it does nothing.
     */
    @Override
    public void onClick(View v) {
    }
}
