/*
 * Shows a stories widget as a FrameLayout that inflates a title, a header border, an error text, a
 * progress bar and a RecyclerView, then fills them from a StoriesRepository flow. The view acts as
 * its own LifecycleOwner. Attaching moves it to RESUMED and registers it with Analytics and the
 * accessibility manager. Detaching, unless turned off, unregisters it, drops the adapter and moves
 * it to DESTROYED, which cancels lifecycleScope and the collections started by load(). Each
 * successful emission feeds the widget data into the StyleResolver, computes and caches the widget
 * height, applies the theme and hands the stories to the StoriesAdapter. Public setters write host
 * values into widgetTheme.overrides, and openStory packs them into the Bundle it sends to
 * SliderActivity.
 */
package app.stories

import analytics.Analytics
import app.ads.AdsResponse
import app.logging.Logger
import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.DisplayCutout
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.ScrollingView
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMargins
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calbedex.android_sdk.ui.slider.SliderActivity
import com.calbedex.android_sdk.ui.view.AsymmetricGridLayoutManager
import app.params.RequestParams
import entity.PresentationEntity
import entity.SeenEntity
import handler.handleStoryAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.ads.CustomAd
import relation.StoryWithSeenState
import belnelin.model.AdProvider
import belnelin.model.AdType
import belnelin.model.Direction
import belnelin.model.DynamicIntegrationData
import belnelin.model.StoryAdjustment
import belnelin.model.WidgetPlacement
import belnelin.model.OperationResult
import belnelin.model.ResumeBehavior
import belnelin.model.ControlsLayout
import belnelin.model.BrowserType
import belnelin.model.ChangeScope
import belnelin.model.AudioState
import belnelin.model.LayoutStyle
import org.json.JSONObject
import app.stories3.Resource
import app.stories3.StoriesRepository
import sdk.R
import app.calbedex.CalbedexMe
import app.calbedex.PageChangeListener
import state.ResultStatus
import app.almenia.StoryHolder
import app.almenia.StoryProgressTracker
import theme.StoryFeaturedStyle
import theme.StoryTextStyle
import app.ui.style.StoryWidgetAttributes
import app.ui.style.StoryWidgetSize
import app.ui.style.StyleResolver
import theme.WidgetTitleStyle
import app.config.PreferenceKeys
import app.config.ThemeConfiguration
import app.config.Extensions
import app.config.WindowFlags
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Only a Context constructor exists, so the view is built in code, and init passes null attributes
 * to initView. As an Analytics.Listener it receives the seen, started and closed events, which it
 * forwards to the adapter or to scrollToStory.
 */
class StoriesView constructor(context: Context) : FrameLayout(context), LifecycleOwner, AccessibilityManager.AccessibilityStateChangeListener, Analytics.Listener {

    // region Private Variables
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Captured in initView from the hosting activity's window and passed to the slider as a
     * parcelable; it stays null when findActivity finds no activity.
     */
    private var themeConfiguration: ThemeConfiguration? = null
    /**
     * Assigned in load(), so any use of it before load() runs throws for an uninitialised
     * lateinit.
     */
    private lateinit var storyRepository: StoriesRepository
    private val applyingTheme = AtomicBoolean(false)
    /**
     * Built in initView from style attributes only; load() later sets its source, extra and fonts
     * from the widget data, and every public setter writes through its overrides, which makes the
     * setter a no-op while overrides is null.
     */
    private lateinit var widgetTheme: StyleResolver
    /**
     * Replaced by each successful loadAds emission; an error emission keeps the previous value,
     * and its ads list goes into the slider Bundle when a story opens.
     */
    private var adConfig: AdsResponse? = null
    /**
     * Only read by openStory, which passes the array to the slider unchanged.
     */
    private var customAds: Array<CustomAd>? = null
    /**
     * Added to the slider intent; FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps the slider out of the
     * recent tasks list, and null adds no flag.
     */
    private var intentFlags: Int? = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
    /**
     * Receives width and height through onPageScrolled and the measured recycler height through
     * onPageSelected.
     */
    private var sizeListener: PageChangeListener? = null
    private lateinit var storiesAdapter: StoriesAdapter
    /**
     * FIXED makes setupWidgetSize set explicit heights and report them; DYNAMIC lets the layout
     * size itself. A null value matches neither branch in the FIXED/DYNAMIC checks below.
     */
    private var widgetLayout: WidgetLayout? = WidgetLayout.DYNAMIC

    /**
     * When true, a DYNAMIC widget starts at the cached height on attach and switches to
     * WRAP_CONTENT once data arrives.
     */
    private var useCachedHeight: Boolean = true

    /**
     * When false, onDetachedFromWindow returns at once, leaving listeners registered, the adapter
     * set and the lifecycle RESUMED.
     */
    private var releaseAdapterOnDetach: Boolean = true

    /**
     * Read on attach on API 28 and later; its safe insets go into the slider Bundle.
     */
    var displayCutout: DisplayCutout? = null
    private lateinit var accessibilityManager: AccessibilityManager
    /**
     * Set by setupAccessibilityButtons; refreshNavigationArrows does nothing while it is false.
     */
    private var showNavigationArrows: Boolean = false
    private var config: RequestParams? = null
    /**
     * Invoked with width and height: from setupWidgetSize in FIXED layout, otherwise from
     * onSizeChanged.
     */
    private var onSizeChangedCallback: ((Int, Int) -> Unit)? = null
    /**
     * Read only by updateLoadState, so a change shows on the next load state.
     */
    private var showLoadingIndicator = true

    /**
     * Keys the cached height preference and the repository, and filters onStoryClosed events by
     * widget.
     */
    @Volatile
    private var widgetId = AtomicLong(0L)
    // endregion

    // region Views
    private lateinit var recycler: RecyclerView
    private lateinit var tvErrorMsg: TextView
    private lateinit var tvTitle: TextView
    private lateinit var vHeaderBorder: View
    private lateinit var progressBar: ProgressBar
    /**
     * View.inflate with this view as the parent attaches the layout and returns this view, so
     * lookups through root search this view's own tree.
     */
    private lateinit var root: View
    private lateinit var mcvRoot: CardView
    private lateinit var llContainer: LinearLayout
    private lateinit var flContainer: FrameLayout
    // endregion

    init {
        // Runs before any setter can be called, so widgetTheme, the views and the adapter exist
        // for every public method.
        initView(null, 0)
    }

