/*
 * Shows one URL, read from the "extra_url" intent extra, in a WebView with JavaScript enabled. A
 * toolbar is installed as the action bar, shows the URL as its title, and its back icon finishes
 * the activity. Without the extra nothing is loaded.
 */
package com.calbedex.android_sdk.ui.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import sdk.R;

public final class WebViewActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "extra_url";

    public static final void onNavigationClick(WebViewActivity activity, View view) {
        activity.finish();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Installs the toolbar first, so getSupportActionBar returns it for the settings below.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationContentDescription("Back to stories");

        // The back icon simply finishes this activity.
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(this, view));

        WebView webView = findViewById(R.id.webView);

        // URL to show; may be null
        String url = getIntent().getStringExtra(EXTRA_URL);

        webView.getSettings().setJavaScriptEnabled(true);
        // A default WebViewClient keeps link navigation inside this WebView instead of handing
        // links to another app.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            ActionBar titleBar = getSupportActionBar();
            if (titleBar != null) {
                titleBar.setTitle(url);
            }
            webView.loadUrl(url);
        }
    }
}
