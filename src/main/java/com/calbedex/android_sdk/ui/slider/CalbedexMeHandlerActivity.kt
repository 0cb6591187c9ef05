/*
 * Shows one story in a web view, loaded from a handle passed in the launching Intent, and passes
 * playback commands between the SDK, touch input and the page. onCreate sets up the web view
 * client, a playback delegate on the shared CalbedexMe instance and a JavaScript bridge, then
 * loadHandle builds and loads the story URL. onNewIntent loads a new handle into the same screen.
 * Lifecycle, touch and delegate callbacks all send pause and resume to page helpers through
 * evaluateJavascript, while the bridge ends the activity on close, next-story or action events and
 * stores seen and started records.
 */
package com.calbedex.android_sdk.ui.slider

import analytics.Analytics
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.accessibilityservice.AccessibilityServiceInfo
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.calbedex.android_sdk.ui.view.StorifymeWebView
import entity.PresentationEntity
import entity.SeenEntity
import kotlinx.coroutines.launch
import belnelin.model.BrowserType
import belnelin.model.DynamicIntegrationData
import belnelin.model.StoryStartMode
import belnelin.model.Visibility
import org.json.JSONObject
import app.almenia.CalbedexJsBridge
import app.almenia.StoryTouchHandler
import app.almenia.StoryProgressTracker
import app.stories3.StoriesRepository
import app.calbedex.ActionHandler
import sdk.R
import app.calbedex.CalbedexMe
import app.config.Extensions
import app.config.JsonUtils
import app.config.PreferenceKeys
import app.config.Storage
import app.logging.Logger
import app.stories.CustomWebViewClient
import java.nio.charset.Charset

internal class CalbedexMeHandlerActivity : BaseActivity() {

    private lateinit var customWebViewClient: CustomWebViewClient
    private lateinit var webView: StorifymeWebView
    lateinit var imageView: ImageView
    private lateinit var accessibilityManager: AccessibilityManager
    private lateinit var storiesRepository: StoriesRepository

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an initialized SDK the activity closes before any view or field is set up, so
        // onDestroy checks webView and the SDK before touching them.
        if (!CalbedexMe.isInitialized()) {
            finishActivity() // Immediate close/finish of this activity
            return
        }
        window.decorView.setBackgroundColor(CalbedexMe.instance.accentColor)
        setContentView(R.layout.activity_story_handler)

        imageView = findViewById(R.id.imageView)!!
        accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        storiesRepository = StoriesRepository(null, database = CalbedexMe.instance.database)

        // Web view
        customWebViewClient = CustomWebViewClient(this, BrowserType.EXTERNAL_BROWSER, {
            // Fade out the placeholder image
            imageView.animate()
                .setDuration(500L)
                .alpha(0f)
                .setListener(HideImageListener(this))
        })
        // Receive playback commands from the SDK
        CalbedexMe.instance.playbackDelegate = object : ActionHandler() {
            override fun onOpen(controlsVisibility: Visibility) {
                // HIDDEN pauses the story and hides its controls; any other visibility pauses the
                // story only.
                pauseStory(controlsVisibility == Visibility.HIDDEN)
            }

            override fun onSelect(mode: StoryStartMode) {
                // Only FROM_BEGINNING restarts the story; every other mode resumes from the
                // current position.
                resumeStory(mode == StoryStartMode.FROM_BEGINNING)
            }

            override fun onClose() {
                finishActivity() // Immediate close/finish of this activity
            }
        }

        webView = findViewById(R.id.webView)!!
        webView.setBackgroundColor(CalbedexMe.instance.accentColor)
        webView.webViewClient = customWebViewClient
        // Page events such as close, seen and slide changes reach the bridge object declared
        // further down.
        webView.addJavaScriptInterface(storifymeJavaScriptInterface)