    /**
     * Keyed per widget id, for example "widget-7-height" for id 7; it returns 50 when nothing is
     * stored yet.
     */
    private fun getCachedHeight(): Int = CalbedexMe.instance.preferences.getInt("widget-${getWidgetId()}-height", 50)
    /**
     * apply() writes the value in the background, so a read right after returns the new value from
     * memory.
     */
    private fun setCachedHeight(height: Int) = CalbedexMe.instance.preferences.edit().putInt("widget-${getWidgetId()}-height", height).apply()

    private fun setThemeConfiguration(configuration: ThemeConfiguration) {
        themeConfiguration = configuration
    }

    /**
     * Acts only for carousels. Arrows show when TalkBack is on or the overrides ask for vertically
     * centred controls. With TalkBack the buttons drop their click listener and scroll through an
     * accessibility action delegate instead; otherwise a tap scrolls by one view width.
     */
    private fun setupAccessibilityButtons(focusable: Boolean) {
        if (widgetTheme.widgetType != LayoutStyle.CAROUSEL) return

        // The focusable flag alone turns the arrows on, even when the overrides choose another
        // control layout.
        showNavigationArrows = focusable || widgetTheme.overrides?.scrollNavigationOptions == ControlsLayout.VERTICAL_CENTERED_CONTROLS

        // Visibility set here is only a first pass; refreshNavigationArrows at the end hides an
        // arrow that cannot scroll further.
        findViewById<AppCompatButton>(R.id.leftArrowButton)?.let { leftButton ->
            findViewById<FrameLayout>(R.id.leftArrowContainer)?.visibility = if (showNavigationArrows) View.VISIBLE else View.GONE

            // The image view gets its description and action delegate whether or not the arrows
            // are shown.
            val leftBtnArrow: ImageView? = findViewById(R.id.leftArrowImageView)
            leftBtnArrow?.let { iv ->
                iv.contentDescription = "Swipe left"
                ViewCompat.setAccessibilityDelegate(iv, AccessibilityActionDelegate("Swipe left") { scrollLeft() })
            }

            if (showNavigationArrows) {
                if (focusable) {
                    // Clearing the listener leaves the accessibility delegate as the only way to
                    // trigger the scroll.
                    leftButton.setOnClickListener(null)
                    leftButton.contentDescription = "Swipe left"
                    ViewCompat.setAccessibilityDelegate(leftButton, AccessibilityActionDelegate("Swipe left") { scrollLeft() })
                } else {
                    leftButton.setOnClickListener {
                        scrollLeft()
                    }
                }
            }
        }

        findViewById<AppCompatButton>(R.id.rightArrowButton)?.let { rightButton ->
            findViewById<FrameLayout>(R.id.rightArrowContainer)?.visibility = if (showNavigationArrows) View.VISIBLE else View.GONE

            findViewById<ImageView?>(R.id.rightArrowImageView)?.also { iv ->
                iv.contentDescription = "Swipe right"
                ViewCompat.setAccessibilityDelegate(iv, AccessibilityActionDelegate("Swipe right") { scrollRight() })
            }

            if (showNavigationArrows) {
                // The description and delegate are set before the focusable check, so the right
                // button keeps them in both branches.
                rightButton.contentDescription = "Swipe right"
                ViewCompat.setAccessibilityDelegate(rightButton, AccessibilityActionDelegate("Swipe right") { scrollRight() })

                if (focusable) {
                    rightButton.setOnClickListener(null)
                    rightButton.contentDescription = "Swipe right"
                    ViewCompat.setAccessibilityDelegate(rightButton, AccessibilityActionDelegate("Swipe right") { scrollRight() })
                } else {
                    rightButton.setOnClickListener {
                        scrollRight()
                    }
                }
            }
        }

        // Needs the recycler's current scroll range, so its result can change after the layout
        // manager is replaced.
        refreshNavigationArrows()
    }

    /**
     * Must run after widgetTheme has its source, because every size below comes from it. It sets
     * the adapter's item height and caches the total widget height. In FIXED layout it also writes
     * the recycler and view heights and notifies both listeners.
     */
    private fun setupWidgetSize(list: List<StoryWithSeenState>?) {
        var hasAdsToShow = false
        var hasFlag = false

        // A null or empty list leaves both flags false, so no ad or flag overlay is added.
        if (!list.isNullOrEmpty()) {
            if (list.any { it.isAd() }) {
                hasAdsToShow = true
            }
            if (widgetTheme.showFlags() && list.any { it.hasFlag() }) {
                hasFlag = true
            }
        }

        // Widget height configuration
        var rowHeight = widgetTheme.storyImageSize()
        // adIndicatorHeight() and seenIndicatorHeight() return 0, so these max calls leave a
        // non-negative image height unchanged.
        if (hasAdsToShow) {
            rowHeight = Math.max(widgetTheme.adIndicatorHeight(), rowHeight)
        }
        rowHeight = if (widgetTheme.isItemMarkAsSeen) {
            Math.max(widgetTheme.seenIndicatorHeight(), rowHeight)
        } else {
            rowHeight
        }

        // Set widget layout height
        rowHeight += widgetTheme.storyTitleHeight()
        // One row of items. For example, image 60, title 20 and spacing 8 give 60 + 20 + 8 = 88.
        val widgetContentHeight = rowHeight + widgetTheme.widgetVerticalSpacing
        // Only the flag, ad badge, legend and title text sizes pass through toPx here; the spacing
        // and border values are added as they stand.
        val flagHeight = context.toPx(widgetTheme.flagSize() + 16)
        val adBadgeHeight = context.toPx(widgetTheme.adBadgeSize() + 16)
        var flagOverlay = 0
        var adIndicatorOverlay = 0

        if (hasFlag && widgetTheme.badgePosition() == Direction.OUT) {
            // A badge placed OUT sits half outside the item, so only half its height adds to the
            // widget. For example, a flag size of 24 gives toPx(40) / 2.
            flagOverlay = flagHeight / 2
        }

        // adBadgeSize() is 0, yet the +16 still gives adBadgeHeight a nonzero value, so ads with
        // an OUT badge position add half of toPx(16).
        if (hasAdsToShow && widgetTheme.badgePosition() == Direction.OUT) {
            adIndicatorOverlay = adBadgeHeight / 2
        }
        // The two overlays do not add; only the larger one counts.
        val badgeOverlay = Math.max(flagOverlay, adIndicatorOverlay)

        // The legend gets its own row only when the story text is visible and not placed inline;
        // its height is the story text size in pixels.
        val legendRowHeight = if (widgetTheme.storyTextPosition != WidgetPlacement.INLINE && widgetTheme.isStoryTextIsVisible) {
            context.toPx(widgetTheme.legendHeight())
        } else {
            0
        }

        // For example, a legend of 0, content of 88, badge overlay of 20 and extra height of 0
        // give 108.
        val storiesWidgetViewHeight = legendRowHeight + widgetContentHeight + badgeOverlay + widgetTheme.extraItemHeight()

        // Item height used by the adapter
        storiesAdapter.itemHeight = storiesWidgetViewHeight

        // Same condition as the header border: a hidden title adds neither spacing nor text
        // height.
        var titleHeight = 0
        if (widgetTheme.isWidgetTitleVisible) {
            val titleTextHeight = context.toPx(widgetTheme.widgetTitleSize)
            titleHeight += widgetTheme.widgetVerticalSpacing + titleTextHeight
        }
        var borderHeight = 0
        val storyHeaderBottomBorderHeight = widgetTheme.widgetTitleBorderWidth
        if (widgetTheme.isWidgetTitleVisible && storyHeaderBottomBorderHeight > 0) {
            borderHeight = (widgetTheme.widgetVerticalSpacing + storyHeaderBottomBorderHeight)
        }

        // Widget total height
        val totalWidgetHeight = titleHeight + storiesWidgetViewHeight + borderHeight + widgetTheme.widgetBorderWidth * 2
        // The height is cached in both layouts, so the next attach can start from it.
        setCachedHeight(totalWidgetHeight)
        // Only FIXED layout writes heights and notifies here; DYNAMIC reports through
        // onSizeChanged instead.
        if (widgetLayout == WidgetLayout.FIXED) {
            recycler.layoutParams.height = storiesWidgetViewHeight
            layoutParams.height = totalWidgetHeight

            if (onSizeChangedCallback != null) {
                onSizeChangedCallback?.invoke(layoutParams.width, totalWidgetHeight)
            }

            sizeListener?.onPageScrolled(layoutParams.width, totalWidgetHeight)
        }
    }

