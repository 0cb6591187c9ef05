package com.calbedex.android_sdk.ui.view

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import app.stories.CustomWebViewClient
import belnelin.model.BrowserType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.R

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    private fun tap(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun aLinkTappedInAStoryOpensItsUrlUnderAToolbarWithABackButton() {
        val story = Robolectric.setupActivity(Activity::class.java)
        val url = "https://localhost/offers"
        assertTrue(CustomWebViewClient(story, BrowserType.IN_APP_BROWSER) {}.shouldOverrideUrlLoading(WebView(story), tap(url)))

        val activity = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(story).nextStartedActivity).setup().get()
        val toolbar = activity.requireViewById<Toolbar>(R.id.toolbar)
        assertEquals(url, toolbar.title)
        assertEquals(url, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        val back = ArrayList<View>().apply {
            toolbar.findViewsWithText(this, "Back to stories", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        }.single()
        back.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutAUrlNothingIsLoaded() {
        val activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        assertNull(shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
