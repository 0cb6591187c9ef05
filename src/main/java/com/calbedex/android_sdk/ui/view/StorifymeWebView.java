/*
 * A WebView set up for interactive pages, with JavaScript, DOM and database storage, a wide
 * viewport loaded in overview mode, fixed text zoom, automatic media playback and a raised
 * renderer priority. A bridge object is exposed to page scripts under the name "Android". cleanUp
 * removes that name, removes child views and destroys the view.
 */
package com.calbedex.android_sdk.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.stories.CustomWebViewClient;
import app.almenia.CalbedexJsBridge;

@SuppressLint("SetJavaScriptEnabled")
public final class StorifymeWebView extends WebView {
    public final String javascriptInterfaceName;

    public StorifymeWebView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        javascriptInterfaceName = "Android";
        setFocusable(true);
        setFocusableInTouchMode(true);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);

        // API 26 and later use the renderer priority policy, and older versions use the
        // WebSettings render priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false);
        } else {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        settings.setDomStorageEnabled(true);

        // Page text stays at 100 percent regardless of the system font scale.
        settings.setTextZoom(100);

        settings.setLoadsImagesAutomatically(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Audio and video can start without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    public final void addJavaScriptInterface(CalbedexJsBridge storifymeJavaScriptInterface) {
        addJavascriptInterface(storifymeJavaScriptInterface, javascriptInterfaceName);
    }

    public final void setWebViewClient(CustomWebViewClient customWebViewClient) {
        // The cast selects WebView's own setWebViewClient instead of calling this overload again.
        setWebViewClient((WebViewClient) customWebViewClient);
    }

    public final void cleanUp() {
        removeJavascriptInterface(javascriptInterfaceName);
        removeAllViews();
        // destroy comes last. The view must not be used after cleanUp.
        destroy();
    }
}