    // region Public methods

    /**
     * Loads the stories of the widget and keeps the view updated while its lifecycle is at least created.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun load() {
        // Read once; calling setWidgetId later does not move the running collection to another
        // widget.
        val widgetId = getWidgetId()

        // Each call builds a new repository and starts a new collection; tapping the error text
        // calls load() again.
        storyRepository = StoriesRepository(widgetId, getConfig(), CalbedexMe.instance.database)
        // flowWithLifecycle(CREATED) collects only while the lifecycle is at least CREATED, and
        // the registry is INITIALIZED until onAttachedToWindow. The collection therefore starts on
        // attach and ends when detach reaches DESTROYED. flowOn(IO) moves upstream work off the
        // main thread, while onEach runs in lifecycleScope on the main thread, so touching views
        // there is allowed.
        storyRepository.loadData()
                .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                .distinctUntilChanged()
                .flowOn(Dispatchers.IO)
                .onEach { resource ->
                    when (resource) {
                        is Resource.Loading -> updateLoadState(ResultStatus.LOADING)
                        is Resource.Error -> updateLoadState(ResultStatus.FAILED)
                        else -> {
                            // Any resource that is neither Loading nor Error counts as success,
                            // even when its data is null.
                            updateLoadState(ResultStatus.SUCCESS)
                            val widget = resource.data?.widget
                            val stories = resource.data?.stories

                            // With no widget, the theme and sizes stay as they were, but the
                            // stories still reach the adapter.
                            if (widget != null) {
                                // Source, extra and fonts must all be set before setupWidgetSize
                                // and applyTheme read the theme.
                                widgetTheme.setSource(widget.configuration)
                                widgetTheme.setExtra(widget.widgetEntity)
                                widgetTheme.setFonts(widget.fonts)
                                setupWidgetSize(stories)
                                // Replaces the cached height set on attach, so the view now sizes
                                // to its content.
                                if (widgetLayout == WidgetLayout.DYNAMIC && getUseCachedHeightForInitialViewDisplaying()) {
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                                applyTheme()
                            }

                            // Only stories with content appear in the log line.
                            Logger.log("STORIES - widgetId: " + widget?.widgetEntity?.id + " : STORIES: " + stories?.filter { it.story.content != null } + "\n\n")

                            // A missing limit shows every story
                            val maxStories = widgetTheme.maxStories() ?: -1
                            // maxStories() returns null, so the limit is -1 and every story is
                            // shown. With a limit of 3 and 5 stories, the first 3 would be shown.
                            val visibleStories = if (maxStories != -1 && (stories?.size ?: 0) > maxStories) {
                                stories?.subList(0, widgetTheme.maxStories()!!)
                            } else {
                                stories
                            }
                            // The ids cover all stories, not only the visible ones, and openStory
                            // sends them to the slider for navigation.
                            val storyIds = stories?.map { it.story.id }?.toLongArray() ?: LongArray(0)

                            // The adapter gets the ids, the visible list and the full list, and
                            // the callback then refreshes every item.
                            storiesAdapter.updateStories(storyIds, visibleStories, stories) {
                                storiesAdapter.notifyDataSetChanged()
                            }

                            // Both callbacks get the full list, and neither fires when stories is
                            // null.
                            if (stories != null) {
                                CalbedexMe.instance.uiController?.onStoriesLoaded(stories)
                                CalbedexMe.instance.uiController?.onStoriesPrepared(widgetId, stories)
                            }

                            // Ads load only when enabled and not CUSTOM. Custom ads come from
                            // setCustomAds instead. Each successful emission with ads on starts
                            // another ads collection.
                            widget?.adConfig?.let { adsSettings ->
                                if (adsSettings.enabled && adsSettings.provider != AdProvider.CUSTOM) {
                                    storyRepository.loadAds(adsSettings)
                                            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                                            .distinctUntilChanged()
                                            .flowOn(Dispatchers.IO)
                                            .onEach { result ->
                                                if (result is Resource.Success) {
                                                    adConfig = result.data
                                                }
                                            }
                                            .launchIn(lifecycleScope)
                                }
                            }

                            // An UNSPECIFIED height spec measures the natural height of the
                            // recycler at its current width.
                            recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
                            sizeListener?.onPageSelected(recycler.measuredHeight)
                            refreshNavigationArrows()
                        }
                    }
                }
                .launchIn(lifecycleScope)
    }

    /**
     * Forwards to the adapter, which decides how the item shows that it was presented.
     */
    fun updateWidgetPresentation(presentationEntity: PresentationEntity) {
        storiesAdapter.markPresented(presentationEntity)
    }

    fun updateStorySeen(seenEntity: SeenEntity) {
        storiesAdapter.markSeen(seenEntity)
    }

    // What the player reports reaches the widget through Analytics, which holds it while attached.
    override fun onStorySeen(seen: SeenEntity) = updateStorySeen(seen)

