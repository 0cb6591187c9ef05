/*
 * Shows a full-screen pager of stories for one widget, set up from the intent's data bundle, and
 * passes key presses, gestures, accessibility changes, SDK callbacks and JavaScript bridge events
 * on to the story pages. Pages subscribe through addScrollablePage and receive each broadcast
 * along with currentPageIndex. onPageSelected and the bridge's next and previous handlers keep
 * that index current. onCreate builds the views and installs the SDK's notification and playback
 * handlers. loadSliderCoroutine then reads the bundle, configures the adapter, splices ads into
 * the story list and attaches the adapter on the next frame. onDestroy removes what onCreate
 * installed.
 */
package com.calbedex.android_sdk.ui.slider

import analytics.Analytics
import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.gesture.GestureOverlayView
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityManager.AccessibilityStateChangeListener
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import base.BaseActivity
import app.config.PreferenceKeys
import app.config.Storage
import app.config.ThemeConfiguration
import app.config.WindowFlags.applyThemeConfiguration
import entity.AdConfig
import entity.PresentationEntity
import entity.SeenEntity
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch
import app.logging.Logger
import app.mappers.StoryMapper
import app.ads.Story
import org.json.JSONObject
import app.almenia.AudioControl
import app.almenia.CubePageTransformer
import app.almenia.CalbedexJsBridge
import app.almenia.StoryEventListener
import app.almenia.StoryHolder
import app.almenia.StoryInteractionListener
import app.almenia.StoryPageFragment
import app.almenia.StoryPagerAdapter
import app.ads.CustomAd
import relation.StoryWithSeenState
import app.stories3.StoriesRepository
import app.calbedex.ActionHandler
import app.calbedex.NotificationHandler
import sdk.R
import app.calbedex.CalbedexMe
import app.calbedex.SdkError
import app.params.RequestParams
import belnelin.model.AdProvider
import belnelin.model.AudioState
import belnelin.model.BrowserType
import belnelin.model.ChangeScope
import belnelin.model.ContentType
import belnelin.model.DynamicIntegrationData
import belnelin.model.StoryFilter
import belnelin.model.StoryStartMode
import belnelin.model.Visibility

/**
 * The activity is the StoryInteractionListener that pages call back into, and the accessibility
 * state listener registered in onCreate; the adapter receives it wrapped in a WeakReference.
 */
@SuppressLint("ClickableViewAccessibility")
internal class SliderActivity : BaseActivity(), StoryInteractionListener, AccessibilityStateChangeListener {
    private lateinit var viewPager2: ViewPager2
    /**
     * Assigned in onCreate only when the SDK is initialised; closeCurrentStory checks
     * isInitialized before using it, while the other members assume it is set.
     */
    private lateinit var sliderAdapter: StoryPagerAdapter
    /**
     * Starts false for each activity instance, so at most one playback-ready broadcast happens per
     * opening of the slider.
     */
    private var refreshPending = false
    /**
     * Null until the first scroll-state change; after that it holds the page index recorded at the
     * previous change.
     */
    private var pendingPageIndex: Int? = null
    /**
     * Holds -1 until loadSliderCoroutine sets the start position, and stays -1 there when the
     * requested story is not in the list. The bridge handlers increment or decrement it and read
     * the result in one call.
     */
    private val currentPageIndex = AtomicInteger(-1)
    private var source: String? = null
    /**
     * Read from the bundle with a default of false; while false, onStorySeen returns before
     * logging or saving anything.
     */
    private var markAsSeen = false
    /**
     * Created in loadSliderCoroutine; onStorySeen and onStoryStarted use it, so they rely on that
     * coroutine having run first.
     */
    private lateinit var storiesRepository: StoriesRepository

    private lateinit var accessibilityManager: AccessibilityManager
    /**
     * Set by onPreventSwipe and cleared by onGestureEvent on the next up or cancel, which also
     * turns paging back on.
     */
    private var gestureInProgress = false
    /**
     * SHORTS switches the pager to vertical and changes what onOpenNextStory does; null and every
     * other type use horizontal cube paging.
     */
    private var experienceType: ContentType? = null

    /**
     * Every broadcast iterates this list. Nothing removes duplicates, so a page added twice
     * receives each event twice.
     */
    private val scrollablePages = mutableListOf<StoryEventListener>()

