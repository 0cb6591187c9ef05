/*
 * Robolectric tests of WebViewActivity. Started with a URL in "extra_url", it titles its toolbar
 * with that URL, loads the URL in its WebView, and finishes when the toolbar's back button is
 * clicked. Started without one, it loads nothing.
 */
package com.calbedex.android_sdk.ui.view

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.R

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun aLinkTappedInAStoryOpensItsUrlUnderAToolbarWithABackButton() {
        val url = "https://localhost/offers"
        // What a story page's web view client sends for a tapped link (SliderActivityTest checks that).
        val link = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("extra_url", url)
        // setup() drives the activity through create, start and resume, so the views and the
        // loaded URL are in place.
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, link).setup().get()
        val toolbar = activity.requireViewById<Toolbar>(R.id.toolbar)
        assertEquals(url, toolbar.title)
        assertEquals(url, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // The back button is found by its content description. single() fails unless exactly one
        // view matches.
        val back = ArrayList<View>().apply {
            toolbar.findViewsWithText(this, "Back to stories", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        }.single()
        back.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutAUrlNothingIsLoaded() {
        val activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        // lastLoadedUrl stays null when loadUrl was never called.
        assertNull(shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