    /**
     * A started story in the player marks its widget item as presented.
     */
    override fun onStoryStarted(presentation: PresentationEntity) = updateWidgetPresentation(presentation)

    /**
     * Scrolls this widget to the story the player closed on, if the widget id matches.
     */
    override fun onStoryClosed(widgetId: Long, storyId: Long) = scrollToStory(widgetId, storyId)

    /**
     * Opens the story of the widget that has the given handle.
     *
     * @param handle  The external identifier of the story to open.
     * @param onResult A callback triggered with [OperationResult.SUCCESS] if the story was opened,
     *           or [OperationResult.NOT_FOUND] if no matching story was found.
     */
    fun openStoryByHandle(
            handle: String,
            onResult: ((OperationResult) -> Unit)?
    ) {
        // Takes the first story whose handle matches; no match passes null, which reports
        // NOT_FOUND.
        val story = storiesAdapter.stories.find { it.story.handle == handle }

        openStoryIfPresent(story, onResult)
    }

    /**
     * Opens the story of the widget that has the given id.
     *
     * @param storyId  The unique identifier of the story to open.
     * @param onResult A callback triggered with [OperationResult.SUCCESS] if the story was opened,
     *           or [OperationResult.NOT_FOUND] if no matching story was found.
     */
    fun openStoryById(
            storyId: Long,
            onResult: ((OperationResult) -> Unit)?
    ) {
        // Searches the adapter's full story list, the same list openStoryIfPresent indexes.
        val story = storiesAdapter.stories.find { it.story.id == storyId }

        openStoryIfPresent(story, onResult)
    }

    /**
     * Opens the story of the widget at the given position.
     *
     * @param position  The index of the story to open.
     * @param onResult A callback triggered with [OperationResult.SUCCESS] if the story was opened,
     *           or [OperationResult.NOT_FOUND] if no matching story was found.
     */
    fun openStoryByPosition(
            position: Int,
            onResult: ((OperationResult) -> Unit)?
    ) {
        // getOrNull returns null for negative or too-large positions, so they report NOT_FOUND
        // instead of throwing.
        val story = storiesAdapter.stories.getOrNull(position)

        openStoryIfPresent(story, onResult)
    }

    /**
     * Sets the volume behaviour, the initial volume state and whether the volume setting is synced with the slider.
     *
     * @param behaviour the volume behaviour.
     *
     * @param defaultState initial state of the volume for the video. Default is unmuted.
     *
     * @param syncWithSlider whether the volume setting is synced with the slider.
     */
    fun setVolumeBehaviour(
            behaviour: ChangeScope,
            defaultState: AudioState = AudioState.UNMUTED,
            syncWithSlider: Boolean = true
    ) {
        // All three values are stored only when overrides is not null; openStory reads them when
        // it builds the slider Bundle.
        widgetTheme.apply {
            overrides?.setVolumeBehaviour(behaviour)
            overrides?.setVolumeDefaultState(defaultState)
            overrides?.setSyncVolumeWithSlider(syncWithSlider)
        }
    }

    /**
     * Adds or replaces the dynamic integration with the given id.
     *
     * @param dynamicIntegrationId id of the dynamic integration.
     *
     * @param data data of the dynamic integration.
     */
    fun updateDynamicIntegration(dynamicIntegrationId: String, data: JSONObject) {
        val integration = DynamicIntegrationData(dynamicIntegrationId, data)
        // An entry that DynamicIntegrationData's equals finds equal is replaced in place; any
        // other entry is appended.
        val index = widgetTheme.overrides?.dynamicIntegrations?.indexOf(integration)

        if (index != null && index > -1) {
            widgetTheme.overrides?.dynamicIntegrations?.set(index, integration)
        } else {
            widgetTheme.overrides?.dynamicIntegrations?.add(integration)
        }
    }

    /** Whether the loader shows while the widget loads (it does unless set false). */
    fun setShowLoadingIndicator(show: Boolean) {
        showLoadingIndicator = show
    }

    /**
     * Sets the pause-on-click option of the opened slide.
     */
    fun setPauseOnClick(pauseOnClick: Boolean) {
        // Like the setters below, this only stores a value in overrides; it takes effect when
        // applyTheme, setupWidgetSize or openStory next reads it.
        widgetTheme.overrides?.setPauseOnClick(pauseOnClick)
    }

    /**
     * Sets the scroll navigation options of the widget.
     */
    fun setWidgetScrollNavigationOptions(behaviour: ControlsLayout) {
        // Read by setupAccessibilityButtons, which decides whether arrows show on carousels.
        widgetTheme.overrides?.setScrollNavigationOptions(behaviour)
    }

    /**
     * Sets the vertical spacing between the widget items.
     */
    fun setWidgetVerticalSpacing(spacing: Int) {
        // Used by setupWidgetSize for item and title heights and by applyTheme for padding and
        // margins, so a change shows after the next successful load.
        widgetTheme.overrides?.setWidgetVerticalSpacing(spacing)
    }

    /**
     * Sets the layout behaviour of the grid widget.
     */
    fun setGridCollectionViewBehavior(behaviour: StoryAdjustment) {
        // Read only by applyTheme for a DYNAMIC grid; FirstStoryHeight picks the asymmetric layout
        // manager.
        widgetTheme.overrides?.setGridCollectionViewBehavior(behaviour)
    }

    /**
     * @see [ResumeBehavior]
     */
    fun setPlaybackOptions(behaviour: ResumeBehavior) {
        widgetTheme.overrides?.setPlaybackOptions(behaviour)
    }

    /**
     * Replaces the default progress bar by the given view.

     * @param view user's view defined component
     */
    fun setProgressBarView(view: View) {
        // The view is added centred in flContainer, and each call adds one more view. applyTheme
        // skips tinting the built-in bar whenever progressBarView is set.
        widgetTheme.overrides?.setProgressBarView(view)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        flContainer.addView(view, params)
    }

    fun getWidgetLayout(): WidgetLayout? {
        return widgetLayout
    }

    fun setWidgetLayout(layout: WidgetLayout?) {
        // The adapter gets DYNAMIC for null, while this view keeps the null.
        storiesAdapter.widgetLayout = layout ?: WidgetLayout.DYNAMIC
        widgetLayout = layout
    }

    fun getSizeListener(): PageChangeListener? {
        return sizeListener
    }

    fun setSizeListener(listener: PageChangeListener?) {
        sizeListener = listener
    }

    fun getConfig(): RequestParams? {
        return config
    }

    fun setConfig(value: RequestParams?) {
        config = value
    }