        // Load Handle
        loadHandle(intent)
    }

    override fun onDestroy() {
        if (::webView.isInitialized) {
            webView.cleanUp()
        }
        if (CalbedexMe.isInitialized()) CalbedexMe.instance.playbackDelegate = null
        super.onDestroy()
    }

    override fun onEnterAnimationComplete() {
        // Touch handling is attached only after the enter animation ends because it reads the web
        // view's width and height, which are final only after layout.
        super.onEnterAnimationComplete()
        StoryTouchHandler().attachTouchListener(
            webView,
            0,
            webView.width.toFloat(),
            webView.height.toFloat(),
            null,
            {
                // Pause story
                pauseStory(shouldHideUi = false)
            },
            {
                // Resume story
                resumeStory(fromBeginning = null)
            },
            {
                // This path calls finish() directly, while the other close paths go through
                // finishActivity.
                finish()
            }
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadHandle(intent)
    }

    override fun onPause() {
        super.onPause()
        // Turning the client off and pausing stops the story from playing while the activity is
        // not in front; onResume undoes both steps.
        customWebViewClient.setActive(false)
        pauseStory()
    }

    override fun onResume() {
        super.onResume()
        customWebViewClient.setActive(true)
        resumeStory()
    }

    private fun loadHandle(intent: Intent?) {
        // Nothing loads when the Intent has no extras or no "handle" string.
        val extras = intent?.extras ?: return
        extras.getString("handle")?.let { handle ->

            val accountId = CalbedexMe.instance.accountId
            val baseUrl = CalbedexMe.instance.baseUrl
            // The checksum is stored before the progress lookup below, and the bridge later keys
            // slide progress by it.
            handleChecksum = crc32(handle)
            // For example, base "B/", account 7 and handle "promo" give
            // "B/stories/7/promo?platform=android". Each later part starts with & because the ? is
            // already in the URL. The parts are added in this order: accessibility, tutorial,
            // progress, dynamic data, caller parameters.
            var url = "${baseUrl}stories/$accountId/$handle?platform=android"

            val enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
            // TalkBack is detected when any enabled service id contains "TalkBack".
            val isTalkBackEnabled = enabledServices.any { it.id.contains("TalkBack") }

            if (isTalkBackEnabled || Extensions.INSTANCE.isLargeFontEnabled(applicationContext)) {
                url += "&accessibility_mode=true"
            }
            Storage.getLazyInstance().value.run {
                getString(PreferenceKeys.INSTANCE.tutorialPresentedKey()).let { tutorialPresented ->
                    if(tutorialPresented == "null") { // Tutorial not shown yet
                        url += "&show_tutorial=true"
                        putString(PreferenceKeys.INSTANCE.tutorialPresentedKey(), "presented")
                    }
                }
            }

            // Saved progress for this handle is added as a ready-made query fragment. The !!
            // cannot fail because the checksum was set just above.
            StoryProgressTracker.instance.getPageQuery(handleChecksum!!)?.let {
                url += "&$it"
            }

            // Append dynamic data from the intent extras
            val dynamicData = extras.getParcelableArrayList<DynamicIntegrationData>(PreferenceKeys.INSTANCE.dynamicDataKey())
            if (dynamicData != null) {
                // The list is turned into a JSON string; if that gives null, the parameter is
                // dropped.
                val dynamicDataStr = Extensions.INSTANCE.toJsonString(dynamicData.toTypedArray())
                if (dynamicDataStr != null) {
                    url += "&dynamic-data=$dynamicDataStr"
                }
            }
            val queryParams: String? = extras.getString(PreferenceKeys.INSTANCE.queryParamsKey())
            if (queryParams != null)
                // Caller parameters come last, as the string the launcher stored under the same
                // key.
                url += "&$queryParams"

            Logger.log("Launch by Handle: $url")
            webView.loadUrl(url)
        }
    }

    private fun pauseStory(shouldHideUi: Boolean? = null) {
        // Pauses the story; true also hides its controls
        if (shouldHideUi == true) {
            webView.evaluateJavascript("window.storifyme.helpers.pauseStoryAndHideControls()", { })
        } else {
            webView.evaluateJavascript("window.storifyme.helpers.pauseStory()", { })
        }
    }

    private fun resumeStory(fromBeginning: Boolean? = null) {
        // Resumes the story and shows its controls; true (start over) is passed on to the helper,
        // whose form without an argument resumes where the story stands, as after a drag
        if (fromBeginning == true) {
            webView.evaluateJavascript("window.storifyme.helpers.resumeStoryAndShowControls($fromBeginning)", { })
        } else {
            webView.evaluateJavascript("window.storifyme.helpers.resumeStoryAndShowControls()", { })
        }
    }

    // Checksum of the loaded handle, keys the story progress
    private var handleChecksum: Long? = null

    @Suppress("PrivatePropertyName", "SpellCheckingInspection")
    private val storifymeJavaScriptInterface = object : CalbedexJsBridge() {

        override fun onStoryClosed(data: JSONObject) {
            super.onStoryClosed(data)
            finishActivity()
        }

        override fun onOpenNextStory() {
            super.onOpenNextStory()
            finishActivity()
        }

        override fun onStoryAction(data: JSONObject) {
            super.onStoryAction(data)
            finishActivity()
        }

        override fun onStorySeen(json: JSONObject) {
            // A payload without "story" is ignored. Otherwise the seen record is saved and then
            // tracked, in a coroutine tied to the activity's lifecycle.
            val storyId = if (json.has("story")) json.getLong("story") else null
            if(storyId != null)
                lifecycleScope.launch {
                    SeenEntity(storyId).let {
                        storiesRepository.saveSeen(it)
                        Analytics.trackStorySeen(it)
                    }
                }
        }

        override fun onStorySlideOpen(json: JSONObject) {
            super.onStorySlideOpen(json)
            JsonUtils.INSTANCE.getJsonObject(json, "data", null)?.let {

                handleChecksum?.apply { // skip when no handle was loaded
                    // The slide index comes from data.current and is recorded under the same
                    // checksum that loadHandle passes to getPageQuery.
                    StoryProgressTracker.instance.recordSlide(this, it.get("current") as Int)
                }
            }
        }

        override fun onStoryStarted(storyId: Long) {
            lifecycleScope.launch {
                // The presentation record is saved first and then reported to analytics.
                PresentationEntity(storyId).let {
                    storiesRepository.savePresentation(it)
                    Analytics.trackStoryStarted(it)
                }
            }
        }
    }
}

// CRC-32 table (polynomial 0xEDB88320) over the default-charset bytes, without the final inversion
private fun crc32(value: String): Long {
    // Each entry comes from the index shifted right eight times, with the polynomial xored in
    // whenever the bit shifted out was 1.
    val table = (0 until 256).map { n ->
        var c = n.toUInt()
        repeat(8) {
            val bit = c and 1u
            c = c shr 1
            if (bit == 1u) {
                c = c xor 0xEDB88320u
            }
        }
        c
    }
    // The value starts with all bits set. For each byte, the table index is the low byte of byte
    // xor crc, and the remaining bits of crc shift in. For example, byte 0x61 against the start
    // value gives index 0x9E (158).
    var crc = UInt.MAX_VALUE
    for (b in value.toByteArray(Charset.defaultCharset())) {
        // The 0xFF mask keeps the index within 0..255 even for bytes of 0x80 and up, whose toUInt
        // is sign-extended.
        crc = table[((b.toUInt() xor crc) and 0xFFu).toInt()] xor (crc shr 8)
    }
    // The unsigned 32-bit value is widened, so the Long is never negative.
    return crc.toLong()
}
