package app.almenia

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.calbedex.CalbedexMe
import app.config.Extensions
import app.stories.CustomWebViewClient
import belnelin.model.AudioState
import belnelin.model.BrowserType
import belnelin.model.ContentType
import belnelin.model.DynamicIntegrationData
import com.calbedex.android_sdk.ui.slider.SliderActivity
import com.calbedex.android_sdk.ui.view.StorifymeWebView
import entity.AdConfig
import java.lang.ref.WeakReference
import org.json.JSONObject
import relation.StoryWithSeenState
import sdk.R

/**
 * One page of the player: the story's web page, which talks to the player through its JS bridge,
 * with swipe-to-close touch handling, the widget's sound setting and an accessibility action that
 * closes the player. Commands for "the current page" are acted on only by the page at that
 * position; commands without one pause every page but resume only the one the user sees (resumed).
 */
class StoryPageFragment : Fragment(), StoryEventListener {

    lateinit var webView: StorifymeWebView
    private lateinit var story: StoryWithSeenState
    private var position = 0
    private lateinit var audioControl: AudioControl
    private lateinit var urlBehaviour: BrowserType
    private var listener: WeakReference<StoryInteractionListener>? = null
    private var dynamicData: Array<DynamicIntegrationData>? = null
    private var contentType = ContentType.STORY

    /** Shorts page vertically, so they close with the vertical handler; stories with the horizontal one. */
    private val touchController: StoryTouchController by lazy {
        if (contentType == ContentType.SHORTS) StoryTouchHandler() else StoryTouchListener()
    }
    private var playbackState = PlaybackState.PAUSED
    private var accessibilityMode = false