    fun getOnSizeChangedCallback(): ((Int, Int) -> Unit)? {
        return onSizeChangedCallback
    }

    fun setOnSizeChangedCallback(value: ((Int, Int) -> Unit)?) {
        onSizeChangedCallback = value
    }

    fun setCustomAds(ads: Array<CustomAd>) {
        customAds = ads
    }

    fun getWidgetId(): Long {
        return widgetId.get()
    }

    /**
     * Must be set before load() and before attach, because the repository and the cached height
     * key read it.
     */
    fun setWidgetId(value: Long) {
        widgetId.set(value)
    }

    fun getReleaseAdapterAndRemoveObserversOnDetachingFromWindow(): Boolean {
        return releaseAdapterOnDetach
    }

    /**
     * Turning this off keeps the collections alive across detach and reattach.
     */
    fun setReleaseAdapterAndRemoveObserversOnDetachingFromWindow(releaseAdapterAndRemoveObserversOnDetachingFromWindow: Boolean) {
        this.releaseAdapterOnDetach = releaseAdapterAndRemoveObserversOnDetachingFromWindow
    }

    fun getUseCachedHeightForInitialViewDisplaying(): Boolean {
        return useCachedHeight
    }

    /**
     * Read on attach and in load(); it has no effect in FIXED layout, which always starts from the
     * cache.
     */
    fun setUseCachedHeightForInitialViewDisplaying(useCachedHeightForInitialViewDisplaying: Boolean) {
        this.useCachedHeight = useCachedHeightForInitialViewDisplaying
    }

    /**
     * The border radius is truncated to an Int.
     */
    fun getWidgetProperties(): StoryWidgetSize {
        return StoryWidgetSize(
                widgetTheme.storyImageWidth,
                widgetTheme.storyImageHeight,
                widgetTheme.storyImageBorderRadius.toInt()
        )
    }

    /**
     * Stores the size, radius and padding in overrides; nothing is redrawn until the next theme
     * apply.
     */
    fun setStoryFeaturedStyle(style: StoryFeaturedStyle) {
        widgetTheme.overrides?.storyImageWidth = style.width
        widgetTheme.overrides?.storyImageHeight = style.height
        widgetTheme.overrides?.storyImageBorderRadius = style.borderRadius
        widgetTheme.overrides?.itemBorderPadding = style.borderPadding
    }

    fun setStoryImageBorderColor(color: Int) {
        widgetTheme.overrides?.setStoryImageBorderColor(color)
    }

    fun setStoryImageBorderSize(size: Int) {
        widgetTheme.overrides?.setStoryImageBorderSize(size)
    }

    /**
     * The visible flag also decides in setupWidgetSize whether a separate legend row is counted.
     */
    fun setStoryTextStyle(storyTextStyle: StoryTextStyle) {
        widgetTheme.overrides?.storyTextIsVisible = storyTextStyle.visible
        widgetTheme.overrides?.storyTextFont = storyTextStyle.font
        widgetTheme.overrides?.storyTextSize = storyTextStyle.size
        widgetTheme.overrides?.storyTextColor = storyTextStyle.color
    }

    fun setStoryTitleHorizontalPadding(padding: Int) {
        widgetTheme.overrides?.setStoryTitleHorizontalPadding(padding)
    }

    fun setURLPresentationBehaviour(behaviour: BrowserType) {
        widgetTheme.overrides?.setUrlPresentationBehaviour(behaviour)
    }

    fun setWidgetBackgroundColor(color: Int) {
        widgetTheme.overrides?.setWidgetBackgroundColor(color)
    }

    fun setWidgetBorderColor(color: Int) {
        widgetTheme.overrides?.setWidgetBorderColor(color)
    }

    /**
     * The radius is converted from dp to pixels before storing, and a null conversion is stored as
     * null.
     */
    fun setWidgetBorderRadius(radius: Int) {
        widgetTheme.overrides?.let { attributes ->
            attributes.setWidgetBorderRadius(Extensions.INSTANCE.dpToPx(radius)?.toFloat())
        }
    }

    fun setWidgetBorderWidth(width: Int) {
        widgetTheme.overrides?.setWidgetBorderWidth(width)
    }

    fun setWidgetHorizontalSpacing(spacing: Int) {
        widgetTheme.overrides?.setWidgetHorizontalSpacing(spacing)
    }

    fun setWidgetTitleBorderColor(color: Int) {
        widgetTheme.overrides?.setWidgetTitleBorderColor(color)
    }

    fun setWidgetTitleBorderWidth(width: Int) {
        widgetTheme.overrides?.setWidgetTitleBorderWidth(width)
    }

    /**
     * Title visibility and size feed both the title view and the title height in setupWidgetSize.
     */
    fun setWidgetTitleStyle(widgetTitleStyle: WidgetTitleStyle) {
        widgetTheme.overrides?.widgetTitleVisible = widgetTitleStyle.visible
        widgetTheme.overrides?.widgetTitle = widgetTitleStyle.title
        widgetTheme.overrides?.widgetTitleFont = widgetTitleStyle.font
        widgetTheme.overrides?.widgetTitleSize = widgetTitleStyle.size
        widgetTheme.overrides?.widgetTitleColor = widgetTitleStyle.color
    }

    // endregion

    // region Lifecycle methods

    override fun getLifecycle(): Lifecycle {
        // The same registry that attach and detach move, so lifecycleScope follows the view's
        // window attachment.
        return lifecycleRegistry
    }

    override fun onAccessibilityStateChanged(enabled: Boolean) {
        // Arrows become accessibility-only when accessibility is enabled and a TalkBack service is
        // running.
        setupAccessibilityButtons(focusable = enabled && isTalkBackEnabled())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Setting RESUMED directly makes the registry pass through CREATED and STARTED, which
        // starts the flows from load().
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED)
        // While registered, the player's seen, started and closed events reach this view.
        Analytics.register(this)

        // Keeps the arrow mode in step with accessibility being turned on or off while the view is
        // shown.
        accessibilityManager.addAccessibilityStateChangeListener(this)

