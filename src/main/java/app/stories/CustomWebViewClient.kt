package app.stories

import android.app.Activity
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import belnelin.model.BrowserType
import com.calbedex.android_sdk.ui.view.WebViewActivity

/**
 * Tells [onPageLoaded] when a page has loaded, and opens the links a user taps in the browser the
 * [browserType] names: the app's [WebViewActivity] or an outside browser. While inactive it does
 * neither.
 */
class CustomWebViewClient(
    private val activity: Activity,
    private val browserType: BrowserType,
    private val onPageLoaded: () -> Unit,
) : WebViewClient() {

    /**
     * Starts active, so loads and taps are handled until setActive(false) is called.
     */
    private var active = true

    fun setActive(active: Boolean) {
        this.active = active
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // While inactive, page loads are not reported.
        if (active) onPageLoaded()
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Loads the page starts itself (redirects, scripts) stay in this web view.
        if (!request.hasGesture()) return false
        if (active) {
            val intent = if (browserType == BrowserType.IN_APP_BROWSER) {
                // The URL travels under "extra_url", the key WebViewActivity is opened with.
                Intent(activity, WebViewActivity::class.java).putExtra("extra_url", request.url.toString())
            } else {
                Intent(Intent.ACTION_VIEW, request.url)
            }
            activity.startActivity(intent)
        }
        // Returns true even while inactive, so a tapped link never loads in this web view.
        return true
    }
}