    fun addScrollablePage(scrollablePage: StoryEventListener) {
        scrollablePages.add(scrollablePage)
    }

    /**
     * remove drops only the first matching entry, so a page that was added twice stays subscribed
     * once.
     */
    fun removeScrollablePage(scrollablePage: StoryEventListener) {
        scrollablePages.remove(scrollablePage)
    }

    /**
     * True only for the last story in the adapter: with three stories only position 2 qualifies,
     * and with an empty list only -1 would match.
     */
    override fun isSwipeAllowed(position: Int): Boolean = position == sliderAdapter.stories.size - 1

    // Only the first event of a key press is handled; the rest are swallowed until the key is released.
    private var keyHandled = false
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        event?.let {
            // Back goes straight through before the press tracking, so it neither sets nor clears
            // keyHandled.
            if (it.keyCode == KeyEvent.KEYCODE_BACK) {
                return super.dispatchKeyEvent(it)
            }
            // While a press is marked as handled, each repeat is consumed and returns false. The
            // ACTION_UP clears the flag so the next press is acted on, and goes on to the views,
            // since some act on key-up (Enter and the centre key on a focused control).
            if (keyHandled) {
                if (it.action == KeyEvent.ACTION_UP) {
                    keyHandled = false
                    return super.dispatchKeyEvent(it)
                }
                return false
            }
            // Set on the first event of a press, before the when, so unlisted keys and the volume
            // keys are also tracked until their ACTION_UP.
            keyHandled = true
            when (it.keyCode) {
                // The arrow, escape, space and M branches act and then return false, so the event
                // is reported as not consumed even though the pages were told to act.
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    onPreviousStory()
                    return false
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    onNextStory()
                    return false
                }
                KeyEvent.KEYCODE_ESCAPE -> {
                    closeCurrentStory()
                    return false
                }
                KeyEvent.KEYCODE_SPACE -> {
                    // Every registered page gets the toggle together with the current index.
                    scrollablePages.forEach { p -> p.togglePlayback(currentPageIndex.get()) }
                    return false
                }
                KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP -> {
                    // Volume keys can only unmute: when the state is MUTED each page is told
                    // UNMUTED. In either state there is no return here, so the event reaches super
                    // at the end and the system still handles the volume.
                    if (sliderAdapter.audioControl.state == AudioState.MUTED) {
                        scrollablePages.forEach { p ->
                            p.onAudioStateChanged(AudioState.UNMUTED, currentPageIndex.get())
                        }
                    }
                }
                KeyEvent.KEYCODE_M -> {
                    // M flips the state: UNMUTED becomes MUTED, and MUTED or any other state
                    // becomes UNMUTED.
                    val audioState =
                            if (sliderAdapter.audioControl.state == AudioState.UNMUTED) AudioState.MUTED else AudioState.UNMUTED
                    scrollablePages.forEach { p ->
                        p.onAudioStateChanged(audioState, currentPageIndex.get())
                    }
                    return false
                }
            }
        }
        // Reached for a null event, for the volume keys, and for any key the when does not list.
        return super.dispatchKeyEvent(event)
    }

    /**
     * Acts only when a gesture ends. After onPreventSwipe, an up or cancel turns paging back on
     * and tells pages the touch was released. Any other action, or an end with no held gesture,
     * changes nothing.
     */
    private fun onGestureEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_CANCEL || event?.action == MotionEvent.ACTION_UP) {
            if (gestureInProgress) {
                gestureInProgress = false
                viewPager2.isUserInputEnabled = true
                scrollablePages.forEach { it.setTouchHeld(false) }
            }
        }
        return true
    }

    /**
     * Pages hand touch events to the activity's own onTouchEvent through this method.
     */
    override fun dispatchTouch(event: MotionEvent) {
        onTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an initialised SDK there is nothing to show. closeCurrentStory closes the slider, and
        // this runs before any view or listener is set up.
        if (!CalbedexMe.isInitialized()) {
            closeCurrentStory()
            return
        }

        window.decorView.setBackgroundColor(CalbedexMe.instance.accentColor)

        setContentView(R.layout.activity_slider)
        accessibilityManager =
                getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Removed again in onDestroy; state changes arrive in onAccessibilityStateChanged.
        accessibilityManager.addAccessibilityStateChangeListener(this)

        sliderAdapter = StoryPagerAdapter(this, WeakReference(this))
        viewPager2 = findViewById<ViewPager2>(R.id.pager)!!.apply {
            // Keeps one page on each side of the current one attached to the pager.
            offscreenPageLimit = 1
        }

        val gestureOverlay = findViewById<GestureOverlayView>(R.id.gesture_overlay)!!
        // All four overlay callbacks go to the same handler, which reacts only to up and cancel
        // actions.
        gestureOverlay.addOnGestureListener(object : GestureOverlayView.OnGestureListener {
            override fun onGesture(overlay: GestureOverlayView?, event: MotionEvent?) {
                onGestureEvent(event)
            }

            override fun onGestureCancelled(overlay: GestureOverlayView?, event: MotionEvent?) {
                onGestureEvent(event)
            }

            override fun onGestureEnded(overlay: GestureOverlayView?, event: MotionEvent?) {
                onGestureEvent(event)
            }

            override fun onGestureStarted(overlay: GestureOverlayView?, event: MotionEvent?) {
                onGestureEvent(event)
            }

        })

        // The callback is unregistered in onDestroy. The next statement turns off nested scrolling
        // on the pager's first RecyclerView child; if there is no such child, the safe cast yields
        // null and nothing changes.
        viewPager2.registerOnPageChangeCallback(pageChangeListener)
        (viewPager2.children.firstOrNull { it is RecyclerView } as? RecyclerView)?.isNestedScrollingEnabled =
                false

        // Installs SDK-wide handlers that call into this activity; onDestroy sets both back to
        // null.
        CalbedexMe.instance.callbacks = object : NotificationHandler() {
            override fun showNotification(
                    title: String,
                    subtitle: String?,
                    value: Double
            ) {
                scrollablePages.forEach { page ->
                    page.showNotification(
                            currentPageIndex.get(), title, subtitle, value
                    )
                }
            }
        }

        CalbedexMe.instance.playbackDelegate = object : ActionHandler() {
            // Each page pauses and receives true only when the requested controls visibility is
            // HIDDEN.
            override fun onOpen(controlsVisibility: Visibility) {
                scrollablePages.forEach { page ->
                    page.pauseStory(controlsVisibility == Visibility.HIDDEN)
                }
            }

            override fun onClose() {
                // getOrNull covers a current index of -1 or one past the end; in that case nothing
                // is closed.
                sliderAdapter.stories.getOrNull(currentPageIndex.get())
                        ?.let { story ->
                            val storyId = story.story.id
                            closeStory(story.story.widgetId, storyId)
                        }
            }

            override fun onSelect(mode: StoryStartMode) {
                // Pages restart from the beginning only for FROM_BEGINNING, compared by identity;
                // any other mode resumes with false.
                scrollablePages.forEach { page ->
                    page.resumeStory(mode === StoryStartMode.FROM_BEGINNING)
                }
            }
        }

        // repeatOnLifecycle(CREATED) starts the loader once the activity is created and cancels it
        // when the activity is destroyed, so the loader runs once per activity instance.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                loadSliderCoroutine()
            }
        }
    }

    private suspend fun loadSliderCoroutine() {
        // Without the data bundle nothing below runs, the pager gets no adapter, and the activity
        // is not finished on this path.
        val data = intent?.getBundleExtra(
                PreferenceKeys.INSTANCE.dataKey()
        ) ?: return

        // The theme configuration read from the bundle is applied to this window.
        applyThemeConfiguration(data.getParcelable<ThemeConfiguration>(PreferenceKeys.INSTANCE.activityThemeConfigKey()), window)

        markAsSeen = data.getBoolean(ITEM_MARK_AS_SEEN, false)

        val widgetId = data.getLong(PreferenceKeys.INSTANCE.widgetIdKey(), 0)
        // A missing id defaults to 0, and missing limits default to 0.
        val storyId = data.getLong(EXTRA_STORY_ID, 0)
        val maxStoriesPerWidget = data.getInt(PreferenceKeys.INSTANCE.maxStoriesPerWidgetKey(), 0)
        val maxStoriesPerSession = data.getInt(PreferenceKeys.INSTANCE.maxStoriesPerSessionKey(), 0)
        source = data.getString(PreferenceKeys.INSTANCE.sourceKey())
        val contentTypes: ContentType.Companion = ContentType.Companion
        // fromString receives null when the bundle has no experience_type entry; whatever it
        // returns decides the orientation below.
        experienceType =
            contentTypes.fromString(data.getString("experience_type"))
        if (experienceType === ContentType.SHORTS) {
            viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL
            // Short-edge cutout mode exists from API 28, so older devices keep the default cutout
            // handling for vertical shorts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        } else {
            viewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            viewPager2.canScrollVertically(-1)
            // Only horizontal stories get the CubePageTransformer; vertical shorts get no
            // transformer here.
            viewPager2.setPageTransformer(CubePageTransformer())
        }
        sliderAdapter.setContentType(experienceType)
        val styleConfig =
            data.getParcelable<RequestParams>(PreferenceKeys.INSTANCE.widgetConfigKey())
        val dynamicData = data.getParcelableArray(PreferenceKeys.INSTANCE.dynamicDataKey())
        // Entries of any other type are dropped by mapNotNull, and a missing array passes null.
        sliderAdapter.setDynamicData(
            dynamicData?.mapNotNull { it as? DynamicIntegrationData }?.toTypedArray()
        )
        // The elvis operator covers the nullable return type of getString; either way a missing
        // key gives APPLY_CHANGE_FOR_SINGLE_STORY.
        val behaviour =
            data.getString(
                    PreferenceKeys.INSTANCE.audioBehaviourKey(), ChangeScope.APPLY_CHANGE_FOR_SINGLE_STORY.value
            ) ?: ChangeScope.APPLY_CHANGE_FOR_SINGLE_STORY.value
        // BrowserType.valueOf, like ChangeScope.valueOf and AudioState.valueOf below, looks a
        // constant up by name and throws IllegalArgumentException for a string that names no
        // constant.
        sliderAdapter.setUrlPresentation(
                BrowserType.valueOf(
                        data.getString(
                                PreferenceKeys.INSTANCE.urlPresentationBehaviourKey(), BrowserType.EXTERNAL_BROWSER.value
                        ) ?: BrowserType.EXTERNAL_BROWSER.value
                )
        )
        val defaultState = data.getString(PreferenceKeys.INSTANCE.audioDefaultStateKey(), AudioState.UNMUTED.value)
                ?: AudioState.UNMUTED.value
        // Defaults to true when the key is missing.
        val unmuteOnOutputChange =
                data.getBoolean(PreferenceKeys.INSTANCE.audioUnmuteOnOutputValueChangeKey(), true)
        sliderAdapter.setAudioControl(
                AudioControl(
                        ChangeScope.valueOf(behaviour),
                        AudioState.valueOf(defaultState),
                        unmuteOnOutputChange,
                        widgetId
                )
        )

        val db = CalbedexMe.instance.database
        // The repository is bound to this widget id, its style configuration and the SDK database.
        storiesRepository =
                StoriesRepository(
                        widgetId,
                        styleConfig,
                        db
                )

        // insertAds adds to the list returned here, and this same list is then handed to the
        // adapter and searched for the start position.
        val stories = StoryHolder.instance.stories

        // Without a stored config no ads are inserted and adConfig is left as it was.
        val config = storiesRepository.findAdConfig(widgetId)
        if (config != null) {
            sliderAdapter.adConfig = config
            if (config.enabled) {
                if (config.provider == AdProvider.CUSTOM) {
                    // Each entry is cast to CustomAd and its story taken; an entry of another type
                    // makes the cast throw ClassCastException.
                    val ads =
                            data.getParcelableArray(
                                    PreferenceKeys.INSTANCE.customAdsKey()
                            )?.map { (it as CustomAd).story }
                    if (ads != null) {
                        insertAds(stories, ads.toTypedArray(), config)
                    }
                } else {
                    val ads =
                            data.getParcelableArray(
                                    PreferenceKeys.INSTANCE.adsKey()
                            )
                    if (ads != null) {
                        insertAds(
                                stories, ads.map {
                                    // A new mapper is built for each ad with this widget id and
                                    // the ALL filter value; each result is wrapped with both
                                    // remaining fields null.
                                    val mapper = StoryMapper(
                                        widgetId,
                                        "",
                                        StoryFilter.ALL.value
                                    )
                                    StoryWithSeenState(mapper.map(it as Story), null, null)
                                }.toTypedArray(), config
                                )
                    }
                }
            }
        }

        // This is -1 when no story has the requested id, including the default 0 when no id was
        // sent. currentPageIndex then stays -1, and getOrNull lookups return null.
        val currentPosition =
                stories.indexOfFirst { story -> story.story.id == storyId }
        sliderAdapter.maxStoriesPerWidget = maxStoriesPerWidget
        sliderAdapter.maxStoriesPerSession = maxStoriesPerSession
        sliderAdapter.setStories(stories)
        sliderAdapter.startIndex = currentPosition
        sliderAdapter.source = this.source
        currentPageIndex.set(currentPosition)

        // Attaching is posted to the pager's queue, so the adapter and start index are applied
        // after the current main-thread work finishes.
        viewPager2.post { applyAdapter() }
        // With no stories, finish is requested even though the attach has already been posted.
        if (stories.isEmpty()) finish()
    }

    /**
     * The jump to the start page has no animation. ViewPager2 clamps the item into range, so a
     * start index of -1 shows the first page.
     */
    private fun applyAdapter() {
        viewPager2.adapter = sliderAdapter
        viewPager2.setCurrentItem(currentPageIndex.get(), false)
    }

    override fun onDestroy() {
        // The handler and reporter are cleared only when the SDK exists, since CalbedexMe.instance
        // is not usable otherwise; then onCreate has set up the views and listeners too.
        if (CalbedexMe.isInitialized()) {
            viewPager2.unregisterOnPageChangeCallback(pageChangeListener)
            viewPager2.adapter = null
            accessibilityManager.removeAccessibilityStateChangeListener(this)
            CalbedexMe.instance.playbackDelegate = null
            CalbedexMe.instance.callbacks = null
        }
        super.onDestroy()
    }

    /**
     * Finishing is requested first, then the close is tracked. The UI controller is told only when
     * it is set and the story id is found in the adapter.
     */
    override fun closeStory(widgetId: Long, storyId: Long) {
        finishActivity()
        Analytics.trackStoryClosed(widgetId, storyId)
        val story =
            sliderAdapter.stories.firstOrNull { it.story.id == storyId }
        story?.let {
            CalbedexMe.instance.uiController?.onStoryClosed(it)
        }
    }

    /**
     * Movement inside a story is left to the pages; each one receives the current page index.
     */
    override fun onPreviousStory() {
        scrollablePages.forEach { p -> p.showPreviousStory(currentPageIndex.get()) }
    }

    override fun onNextStory() {
        scrollablePages.forEach { p -> p.showNextStory(currentPageIndex.get()) }
    }

    override fun disablePaging() {
        viewPager2.isUserInputEnabled = false
    }

    override fun enablePaging() {
        viewPager2.isUserInputEnabled = true
    }

    /**
     * TalkBack is detected by a substring match: any enabled service, of any feedback type, whose
     * id contains TalkBack counts.
     */
    override fun isTalkBackEnabled(): Boolean {
        val accessibilityServices: List<AccessibilityServiceInfo> =
            accessibilityManager.getEnabledAccessibilityServiceList(
                AccessibilityServiceInfo.FEEDBACK_ALL_MASK
            )
        return accessibilityServices.any { it.id.contains("TalkBack") }
    }

    /**
     * Also reached from onCreate before the adapter exists, hence the isInitialized check; with no
     * current story the activity just finishes.
     */
    override fun closeCurrentStory() {
        val story = if (::sliderAdapter.isInitialized) sliderAdapter.stories.getOrNull(currentPageIndex.get()) else null
        if (story != null) {
            closeStory(story.story.widgetId, story.story.id)
        } else {
            finishActivity()
        }
    }

    override fun onAccessibilityStateChanged(enabled: Boolean) {
        // The enabled flag alone is not enough: pages hear true only when TalkBack is also among
        // the enabled services.
        val isScreenReaderActive = enabled && isTalkBackEnabled()

        scrollablePages.forEach { p -> p.onScreenReaderStateChanged(isScreenReaderActive) }
    }

    // Ads go in at the configured offset and interval, up to the configured count.
    private fun insertAds(
            stories: ArrayList<StoryWithSeenState>, ads: Array<StoryWithSeenState>, config: AdConfig
    ) {
        // Example: with 4 stories, startAdsAt 2 and frequency 3, ad 0 goes to index 2 (size 5). Ad
        // 1 goes to index 5, which equals the size, so it appends (size 6). Ad 2 would need index
        // 8, which is past 6, so the loop stops.
        for ((index, ad) in ads.withIndex()) {
            // Ad n lands at startAdsAt + n * frequency in the list as already grown by earlier
            // inserts. With startAdsAt 2 and frequency 3, the first ad goes to index 2 and the
            // second to index 5.
            val indexToInsert = config.startAdsAt + (index * config.frequency)
            // Stops at the first ad whose slot lies past the end of the list, or once maxCount ads
            // are in. An index equal to stories.size is still allowed and appends. Later ads are
            // dropped rather than packed closer.
            if (stories.size < indexToInsert || index >= config.maxCount) break
            stories.add(indexToInsert, ad)
        }
    }

    /**
     * Handles the bridge's callbacks, turning page messages into pager moves, audio state, saved
     * seen and presentation records, analytics, storage access and SDK listener calls.
     */
    val storifymeJavaScriptInterface: CalbedexJsBridge = object : CalbedexJsBridge() {
            override fun onStoryLoaded(json: JSONObject) {
                super.onStoryLoaded(json)
                // Pages are told about readiness only for the first onStoryLoaded.
                // refreshPending is never cleared here, so every later call is ignored by the
                // pages.
                if (!refreshPending) {
                    scrollablePages.forEach { p ->
                        p.onPlaybackReady(currentPageIndex.get())
                    }
                }
                refreshPending = true
            }

            override fun onStoryClosed(json: JSONObject) {
                super.onStoryClosed(json)
                // Both widget and story must be present, otherwise the close request is ignored;
                // getLong throws JSONException when a present value cannot be read as a long.
                val widgetId = if (json.has("widget")) json.getLong("widget") else null
                widgetId?.let {
                    val storyId = if (json.has("story")) json.getLong("story") else null
                    storyId?.let {
                        closeStory(widgetId, it)
                    }
                }
            }

            override fun onStoryMuted(json: JSONObject) {
                super.onStoryMuted(json)
                // Only the adapter's AudioControl state changes here; the pages are not notified
                // by this handler.
                sliderAdapter.audioControl.state = AudioState.MUTED
            }

            override fun onStoryUnmuted(json: JSONObject) {
                super.onStoryUnmuted(json)
                sliderAdapter.audioControl.state = AudioState.UNMUTED
            }

            override fun onStorySeen(json: JSONObject) {
                if (!markAsSeen) return
                Logger.log(json.toString())
                val storyId = if (json.has("story")) json.getLong("story") else null
                storyId?.let {
                    // The save runs in lifecycleScope, so it is cancelled if the activity is
                    // destroyed first; tracking happens only after the save returns.
                    lifecycleScope.launch {
                        val seenState =
                                SeenEntity(
                                        it
                                )
                        storiesRepository.saveSeen(seenState)
                        Analytics.trackStorySeen(seenState)
                    }
                }
            }

            override fun onOpenNextStory() {
                super.onOpenNextStory()
                // For shorts, every page restarts playback and the pager does not move. Otherwise
                // it animates forward while pages remain: with 5 items, index 3 becomes 4, and at
                // 4 the activity finishes with its exit transition. Without an adapter, itemCount
                // counts as 0, so this also finishes.
                if (experienceType === ContentType.SHORTS) scrollablePages.forEach { p -> p.resumeStory(true) }
                else if (currentPageIndex.get() < (viewPager2.adapter?.itemCount ?: 0) - 1) viewPager2.setCurrentItem(
                        currentPageIndex.incrementAndGet(), true
                ) else finishAfterTransition()
            }

            override fun onOpenPrevStory() {
                super.onOpenPrevStory()
                // At index 0, or -1, there is no earlier page, so the request goes to the
                // back-press dispatcher.
                if (currentPageIndex.get() > 0) viewPager2.setCurrentItem(
                        currentPageIndex.decrementAndGet(), true
                )
                else onBackPressedDispatcher.onBackPressed()
            }

            override fun onPreventSwipe() {
                // Holds the pager still until the overlay reports the gesture ending, which
                // onGestureEvent then undoes.
                gestureInProgress = true
                viewPager2.isUserInputEnabled = false
                scrollablePages.forEach { p ->
                    p.setTouchHeld(true)
                }
            }

            override fun onAdLoaded(json: JSONObject) {
                super.onAdLoaded(json)
                // The story list is indexed directly, so a current index outside the list throws
                // IndexOutOfBoundsException.
                CalbedexMe.instance.listener?.onStoryEvent(
                    sliderAdapter.stories[currentPageIndex.get()],
                    currentPageIndex.get()
                )
            }

            override fun onStorySlideOpen(json: JSONObject) {
                super.onStorySlideOpen(json)
                // Each page receives the slide JSON along with the current index and the total
                // number of stories.
                scrollablePages.forEach { p ->
                    p.onSlideOpen(json, currentPageIndex.get(), sliderAdapter.stories.size)
                }
            }

            override fun onStoryStarted(storyId: Long) {
                // The presentation record is saved and then tracked, using the repository created
                // in loadSliderCoroutine.
                lifecycleScope.launch {
                    val readState = PresentationEntity(storyId)
                    storiesRepository.savePresentation(readState)
                    Analytics.trackStoryStarted(readState)
                }
            }

            override fun onShareStory(storyId: Long, link: String) {
                // The link is shared as plain text through a chooser with no title. The UI
                // controller is then told only if the story id is found in the adapter.
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, link)
                }
                startActivity(
                        Intent.createChooser(
                                intent, null
                        )
                )
                val story = sliderAdapter.stories.firstOrNull { p ->
                            p.story.id == storyId
                        }
                story?.let {
                    CalbedexMe.instance.uiController?.onStoryViewed(it)
                }

            }

            override fun onAdFailed(json: JSONObject) {
                super.onAdFailed(json)
                // The error carries the current story's id, which is looked up by direct indexing
                // like onAdLoaded; the listener may be null.
                CalbedexMe.instance.listener?.onError(
                    SdkError(
                        SdkError.ErrorType.AD_LOAD_FAILED,
                        SdkError.ErrorObjectType.ADS,
                        sliderAdapter.stories[currentPageIndex.get()].story.id,
                        "Failed to display ad",
                        null
                    )
                )
                // A failed ad is reported and then skipped by moving to the next page, following
                // the same shorts, advance or finish rules as onOpenNextStory.
                onOpenNextStory()
            }

            override fun onStorageSet(key: String, value: String) {
                // Writes go to the lazily created Storage instance; nothing is sent back to the
                // pages.
                Storage.getLazyInstance().value.putString(key, value)
            }

            override fun onStorageClear(key: String) {
                Storage.getLazyInstance().value.remove(key)
            }

            override fun onStorageGet(key: String, storyId: Long) {
                // The value is pushed to every StoryPageFragment in the fragment manager, not only
                // the one that asked; each receives the key, the value and the story id.
                val value = Storage.getLazyInstance().value.getString(key)
                supportFragmentManager.fragments.mapNotNull {
                    it as? StoryPageFragment
                }.forEach {
                    it.executeJavaScriptFunction(
                            key, value, storyId
                    )
                }
            }

        }

    /**
     * Keeps currentPageIndex in step with the pager and passes scroll-state changes to the pages,
     * tagged with the index as it stands when each change arrives.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                val page: Int = currentPageIndex.get()

                // pendingPageIndex holds the page seen at the previous scroll-state change. If the
                // pager has since settled on another page, fragments cancel the resume queued for
                // the old one.
                pendingPageIndex?.let {

                    if (it != page) {
                        supportFragmentManager.fragments.mapNotNull { fragment ->
                            fragment as? StoryPageFragment
                        }.forEach { frag ->
                            frag.cancelPendingResume(it)
                        }
                    }
                }
                pendingPageIndex = page
                scrollablePages.forEach { p ->
                    p.onPageScrollStateChanged(state, page)
                }
            }

            override fun onPageSelected(position: Int) {
                // User swipes update the index only here. The bridge handlers change it before
                // calling setCurrentItem, so this then writes the same value again.
                currentPageIndex.set(position)
            }
        }

    companion object {
        /**
         * Bundle keys read in loadSliderCoroutine next to the ones that come from PreferenceKeys.
         */
        private const val ITEM_MARK_AS_SEEN = "item_mark_as_seen"
        private const val EXTRA_STORY_ID = "id"
    }
}