        // Assumes the attached view has root window insets; the cutout is only used when a story
        // opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            displayCutout = rootWindowInsets.displayCutout
        }

        // Start from the height cached by the previous load
        val cachedHeight = if (widgetLayout == WidgetLayout.FIXED) {
            layoutParams.width = MATCH_PARENT
            // FIXED layout always starts from the cached height, which is 50 before the first
            // load.
            getCachedHeight()
        } else {
            layoutParams.width = MATCH_PARENT
            // DYNAMIC without the cache option returns after setting only the width, so the height
            // stays as the host gave it.
            if (useCachedHeight) {
                getCachedHeight()
            } else return
        }
        layoutParams.height = cachedHeight
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Skips every release step, so this view keeps listening and its flows keep running while
        // detached.
        if (!releaseAdapterOnDetach) return
        Analytics.unregister(this)
        accessibilityManager.removeAccessibilityStateChangeListener(this)
        // Clearing the adapter lets the recycler release its item views.
        recycler.adapter = null
        // DESTROYED cancels lifecycleScope, ending the collections started by load() and
        // launchStoryAction.
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // FIXED sizes are reported from setupWidgetSize, so only the other layouts report the
        // laid-out size here.
        if (widgetLayout != WidgetLayout.FIXED) {
            onSizeChangedCallback?.invoke(w, h)
            sizeListener?.onPageScrolled(w, h)
        }
    }

    // endregion

    // region Private methods
    private fun refreshNavigationArrows() {
        // Runs on every scroll, but only when the arrows are enabled.
        if (!showNavigationArrows) return

        // A null adapter counts as not empty, because its null count does not equal 0.
        val isListEmpty = recycler.adapter?.itemCount == 0
        val scrollX = recycler.computeHorizontalScrollOffset()

        // The left arrow shows once the list is scrolled past its start.
        findViewById<FrameLayout?>(R.id.leftArrowContainer)?.visibility = if (!isListEmpty && scrollX > 0) View.VISIBLE else View.GONE
        // The right arrow hides once offset plus width reaches the range. For example, with a
        // range of 1000 and a width of 400, an offset of 600 hides it.
        findViewById<FrameLayout?>(R.id.rightArrowContainer)?.visibility =
                if (!isListEmpty && scrollX < recycler.computeHorizontalScrollRange() - recycler.width) View.VISIBLE else View.GONE
    }

    private fun updateLoadState(state: ResultStatus) {
        // INVISIBLE rather than GONE keeps the recycler's space, so the widget height holds while
        // the error text shows.
        recycler.visibility = if (state != ResultStatus.FAILED) View.VISIBLE else View.INVISIBLE
        tvErrorMsg.visibility = if (state == ResultStatus.FAILED) View.VISIBLE else View.GONE
        // The loader shows only while loading and only when showLoadingIndicator is on.
        val loaderVisibility = if (state == ResultStatus.LOADING && showLoadingIndicator) View.VISIBLE else View.GONE
        val customProgressBar = widgetTheme.progressBarView
        // A custom progress view replaces the built-in bar, which then keeps its last visibility.
        if (customProgressBar != null) {
            customProgressBar.visibility = loaderVisibility
        } else {
            progressBar.visibility = loaderVisibility
        }
    }

    private fun scrollLeft() {
        // Scrolls by the full view width; the negative value moves toward the start.
        recycler.smoothScrollBy(-width, 0)
    }

    private fun scrollRight() {
        recycler.smoothScrollBy(width, 0)
    }

    // endregion

    // region View methods
    private fun scrollToPosition(position: Int) {
        // Focus is requested after 300 ms and only when accessibility is enabled.
        // findViewByPosition returns null for an item not yet laid out, and then nothing is
        // focused.
        recycler.smoothScrollToPosition(position)

        if (accessibilityManager.isEnabled) {
            Handler(Looper.getMainLooper()).postDelayed({
                focusItem(position)
            }, 300)
        }
    }

    private fun focusItem(position: Int) {
        // Get the view at the position and request focus
        val itemView = recycler.layoutManager?.findViewByPosition(position)
        itemView?.requestFocus()
    }

    private fun applyTheme() {
        // applyingTheme stays true only while the theme is being applied.
        applyingTheme.set(true)
        // The adapter gets the theme before the layout manager changes, so the items it binds next
        // use the new style.
        storiesAdapter.setWidgetTheme(widgetTheme)
        // Shows or hides the carousel arrows for the current accessibility state before the layout
        // manager is replaced.
        setupAccessibilityButtons(focusable = isTalkBackEnabled())

        // Carousels and FIXED grids scroll horizontally in one row. A DYNAMIC grid uses the
        // asymmetric manager for FirstStoryHeight and a GridLayoutManager otherwise, with
        // widgetType.index as its orientation argument. Each call installs a new manager.
        recycler.layoutManager = when (widgetTheme.widgetType) {
            LayoutStyle.CAROUSEL -> LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            LayoutStyle.GRID -> {
                if (widgetLayout == WidgetLayout.FIXED) {
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                } else {
                    when (val behaviour = widgetTheme.overrides?.gridCollectionViewBehavior) {
                        is StoryAdjustment.FirstStoryHeight -> {
                            AsymmetricGridLayoutManager(context, widgetTheme, storiesAdapter, behaviour.heightMultiplier)
                        }
                        else -> {
                            GridLayoutManager(context, widgetTheme.gridColumnCount, widgetTheme.widgetType.index, false)
                        }
                    }
                }
            }
        }

        // A new drawable is built on each call from the current radius, stroke and background
        // colour.
        mcvRoot.background = GradientDrawable().apply {
            cornerRadius = widgetTheme.widgetBorderRadius
            setStroke(widgetTheme.widgetBorderWidth, widgetTheme.widgetBorderColor)
            setColor(widgetTheme.widgetBackgroundColor)
        }

        // Margins equal to the border width keep the content inside the stroke, which is why
        // setupWidgetSize adds the width twice.
        llContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            updateMargins(widgetTheme.widgetBorderWidth, widgetTheme.widgetBorderWidth, widgetTheme.widgetBorderWidth, widgetTheme.widgetBorderWidth)
        }
        // Lets items draw into the padding, so they scroll through the spacing instead of being
        // clipped at it.
        recycler.clipToPadding = false
        // Start padding is the horizontal spacing for FIXED layouts and carousels and 0 for
        // DYNAMIC grids; end padding is always 0.
        val start = if (widgetLayout == WidgetLayout.FIXED) widgetTheme.widgetHorizontalSpacing else if (widgetTheme.widgetType == LayoutStyle.CAROUSEL) widgetTheme.widgetHorizontalSpacing else 0
        recycler.setPadding(start, widgetTheme.widgetVerticalSpacing, 0, widgetTheme.widgetVerticalSpacing)
        tvTitle.visibility = if (widgetTheme.isWidgetTitleVisible) View.VISIBLE else View.GONE
        tvTitle.text = widgetTheme.widgetTitle
        // widgetTitleSize is set as scaled text size here, while setupWidgetSize converts the same
        // value with toPx.
        tvTitle.textSize = widgetTheme.widgetTitleSize.toFloat()
        tvTitle.contentDescription = "Stories title"
        tvTitle.setTextColor(widgetTheme.widgetTitleColor)

        // An unresolved font keeps the current typeface.
        val titleTypeface = Extensions.INSTANCE.getFontTypeface(tvTitle.context, widgetTheme.widgetTitleFont)
        if (titleTypeface != null) {
            tvTitle.typeface = titleTypeface
        }
        // Exhaustive over the three alignments, so a new alignment value would not compile here.
        val contentGravity = when (widgetTheme.widgetTitleAlign) {
            app.ui.style.TextAlignment.LEFT -> Gravity.START
            app.ui.style.TextAlignment.RIGHT -> Gravity.END
            app.ui.style.TextAlignment.CENTER -> Gravity.CENTER
        }
        tvTitle.gravity = Gravity.CENTER_VERTICAL or contentGravity
        // Copies the current params, so any width and height from the layout are kept.
        tvTitle.layoutParams = LinearLayout.LayoutParams(tvTitle.layoutParams).apply {
            topMargin = widgetTheme.widgetVerticalSpacing
            leftMargin = widgetTheme.widgetHorizontalSpacing
            rightMargin = 0
            bottomMargin = 0
        }

        val storyHeaderBottomBorderHeight = widgetTheme.widgetTitleBorderWidth
        // Same condition as borderHeight in setupWidgetSize, so the border's drawn height and
        // counted height agree.
        if (widgetTheme.isWidgetTitleVisible && storyHeaderBottomBorderHeight > 0) {
            vHeaderBorder.visibility = View.VISIBLE
            vHeaderBorder.setBackgroundColor(widgetTheme.widgetTitleBorderColor)
            vHeaderBorder.layoutParams = LinearLayout.LayoutParams(vHeaderBorder.layoutParams).apply {
                height = storyHeaderBottomBorderHeight
                topMargin = widgetTheme.widgetVerticalSpacing
            }
        } else {
            vHeaderBorder.visibility = View.GONE
        }

        // Error colour and font come from the title style through the extensions at the end.
        tvErrorMsg.setTextColor(widgetTheme.errorTextColor())
        val tfErrorMsg = Extensions.INSTANCE.getFontTypeface(tvErrorMsg.context, widgetTheme.errorFont())
        if (tfErrorMsg != null) {
            tvErrorMsg.typeface = tfErrorMsg
        }

        // Tints only the built-in bar, and only when no custom progress view is set.
        if (widgetTheme.progressBarView == null) {
            progressBar.indeterminateDrawable.setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(widgetTheme.progressBarColor, BlendModeCompat.SRC_ATOP)
            )
        }

        applyingTheme.set(false)
    }
    // endregion

    // region Adapter click events

    private fun launchStoryAction(story: StoryWithSeenState): Job =
            lifecycleScope.launch { handleStoryAction(story, this@StoriesView) }

    // endregion

    // region Load logic

    private fun openStory(
            story: StoryWithSeenState,
            position: Int
    ) {
        // Bundle for SliderActivity: widget id, story id, position, all story ids, host overrides,
        // request config, window theme, safe insets, integrations and ads. Null override values
        // become null strings, and the mute-on-output flag falls back to true.
        val bundle = Bundle().apply {
            putLong(PreferenceKeys.INSTANCE.widgetIdKey(), getWidgetId())
            putLong("id", story.story.id)
            putInt(PreferenceKeys.INSTANCE.positionKey(), position)
            putLongArray(PreferenceKeys.INSTANCE.storiesKey(), storiesAdapter.storyIds)
            putBoolean("item_mark_as_seen", widgetTheme.isItemMarkAsSeen)
            // A null config puts a null API key.
            putString(PreferenceKeys.INSTANCE.apiKeyKey(), getConfig()?.apiKey())
            putString(PreferenceKeys.INSTANCE.urlPresentationBehaviourKey(), widgetTheme.overrides?.urlPresentationBehaviour?.value)
            putString(PreferenceKeys.INSTANCE.audioBehaviourKey(), widgetTheme.overrides?.volumeBehaviour?.value)
            putString(PreferenceKeys.INSTANCE.audioDefaultStateKey(), widgetTheme.overrides?.volumeDefaultState?.value)
            putString("experience_type", widgetTheme.extra?.experienceType?.name)
            putBoolean(PreferenceKeys.INSTANCE.audioUnmuteOnOutputValueChangeKey(), widgetTheme.overrides?.syncVolumeWithSlider ?: true)
            putParcelable(PreferenceKeys.INSTANCE.widgetConfigKey(), getConfig())
            putParcelable(PreferenceKeys.INSTANCE.activityThemeConfigKey(), themeConfiguration)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Safe-area insets go in only when a cutout was captured on attach.
                displayCutout?.let {
                    putInt(PreferenceKeys.INSTANCE.safeAreaTopPaddingKey(), it.safeInsetTop)
                    putInt(PreferenceKeys.INSTANCE.safeAreaBottomPaddingKey(), it.safeInsetBottom)
                }
            }
            widgetTheme.overrides?.dynamicIntegrations?.let { integrations ->
                putParcelableArray(PreferenceKeys.INSTANCE.dynamicDataKey(), integrations.toTypedArray())
            }

            // Runs while the Bundle is built: the holder gets a fresh ArrayList copy of the
            // adapter's viewed stories before the slider starts.
            StoryHolder.instance.setStories(ArrayList(storiesAdapter.viewedStories))

            adConfig?.ads?.let { placements ->
                putParcelableArray(PreferenceKeys.INSTANCE.adsKey(), placements.toTypedArray())
            }

            customAds?.let {
                putParcelableArray(PreferenceKeys.INSTANCE.customAdsKey(), it)
            }

            // Also runs while the Bundle is built, opening progress tracking for this widget with
            // the playback override, which may be null.
            StoryProgressTracker.instance.open(getWidgetId(), widgetTheme.overrides?.playbackOptions)
        }

        val storyIntent = Intent(context, SliderActivity::class.java).apply {
            intentFlags?.let { intentFlag -> addFlags(intentFlag) }
            putExtra(PreferenceKeys.INSTANCE.dataKey(), bundle)
        }

        // reverseAnimation() returns false, so the first branch is taken; both branches exit with
        // slide_out_right.
        val options = if (!widgetTheme.reverseAnimation()) {
            ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right)
        } else {
            ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_right)
        }

        context.startActivity(storyIntent, options.toBundle())
        // Reported after startActivity returns, with the same position as in the Bundle.
        CalbedexMe.instance.uiController?.onStoryPosition(story, position)
    }

    private fun openStoryIfPresent(
            story: StoryWithSeenState?,
            onResult: ((OperationResult) -> Unit)?
    ) {
        // indexOf uses equals and returns the first match, so duplicate entries open at the
        // earlier position; a null story gives -1.
        val position = storiesAdapter.stories.indexOf(story)
        val status = when {
            story == null || position < 0 -> OperationResult.NOT_FOUND
            else -> {
                openStory(story, position)
                OperationResult.SUCCESS
            }
        }
        // The callback runs on the calling thread after the slider has been started or not found.
        onResult?.invoke(status)
    }

    //endregion

    // region View helpers
    private fun isTalkBackEnabled(): Boolean {
        // FEEDBACK_ALL_MASK lists every enabled service, and any id containing "TalkBack" counts.
        val accessibilityServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
        return accessibilityServices.any { it.id.contains("TalkBack") }
    }

    private fun initView(attrs: AttributeSet?, defStyle: Int) {
        // The attribute set is always null here, so only style defaults feed StoryWidgetAttributes.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StoriesView, defStyle, 0)

        // Without an activity, themeConfiguration stays null and the slider gets a null
        // parcelable.
        Extensions.INSTANCE.findActivity(context)?.let { activity ->
            setThemeConfiguration(
                    ThemeConfiguration(
                            activity.window.navigationBarColor,
                            WindowFlags.isTranslucentNavigation(activity),
                            activity.window.statusBarColor,
                            WindowFlags.isTranslucentStatus(activity),
                            WindowFlags.isFullScreen(activity)
                    )
            )
        }

        // Reads the typed array through StoryWidgetAttributes before it is recycled.
        widgetTheme = StyleResolver(null, StoryWidgetAttributes(typedArray), null, null)

        // The typed array must not be used after this point; StoryWidgetAttributes reads it before
        // recycling.
        typedArray.recycle()

        root = View.inflate(context, R.layout.stories_view, this)
        // The !! throws at construction if the layout lacks any of these ids.
        recycler = root.findViewById<RecyclerView>(R.id.recycler)!!
        tvErrorMsg = root.findViewById<TextView>(R.id.tvErrorMsg)!!
        tvTitle = root.findViewById<TextView>(R.id.tvTitle)!!
        vHeaderBorder = root.findViewById<View>(R.id.vHeaderBorder)!!
        progressBar = root.findViewById<ProgressBar>(R.id.progressBar)!!
        mcvRoot = root.findViewById<CardView>(R.id.mcvRoot)!!
        llContainer = root.findViewById<LinearLayout>(R.id.llContainer)!!
        flContainer = root.findViewById<FrameLayout>(R.id.flContainer)!!

        // A11y
        accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        // Remove the shadow of the card
        mcvRoot.elevation = 0f

        // A tap on a story runs its action in lifecycleScope, and the open callback opens the
        // slider at that position, ignoring the third argument.
        storiesAdapter = StoriesAdapter(
                { story -> launchStoryAction(story) },
                { story, pos, _ -> openStory(story, pos) }
        )
        // PREVENT stops RecyclerView from restoring this adapter's saved scroll state.
        storiesAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT

        recycler.adapter = storiesAdapter
        // Item height changes with the theme, so the recycler is not told its size is fixed.
        recycler.setHasFixedSize(false)
        recycler.overScrollMode = View.OVER_SCROLL_NEVER
        // Nested scrolling is turned off for the recycler, so a scrolling parent gets no
        // nested-scroll callbacks from it.
        recycler.isNestedScrollingEnabled = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only API 23 and later get this listener, so older versions neither refresh arrows on
            // scroll nor report onScrolled.
            recycler.setOnScrollChangeListener { v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                refreshNavigationArrows()

                // The cast holds because RecyclerView implements ScrollingView.
                CalbedexMe.instance.uiController?.onScrolled(v as ScrollingView, getWidgetId(), scrollX, scrollY, oldScrollX, oldScrollY)
            }
        }
        // Tapping the error text calls load() again, which builds a new repository.
        tvErrorMsg.setOnClickListener { _: View? ->
            // Try again on error
            load()
        }
    }
    // endregion

    // region Navigation
    fun scrollToStory(
            targetWidgetId: Long,
            storyId: Long
    ) {
        // Let the dynamic grid handle its own navigation
        if (widgetTheme.widgetType == LayoutStyle.GRID && widgetLayout == WidgetLayout.DYNAMIC) return
        // Events for other widgets are ignored, so every registered widget can receive the same
        // close event.
        if (getWidgetId() != targetWidgetId) return
        // indexOfFirst returns -1 when the story is missing, and the range check below skips that
        // case.
        val indexToLoad: Int = storiesAdapter.stories.indexOfFirst { it.story.id == storyId }
        if (indexToLoad > -1 && indexToLoad < storiesAdapter.stories.size) {
            // Posting waits for pending layout, so the scroll runs against the current item list.
            recycler.post { scrollToPosition(indexToLoad) }
        }
    }

    // endregion
}