    /** Set while a drag of the pager paused this page; the page resumes if the pager settles on it again. */
    private var resumePending = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_story_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as SliderActivity
        webView = view.findViewById(R.id.webView)!!
        webView.setWebViewClient(CustomWebViewClient(activity, urlBehaviour) {})
        webView.addJavaScriptInterface(activity.storifymeJavaScriptInterface)
        activity.addScrollablePage(this)
        val metrics = resources.displayMetrics
        touchController.attachTouchListener(
            webView, position, metrics.widthPixels.toFloat(), metrics.heightPixels.toFloat(), listener,
            { pauseStory() }, { resumeStory() }, { listener?.get()?.closeCurrentStory() },
        )
        ViewCompat.setAccessibilityDelegate(
            webView,
            StoryAccessibilityDelegate(this, getString(R.string.story_close_action)) { listener?.get()?.closeCurrentStory() },
        )
        accessibilityMode = listener?.get()?.isTalkBackEnabled() == true
        loadStory()
    }

    /** A story with its own content shows it; the others load their page with the player's query. */
    private fun loadStory() {
        val row = story.story
        row.content?.let {
            webView.loadDataWithBaseURL(CalbedexMe.instance.baseUrl, it, "text/html", "utf-8", null)
            return
        }
        var url = "${row.url}?platform=android"
        if (accessibilityMode || Extensions.INSTANCE.isLargeFontEnabled(requireContext())) {
            url += "&accessibility_mode=true"
        }
        StoryProgressTracker.instance.getPageQuery(row.id)?.let { url += "&$it" }
        dynamicData?.let { Extensions.INSTANCE.toJsonString(it) }?.let { url += "&dynamic-data=" + Uri.encode(it) }
        webView.loadUrl(url)
    }

    override fun onResume() {
        super.onResume()
        resumeStory()
        audioControl.applySound(story.story.id, webView, false)
    }

    override fun onPause() {
        pauseStory()
        super.onPause()
    }

    override fun onDestroyView() {
        (activity as? SliderActivity)?.removeScrollablePage(this)
        webView.cleanUp()
        super.onDestroyView()
    }

    private fun script(script: String) {
        webView.evaluateJavascript("window.storifyme.helpers.$script", null)
    }

    override fun onPlaybackReady(page: Int) {
        if (page == position) audioControl.applySound(story.story.id, webView, false)
    }

    override fun togglePlayback(page: Int) {
        if (page != position) return
        if (playbackState == PlaybackState.PLAYING) pauseStory() else resumeStory()
    }

    override fun showNextStory(page: Int) {
        if (page == position) (activity as? SliderActivity)?.storifymeJavaScriptInterface?.onOpenNextStory()
    }

    override fun showPreviousStory(page: Int) {
        if (page == position) (activity as? SliderActivity)?.storifymeJavaScriptInterface?.onOpenPrevStory()
    }

    override fun onPageScrollStateChanged(state: Int, page: Int) {
        if (page != position) return
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            pauseStory()
            resumePending = true
        } else if (state == ViewPager2.SCROLL_STATE_IDLE && resumePending) {
            resumePending = false
            resumeStory()
        }
    }

    /** The pager left [pageIndex] during a drag: that page stays paused. */
    fun cancelPendingResume(pageIndex: Int) {
        if (pageIndex == position) resumePending = false
    }

    override fun showNotification(page: Int, title: String, subtitle: String?, value: Double) {
        if (page != position) return
        script("showNotification(${JSONObject.quote(title)}, ${subtitle?.let { JSONObject.quote(it) }}, $value)")
    }

    override fun onAudioStateChanged(audioState: AudioState, page: Int) {
        if (page != position) return
        audioControl.state = audioState
        script("playStorySound(${audioState == AudioState.UNMUTED})")
    }

    /** Keeps the slide the story opened, where it resumes next time. */
    override fun onSlideOpen(payload: JSONObject, page: Int, pageCount: Int) {
        if (page != position) return
        payload.optJSONObject("data")?.takeIf { it.has("current") }?.let {
            StoryProgressTracker.instance.saveSlide(story.story.id, it.optInt("current"))
        }
    }

    override fun onScreenReaderStateChanged(isActive: Boolean) {
        accessibilityMode = isActive
        loadStory()
    }

    /** While the page holds the touch for itself, the swipe handling lets every touch through. */
    override fun setTouchHeld(isHeld: Boolean) {
        touchController.setEnabled(!isHeld)
    }

    override fun pauseStory(hideControls: Boolean?) {
        playbackState = PlaybackState.PAUSED
        script(if (hideControls == true) "pauseStoryAndHideControls()" else "pauseStory()")
    }

    override fun resumeStory(fromBeginning: Boolean?) {
        if (!isResumed) return
        playbackState = PlaybackState.PLAYING
        script(if (fromBeginning == true) "resumeStoryAndShowControls(true)" else "resumeStoryAndShowControls()")
    }

    /** Answers the page's STORAGE_GET with the stored value, on the page of that story. */
    fun executeJavaScriptFunction(key: String, value: String, storyId: Long) {
        if (storyId != story.story.id) return
        script("onStorageGet(${JSONObject.quote(key)}, ${JSONObject.quote(value)})")
    }

    companion object {
        /** The source and the two story limits of the launch bundle reach the page but play no part in it. */
        @Suppress("UNUSED_PARAMETER")
        fun newInstance(
            story: StoryWithSeenState,
            source: String?,
            position: Int,
            isStartPage: Boolean,
            adConfig: AdConfig?,
            audioControl: AudioControl,
            urlBehaviour: BrowserType,
            listener: WeakReference<StoryInteractionListener>,
            dynamicData: Array<DynamicIntegrationData>?,
            contentType: ContentType,
            maxStoriesPerSession: Int,
            maxStoriesPerWidget: Int,
        ) = StoryPageFragment().also {
            it.story = story
            it.position = position
            it.audioControl = audioControl
            it.urlBehaviour = urlBehaviour
            it.listener = listener
            it.dynamicData = dynamicData
            it.contentType = contentType
        }
    }
}