// What the widget reads of its style beyond the style fields. The story item draws the image, the
// live and new labels and the title: the new label is the flag, and the title under the image is
// the legend. Nothing in the widget's data or the host's overrides gives an ad badge, a seen
// indicator, an extra row, a story limit, an error style or a reversed animation, so these add
// nothing (the error message takes the title's colour and font).
private fun StyleResolver.storyImageSize() = storyImageHeight
private fun StyleResolver.showFlags() = isItemNewLabelShow
/**
 * The new label is the flag, so a new story counts as flagged.
 */
private fun StoryWithSeenState.hasFlag() = isNew
private fun StyleResolver.flagSize() = itemNewLabelSize
private fun StyleResolver.badgePosition() = itemNewLabelPosition
/**
 * Returns the story text size, which setupWidgetSize converts to pixels for the legend row.
 */
private fun StyleResolver.legendHeight() = storyTextSize
/**
 * Both ordinary and custom ads count when checking for ad badges.
 */
private fun StoryWithSeenState.isAd() = story.storyType == AdType.AD || story.storyType == AdType.CUSTOM_AD
private fun StyleResolver.adIndicatorHeight() = 0
private fun StyleResolver.adBadgeSize() = 0
private fun StyleResolver.seenIndicatorHeight() = 0
private fun StyleResolver.storyTitleHeight() = 0
private fun StyleResolver.extraItemHeight() = 0
/**
 * A null limit makes load() show every story.
 */
private fun StyleResolver.maxStories(): Int? = null
private fun StyleResolver.reverseAnimation() = false
private fun StyleResolver.errorTextColor() = widgetTitleColor
private fun StyleResolver.errorFont(): String? = widgetTitleFont
