package app.stories

import DebugLog
import ads.AdConfig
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
import androidx.core.view.s0_2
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
import configuration.SdkConfig
import entity.PresentationEntity
import entity.SeenEntity
import handler.handleStoryAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.c
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import model.CustomAd
import model.StoriesResponse
import model.Story
import observers.LifecycleLegacyResultDispatcher
import options.AdsProvider
import options.BadgePosition
import options.DynamicIntegration
import options.GridCollectionViewBehavior
import options.LegendPosition
import options.OpenStoryResult
import options.PlaybackOptions
import options.ScrollNavigationOptions
import options.UrlPresentationBehaviour
import options.VolumeBehaviour
import options.VolumeState
import options.WidgetType
import org.json.JSONObject
import repository.Resource
import repository.StoryRepository
import sdk.R
import sdk.SdkCore
import sdk.SizeListener
import state.LoadState
import store.DynamicAdsStore
import store.WidgetSettingsStore
import theme.StoryFeaturedStyle
import theme.StoryTextStyle
import theme.TitleAlignment
import theme.WidgetAttributes
import theme.WidgetProperties
import theme.WidgetTheme
import theme.WidgetTitleStyle
import util.BundleKeys
import util.ThemeConfiguration
import util.ViewUtils
import util.isNavigationBarLight
import util.isStatusBarLight
import util.isSystemStatusBarIconLightBySystem
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class StoriesView constructor(context: Context) : FrameLayout(context), LifecycleOwner, AccessibilityManager.AccessibilityStateChangeListener {

    // region Private Variables
    private val lifecycleRegistry = LifecycleRegistry(this)
    private var themeConfiguration: ThemeConfiguration? = null
    private lateinit var storyRepository: StoryRepository
    private val isLoading = AtomicBoolean(false)
    private lateinit var widgetTheme: WidgetTheme
    private var adConfig: AdConfig? = null
    private var customAds: Array<CustomAd>? = null
    private var intentFlags: Int? = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
    private var sizeListener: SizeListener? = null
    private lateinit var storiesAdapter: StoriesAdapter
    private var widgetLayout: WidgetLayout? = WidgetLayout.DYNAMIC

    private var useCachedHeight: Boolean = true

    private var releaseAdapterOnDetach: Boolean = true

    var displayCutout: DisplayCutout? = null
    private lateinit var accessibilityManager: AccessibilityManager
    private var showNavigationArrows: Boolean = false
    private var config: SdkConfig? = null
    private var onSizeChangedCallback: ((Int, Int) -> Unit)? = null

    @Volatile
    private var widgetId = AtomicLong(0L)
    // endregion

    // region Views
    private lateinit var recycler: RecyclerView
    private lateinit var tvErrorMsg: TextView
    private lateinit var tvTitle: TextView
    private lateinit var vHeaderBorder: View
    private lateinit var progressBar: ProgressBar
    private lateinit var root: View
    private lateinit var mcvRoot: CardView
    private lateinit var llContainer: LinearLayout
    private lateinit var flContainer: FrameLayout
    // endregion

    init {
        initView(null, 0)
    }

    /**
     * Height cache is keyed per widget id, so widgets with different ids never share a value; 50
     * is returned until a load has stored one.
     */
    private fun getCachedHeight(): Int = SdkCore.getInstance().sharedPrefs().getInt("widget-${getWidgetId()}-height", 50)
    private fun setCachedHeight(height: Int) = SdkCore.getInstance().sharedPrefs().edit().putInt("widget-${getWidgetId()}-height", height).apply()

    private fun setThemeConfiguration(configuration: ThemeConfiguration) {
        themeConfiguration = configuration
    }

    private fun setupAccessibilityButtons(focusable: Boolean) {
        // Navigation arrows exist only for carousels; the other widget types keep their current
        // arrow state.
        if (widgetTheme.widgetType != WidgetType.CAROUSEL) return

        // Arrows show when TalkBack is on or when the options ask for vertical centered controls.
        showNavigationArrows = focusable || widgetTheme.overrides?.scrollNavigationOptions == ScrollNavigationOptions.VERTICAL_CENTERED_CONTROLS

        findViewById<AppCompatButton>(R.id.leftArrowButton)?.let { leftButton ->
            findViewById<FrameLayout>(R.id.leftArrowContainer)?.visibility = if (showNavigationArrows) View.VISIBLE else View.GONE

            val leftBtnArrow: ImageView? = findViewById(R.id.leftArrowImageView)
            leftBtnArrow?.let { iv ->
                iv.contentDescription = "Swipe left"
                s0_2.q0(iv, AccessibilityActionDelegate("Swipe left") { scrollLeft() })
            }

            if (showNavigationArrows) {
                // Under TalkBack the button's click listener is cleared, and scrolling goes
                // through the accessibility action instead of a tap.
                if (focusable) {
                    leftButton.setOnClickListener(null)
                    leftButton.contentDescription = "Swipe left"
                    s0_2.q0(leftButton, AccessibilityActionDelegate("Swipe left") { scrollLeft() })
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
                s0_2.q0(iv, AccessibilityActionDelegate("Swipe right") { scrollRight() })
            }

            if (showNavigationArrows) {
                rightButton.contentDescription = "Swipe right"
                s0_2.q0(rightButton, AccessibilityActionDelegate("Swipe right") { scrollRight() })

                if (focusable) {
                    rightButton.setOnClickListener(null)
                    rightButton.contentDescription = "Swipe right"
                    s0_2.q0(rightButton, AccessibilityActionDelegate("Swipe right") { scrollRight() })
                } else {
                    rightButton.setOnClickListener {
                        scrollRight()
                    }
                }
            }
        }

        // Arrow visibility is recomputed right away against the current scroll offset, rather than
        // left in the state set just above.
        refreshNavigationArrows()
    }

    private fun setupWidgetSize(list: List<Story>?) {
        var hasAdsToShow = false
        var hasFlag = false

        if (!list.isNullOrEmpty()) {
            if (list.any { it.isAd() }) {
                hasAdsToShow = true
            }
            if (widgetTheme.showFlags() && list.any { it.hasFlag() }) {
                hasFlag = true
            }
        }

        // Widget height configuration
        var widgetTitleHeight = widgetTheme.storyImageSize()
        // The image row must be at least as tall as any ad or seen indicator drawn in it.
        if (hasAdsToShow) {
            widgetTitleHeight = Math.max(widgetTheme.adIndicatorHeight(), widgetTitleHeight)
        }
        widgetTitleHeight = if (widgetTheme.isItemMarkAsSeen) {
            Math.max(widgetTheme.seenIndicatorHeight(), widgetTitleHeight)
        } else {
            widgetTitleHeight
        }

        // Set widget layout height
        widgetTitleHeight += widgetTheme.storyTitleHeight()
        var widgetContentHeight = widgetTitleHeight + widgetTheme.widgetVerticalSpacing
        // Room for two rows of items. For example, image 60, title 20 and spacing 8 give (60 + 20
        // + 8) * 2 = 176.
        widgetContentHeight *= 2
        val adverHeight = (context.toPx(widgetTheme.flagSize() + 16))!!
        val adIndicatorHeightFinal = (context.toPx(widgetTheme.adBadgeSize() + 16))!!
        var adverOverlay = 0
        var adIndicatorOverlay = 0

        if (hasFlag && widgetTheme.badgePosition() == BadgePosition.OUT) {
            // A badge placed OUT sits half outside the item, so only half its height adds to the
            // widget. For example, a flag size of 24 gives toDp(40) / 2.
            adverOverlay = adverHeight / 2
        }

        if (hasAdsToShow && widgetTheme.badgePosition() == BadgePosition.OUT) {
            adIndicatorOverlay = adIndicatorHeightFinal / 2
        }
        // Flags and ad badges share the same overflow band, so only the larger of the two counts.
        val maxAdSize = Math.max(adverOverlay, adIndicatorOverlay)

        // A legend adds height only when it is shown and not drawn inline over the item.
        val heightRecyclerForWidget = if (widgetTheme.storyTextPosition != LegendPosition.INLINE && widgetTheme.isStoryTextIsVisible) {
            val legendHeight = context.toPx(widgetTheme.legendHeight())!!
            context.toPx(legendHeight)!!
        } else {
            0
        }

        // This is the recycler height and also the item size handed to the adapter. Title, header
        // border and outer borders are added on top below.
        val storiesWidgetViewHeight = heightRecyclerForWidget + widgetContentHeight + maxAdSize + widgetTheme.extraItemHeight()

        // Item height used by the adapter
        storiesAdapter.iconSize = storiesWidgetViewHeight

        var footerViewHeight = 0
        if (widgetTheme.isWidgetTitleVisible) {
            val tvTitleHeightDp = context.toPx(widgetTheme.widgetTitleSize)
            tvTitleHeightDp?.let {
                footerViewHeight += widgetTheme.widgetVerticalSpacing + tvTitleHeightDp
            }
        }
        var borderHeight = 0
        val storyHeaderBottomBorderHeight = widgetTheme.widgetTitleBorderWidth
        if (widgetTheme.isWidgetTitleVisible && storyHeaderBottomBorderHeight > 0) {
            borderHeight = (widgetTheme.widgetVerticalSpacing + storyHeaderBottomBorderHeight)
        }

        // Widget total height
        val totalWidgetHeight = footerViewHeight + storiesWidgetViewHeight + borderHeight + widgetTheme.widgetBorderWidth * 2
        // Cached on every successful load, even for DYNAMIC layouts, so the next attach can start
        // from this height before data arrives.
        setCachedHeight(totalWidgetHeight)
        // Only FIXED layouts get explicit heights and a size report here; other layouts report
        // from onSizeChanged once the real layout settles.
        if (widgetLayout == WidgetLayout.FIXED) {
            recycler.layoutParams.height = storiesWidgetViewHeight
            layoutParams.height = totalWidgetHeight

            if (onSizeChangedCallback != null) {
                onSizeChangedCallback?.invoke(layoutParams.width, totalWidgetHeight)
            }

            sizeListener?.onSizeChanged(layoutParams.width, totalWidgetHeight)
        }
    }

    // region Public methods

    /**
     * Loads the stories of the widget and keeps the view updated while its lifecycle is at least created.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun load() {
        val widgetId = getWidgetId()

        storyRepository = StoryRepository(widgetId, getConfig(), SdkCore.getInstance().sdkDataRepositoryInstance())
        // Collection runs only while this view's lifecycle is at least CREATED. That lifecycle
        // follows attach and detach, not the hosting activity.
        storyRepository.storiesList
                .flowWithLifecycle(getLifecycle(), Lifecycle.State.CREATED)
                .c()
                .flowOn(Dispatchers.b())
                .onEach { resource ->
                    when (resource) {
                        is Resource.Loading -> updateLoadState(LoadState.LOADING)
                        is Resource.Error -> updateLoadState(LoadState.FAILED)
                        else -> {
                            // Runs for every non-loading, non-error resource. Widget and stories
                            // may both be null, and each use below is guarded for that.
                            updateLoadState(LoadState.SUCCESS)
                            val widget = (resource.data() as StoriesResponse?)?.widget()
                            val stories = (resource.data() as StoriesResponse?)?.stories()

                            if (widget != null) {
                                // Theme data must be updated before sizing and applyTheme, because
                                // both read from widgetTheme.
                                widgetTheme.setSource(widget.settings())
                                widgetTheme.setExtra(widget.widgetEntity())
                                widgetTheme.setFonts(widget.style())
                                setupWidgetSize(stories)
                                // The view first showed the cached fixed height, so it switches
                                // back to WRAP_CONTENT and can follow the real content.
                                if (widgetLayout == WidgetLayout.DYNAMIC && getUseCachedHeightForInitialViewDisplaying()) {
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                                applyTheme()
                            }

                            DebugLog.log("STORIES - widgetId: " + widget?.widgetEntity()?.id() + " : STORIES: " + stories?.filter { it.content() != null } + "\n\n")

                            // A missing limit shows every story
                            val maxStories = widgetTheme.maxStories() ?: -1
                            val visibleStories = if (maxStories != -1 && (stories?.size ?: 0) > maxStories) {
                                stories?.subList(0, widgetTheme.maxStories()!!)
                            } else {
                                stories
                            }
                            // Ids come from the full list, not the trimmed one, so the slider can
                            // still reach stories beyond the limit. The list is empty when there
                            // are no stories.
                            val storyIds = stories?.map { it.storyInfo().id() }?.toLongArray() ?: LongArray(0)

                            storiesAdapter.submitStories(storyIds, visibleStories, stories) {
                                storiesAdapter.m()
                            }

                            if (stories != null) {
                                SdkCore.getInstance().eventRepository()?.onStoriesLoaded(stories)
                                SdkCore.getInstance().eventRepository()?.onWidgetStoriesLoaded(widgetId, stories)
                            }

                            widget?.adsSettings()?.let { adsSettings ->
                                if (adsSettings.enabled() && adsSettings.provider() != AdsProvider.CUSTOM) {
                                    // Each successful load with ads enabled, and a provider other
                                    // than CUSTOM, starts another collection. Only Success results
                                    // replace adConfig.
                                    storyRepository.adConfigFlow(adsSettings)
                                            .flowWithLifecycle(getLifecycle(), Lifecycle.State.CREATED)
                                            .c()
                                            .flowOn(Dispatchers.b())
                                            .onEach { result ->
                                                if (result is Resource.Success) {
                                                    adConfig = result.data() as AdConfig?
                                                }
                                            }
                                            .launchIn(lifecycleScope)
                                }
                            }

                            // A height spec of 0 is UNSPECIFIED, so this measures the natural
                            // height of the recycler at its current width.
                            recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.width, View.MeasureSpec.EXACTLY), 0)
                            sizeListener?.onHeightMeasured(recycler.measuredHeight)
                            refreshNavigationArrows()
                        }
                    }
                }
                .launchIn(lifecycleScope)
    }

    fun updateWidgetPresentation(presentationEntity: PresentationEntity) {
        storiesAdapter.updatePresentation(presentationEntity)
    }

    fun updateStorySeen(seenEntity: SeenEntity) {
        storiesAdapter.updateSeen(seenEntity)
    }

    /**
     * Opens the story of the widget that has the given handle.
     *
     * @param handle  The external identifier of the story to open.
     * @param onResult A callback triggered with [OpenStoryResult.SUCCESS] if the story was opened,
     *           or [OpenStoryResult.NOT_FOUND] if no matching story was found.
     */
    fun openStoryByHandle(
            handle: String,
            onResult: ((OpenStoryResult) -> Unit)?
    ) {
        val story = storiesAdapter.getStories().find { it.storyInfo().handle() == handle }

        openStoryIfPresent(story, onResult)
    }

    /**
     * Opens the story of the widget that has the given id.
     *
     * @param storyId  The unique identifier of the story to open.
     * @param onResult A callback triggered with [OpenStoryResult.SUCCESS] if the story was opened,
     *           or [OpenStoryResult.NOT_FOUND] if no matching story was found.
     */
    fun openStoryById(
            storyId: Long,
            onResult: ((OpenStoryResult) -> Unit)?
    ) {
        val story = storiesAdapter.getStories().find { it.storyInfo().id() == storyId }

        openStoryIfPresent(story, onResult)
    }

    /**
     * Opens the story of the widget at the given position.
     *
     * @param position  The index of the story to open.
     * @param onResult A callback triggered with [OpenStoryResult.SUCCESS] if the story was opened,
     *           or [OpenStoryResult.NOT_FOUND] if no matching story was found.
     */
    fun openStoryByPosition(
            position: Int,
            onResult: ((OpenStoryResult) -> Unit)?
    ) {
        val story = storiesAdapter.getStories().getOrNull(position)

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
            behaviour: VolumeBehaviour,
            defaultState: VolumeState = VolumeState.UNMUTED,
            syncWithSlider: Boolean = true
    ) {
        widgetTheme.apply {
            attributes()?.setVolumeBehaviour(behaviour)
            attributes()?.setVolumeDefaultState(defaultState)
            attributes()?.setSyncVolumeWithSlider(syncWithSlider)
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
        val integration = DynamicIntegration(dynamicIntegrationId, data)
        // An equal integration already in the list is replaced in place; otherwise the new one is
        // appended. Nothing changes when attributes or the list are null.
        val index = widgetTheme.overrides?.dynamicIntegrations?.indexOf(integration)

        if (index != null && index > -1) {
            widgetTheme.overrides?.dynamicIntegrations?.set(index, integration)
        } else {
            widgetTheme.overrides?.dynamicIntegrations?.add(integration)
        }
    }

    /**
     * Sets the pause-on-click option of the opened slide.
     */
    fun setPauseOnClick(pauseOnClick: Boolean) {
        widgetTheme.overrides?.setPauseOnClick(pauseOnClick)
    }

    /**
     * Sets the scroll navigation options of the widget.
     */
    fun setWidgetScrollNavigationOptions(behaviour: ScrollNavigationOptions) {
        widgetTheme.overrides?.setScrollNavigationOptions(behaviour)
    }

    /**
     * Sets the vertical spacing between the widget items.
     */
    fun setWidgetVerticalSpacing(spacing: Int) {
        widgetTheme.overrides?.setWidgetVerticalSpacing(spacing)
    }

    /**
     * Sets the layout behaviour of the grid widget.
     */
    fun setGridCollectionViewBehavior(behaviour: GridCollectionViewBehavior) {
        widgetTheme.overrides?.setGridCollectionViewBehavior(behaviour)
    }

    /**
     * @see [PlaybackOptions]
     */
    fun setPlaybackOptions(behaviour: PlaybackOptions) {
        widgetTheme.overrides?.setPlaybackOptions(behaviour)
    }

    /**
     * Replaces the default progress bar by the given view.

     * @param view user's view defined component
     */
    fun setProgressBarView(view: View) {
        widgetTheme.overrides?.setProgressBarView(view)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        // Each call adds the view to flContainer, and updateLoadState then toggles its visibility
        // in place of the built-in bar.
        flContainer.addView(view, params)
    }

    fun getWidgetLayout(): WidgetLayout? {
        return widgetLayout
    }

    fun setWidgetLayout(layout: WidgetLayout?) {
        // The adapter always gets a non-null layout, with DYNAMIC standing in for null. The view
        // keeps the value exactly as given.
        storiesAdapter.widgetLayoutType = layout ?: WidgetLayout.DYNAMIC
        widgetLayout = layout
    }

    fun getSizeListener(): SizeListener? {
        return sizeListener
    }

    fun setSizeListener(listener: SizeListener?) {
        sizeListener = listener
    }

    fun getConfig(): SdkConfig? {
        return config
    }

    fun setConfig(value: SdkConfig?) {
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

    fun setWidgetId(value: Long) {
        widgetId.set(value)
    }

    fun getReleaseAdapterAndRemoveObserversOnDetachingFromWindow(): Boolean {
        return releaseAdapterOnDetach
    }

    fun setReleaseAdapterAndRemoveObserversOnDetachingFromWindow(releaseAdapterAndRemoveObserversOnDetachingFromWindow: Boolean) {
        this.releaseAdapterOnDetach = releaseAdapterAndRemoveObserversOnDetachingFromWindow
    }

    fun getUseCachedHeightForInitialViewDisplaying(): Boolean {
        return useCachedHeight
    }

    fun setUseCachedHeightForInitialViewDisplaying(useCachedHeightForInitialViewDisplaying: Boolean) {
        this.useCachedHeight = useCachedHeightForInitialViewDisplaying
    }

    fun getWidgetProperties(): WidgetProperties {
        val sizes = widgetTheme.widgetSizes()
        return WidgetProperties(
                ViewUtils.dpToPx(sizes?.carouselHeight()),
                ViewUtils.dpToPx(sizes?.gridHeight()),
                ViewUtils.dpToPx(sizes?.listHeight())
        )
    }

    fun setStoryFeaturedStyle(style: StoryFeaturedStyle) {
        // Fails whenever the widget attributes are present
        if (widgetTheme.overrides != null) throw NullPointerException()
        if (widgetTheme.overrides != null) throw NullPointerException()
        if (widgetTheme.overrides != null) throw NullPointerException()
        if (widgetTheme.overrides != null) throw NullPointerException()
    }

    fun setStoryImageBorderColor(color: Int) {
        widgetTheme.overrides?.setStoryImageBorderColor(color)
    }

    fun setStoryImageBorderSize(size: Int) {
        widgetTheme.overrides?.setStoryImageBorderSize(size)
    }

    fun setStoryTextStyle(storyTextStyle: StoryTextStyle) {
        // Fails whenever the widget attributes are present
        if (widgetTheme.overrides != null) throw NullPointerException()
        if (widgetTheme.overrides != null) throw NullPointerException()
        if (widgetTheme.overrides != null) throw NullPointerException()
        if (widgetTheme.overrides != null) throw NullPointerException()
    }

    fun setStoryTitleHorizontalPadding(padding: Int) {
        widgetTheme.overrides?.setStoryTitleHorizontalPadding(padding)
    }

    fun setURLPresentationBehaviour(behaviour: UrlPresentationBehaviour) {
        widgetTheme.overrides?.setUrlPresentationBehaviour(behaviour)
    }

    fun setWidgetBackgroundColor(color: Int) {
        widgetTheme.overrides?.setWidgetBackgroundColor(color)
    }

    fun setWidgetBorderColor(color: Int) {
        widgetTheme.overrides?.setWidgetBorderColor(color)
    }

    fun setWidgetBorderRadius(radius: Int) {
        widgetTheme.overrides?.let { attributes ->
            attributes.setWidgetBorderRadius(ViewUtils.dpToPx(radius)?.toFloat())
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

    fun setWidgetTitleStyle(widgetTitleStyle: WidgetTitleStyle) {
        // Fails whenever the widget attributes are present
        if (widgetTheme.overrides != null) throw NullPointerException()
        if (widgetTheme.overrides != null) throw NullPointerException()
        if (widgetTheme.overrides != null) throw NullPointerException()
        if (widgetTheme.overrides != null) throw NullPointerException()
        if (widgetTheme.overrides != null) throw NullPointerException()
    }

    // endregion

    // region Lifecycle methods

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun onAccessibilityStateChanged(enabled: Boolean) {
        setupAccessibilityButtons(focusable = enabled && isTalkBackEnabled())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The lifecycle goes to RESUMED on attach, which starts the flows collected in load().
        lifecycleRegistry.n(Lifecycle.State.RESUMED)
        LifecycleLegacyResultDispatcher.register(this)

        accessibilityManager.addAccessibilityStateChangeListener(this)

        // Display cutouts are only available from API 28. The stored insets are passed on to the
        // slider in openStory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            displayCutout = rootWindowInsets.displayCutout
        }

        // Start from the height cached by the previous load
        val cachedHeight = if (widgetLayout == WidgetLayout.FIXED) {
            layoutParams.width = MATCH_PARENT
            getCachedHeight()
        } else {
            layoutParams.width = MATCH_PARENT
            if (useCachedHeight) {
                getCachedHeight()
            } else return
        }
        layoutParams.height = cachedHeight
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // When release is off, observers, the adapter and the lifecycle stay in place, so the view
        // can be detached and attached again with its data.
        if (!releaseAdapterOnDetach) return
        LifecycleLegacyResultDispatcher.unregister(this)
        accessibilityManager.removeAccessibilityStateChangeListener(this)
        recycler.adapter = null
        // DESTROYED cancels lifecycleScope, which stops every flow started in load().
        lifecycleRegistry.n(Lifecycle.State.DESTROYED)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // FIXED sizes are reported from setupWidgetSize, so they are skipped here to avoid a
        // second report.
        if (widgetLayout != WidgetLayout.FIXED) {
            onSizeChangedCallback?.invoke(w, h)
            sizeListener?.onSizeChanged(w, h)
        }
    }

    // endregion

    // region Private methods
    private fun refreshNavigationArrows() {
        if (!showNavigationArrows) return

        // An empty adapter hides both arrows. The right arrow shows while the offset is below
        // range minus width. For example, with a range of 1000 and a width of 400, it hides once
        // the offset reaches 600.
        val isListEmpty = recycler.adapter?.h() == 0
        val scrollX = recycler.computeHorizontalScrollOffset()

        findViewById<FrameLayout?>(R.id.leftArrowContainer)?.visibility = if (!isListEmpty && scrollX > 0) View.VISIBLE else View.GONE
        findViewById<FrameLayout?>(R.id.rightArrowContainer)?.visibility =
                if (!isListEmpty && scrollX < recycler.computeHorizontalScrollRange() - recycler.width) View.VISIBLE else View.GONE
    }

    private fun updateLoadState(state: LoadState) {
        // On failure the recycler is INVISIBLE rather than GONE, so it keeps its space and the
        // widget height does not collapse.
        recycler.visibility = if (state != LoadState.FAILED) View.VISIBLE else View.INVISIBLE
        val loaderVisibility = if (state == LoadState.LOADING && widgetTheme.showLoader()) View.VISIBLE else View.GONE
        val customProgressBar = widgetTheme.progressBarView
        if (customProgressBar != null) {
            customProgressBar.visibility = loaderVisibility
        } else {
            progressBar.visibility = loaderVisibility
        }
    }

    private fun scrollLeft() {
        // Scrolls by one full view width per press.
        recycler.m1(-width, 0)
    }

    private fun scrollRight() {
        recycler.m1(width, 0)
    }

    // endregion

    // region View methods
    private fun scrollToPosition(position: Int) {
        recycler.q1(position)

        if (ViewUtils.isAccessibilityEnabled(context)) {
            // The 300 ms delay lets the scroll finish before focusing. If the item is still not
            // laid out, nothing gets focus.
            Handler(Looper.getMainLooper()).postDelayed({
                focusItem(position)
            }, 300)
        }
    }

    private fun focusItem(position: Int) {
        // Get the view at the position and request focus
        val itemView = recycler.layoutManager?.C(position)
        itemView?.requestFocus()
    }

    private fun applyTheme() {
        // isLoading stays true only while the theme is being applied.
        isLoading.set(true)
        storiesAdapter.updateTheme(widgetTheme)
        setupAccessibilityButtons(focusable = isTalkBackEnabled())

        recycler.layoutManager = when (widgetTheme.widgetType) {
            WidgetType.CAROUSEL -> LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            WidgetType.GRID -> {
                // A FIXED grid is laid out as a single horizontal row, so it fits the height
                // computed in setupWidgetSize.
                if (widgetLayout == WidgetLayout.FIXED) {
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                } else {
                    when (val behaviour = widgetTheme.overrides?.gridCollectionViewBehavior) {
                        is GridCollectionViewBehavior.Asymmetric -> {
                            AsymmetricGridLayoutManager(context, widgetTheme, storiesAdapter, behaviour.ratio())
                        }
                        else -> {
                            GridLayoutManager(context, widgetTheme.gridColumnCount, widgetTheme.widgetType.orientation(), false)
                        }
                    }
                }
            }
        }

        mcvRoot.background = GradientDrawable().apply {
            cornerRadius = widgetTheme.widgetBorderRadius.toFloat()
            setStroke(widgetTheme.widgetBorderWidth, widgetTheme.widgetBorderColor)
            setColor(widgetTheme.widgetBackgroundColor)
        }

        llContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            updateMargins(widgetTheme.widgetBorderWidth, widgetTheme.widgetBorderWidth, widgetTheme.widgetBorderWidth, widgetTheme.widgetBorderWidth)
        }
        // Padding stays scrollable, so items can move under the start and vertical spacing.
        recycler.clipToPadding = false
        // Start padding applies to FIXED layouts and carousels. A dynamic grid starts at 0.
        val start = if (widgetLayout == WidgetLayout.FIXED) widgetTheme.widgetHorizontalSpacing else if (widgetTheme.widgetType == WidgetType.CAROUSEL) widgetTheme.widgetHorizontalSpacing else 0
        recycler.setPadding(start, widgetTheme.widgetVerticalSpacing, 0, widgetTheme.widgetVerticalSpacing)
        tvTitle.visibility = if (widgetTheme.isWidgetTitleVisible) View.VISIBLE else View.GONE
        tvTitle.text = widgetTheme.widgetTitle
        tvTitle.textSize = widgetTheme.widgetTitleSize.toFloat()
        tvTitle.contentDescription = "Stories title"
        tvTitle.setTextColor(widgetTheme.widgetTitleColor)

        val tf = ViewUtils.getTypeface(tvTitle.context, widgetTheme.widgetTitleFont)
        if (tf != null) {
            tvTitle.typeface = tf
        }
        val contentGravity = when (widgetTheme.widgetTitleAlign) {
            TitleAlignment.LEFT -> Gravity.START
            TitleAlignment.RIGHT -> Gravity.END
            TitleAlignment.CENTER -> Gravity.CENTER
        }
        tvTitle.gravity = Gravity.CENTER_VERTICAL or contentGravity
        tvTitle.layoutParams = LinearLayout.LayoutParams(tvTitle.layoutParams).apply {
            topMargin = widgetTheme.widgetVerticalSpacing
            leftMargin = widgetTheme.widgetHorizontalSpacing
            rightMargin = 0
            bottomMargin = 0
        }

        val storyHeaderBottomBorderHeight = widgetTheme.widgetTitleBorderWidth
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

        tvErrorMsg.setTextColor(widgetTheme.errorTextColor())
        tvErrorMsg.setTextColor(widgetTheme.errorTextColor())
        val tfErrorMsg = ViewUtils.getTypeface(tvErrorMsg.context, widgetTheme.errorFont())
        if (tfErrorMsg != null) {
            tvErrorMsg.typeface = tfErrorMsg
        }

        // The theme colour is tinted in only when no custom progress view has replaced the bar.
        if (widgetTheme.progressBarView == null) {
            progressBar.indeterminateDrawable.setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(widgetTheme.progressBarColor, BlendModeCompat.SRC_ATOP)
            )
        }

        isLoading.set(false)
    }
    // endregion

    // region Adapter click events

    private fun launchStoryAction(story: Story): Job =
            lifecycleScope.launch { handleStoryAction(story, this@StoriesView) }

    // endregion

    // region Load logic

    private fun openStory(
            story: Story,
            position: Int
    ) {
        val bundle = Bundle().apply {
            putLong(BundleKeys.widgetId, getWidgetId())
            putLong("id", story.storyInfo().id())
            putInt(BundleKeys.storyPosition, position)
            // The slider gets the full navigation ids, which may include stories not shown in the
            // widget.
            putLongArray(BundleKeys.storyIds, storiesAdapter.navigationIds)
            putBoolean("item_mark_as_seen", widgetTheme.isItemMarkAsSeen)
            putString(BundleKeys.apiKey, getConfig()?.apiKey())
            putString(BundleKeys.urlPresentationBehaviour, widgetTheme.overrides?.urlPresentationBehaviour?.value())
            putString(BundleKeys.volumeBehaviour, widgetTheme.overrides?.volumeBehaviour?.value())
            putString(BundleKeys.volumeDefaultState, widgetTheme.overrides?.volumeDefaultState?.value())
            putString("experience_type", widgetTheme.extra?.experienceType()?.name)
            // Volume stays synced with the slider when attributes are missing.
            putBoolean(BundleKeys.syncVolumeWithSlider, widgetTheme.overrides?.syncVolumeWithSlider ?: true)
            putParcelable(BundleKeys.config, getConfig())
            putParcelable(BundleKeys.themeConfiguration, themeConfiguration)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                displayCutout?.let {
                    putInt(BundleKeys.safeInsetTop, it.safeInsetTop)
                    putInt(BundleKeys.safeInsetBottom, it.safeInsetBottom)
                }
            }
            widgetTheme.overrides?.dynamicIntegrations?.let { integrations ->
                putParcelableArray(BundleKeys.dynamicIntegrations, integrations.toTypedArray())
            }

            // Promotions go through a shared store instead of the bundle. The last widget to open
            // a story sets them for every reader.
            DynamicAdsStore.getInstance().setPromotions(ArrayList(storiesAdapter.DynamicAdsPromotion))

            adConfig?.placements()?.let { placements ->
                putParcelableArray(BundleKeys.adPlacements, placements.toTypedArray())
            }

            customAds?.let {
                putParcelableArray(BundleKeys.customAds, it)
            }

            // Slide settings are stored under this widget id, and the slider reads them back by
            // the id in the bundle.
            WidgetSettingsStore.getInstance().put(getWidgetId(), widgetTheme.overrides?.playbackOptions)
        }

        val storyIntent = Intent(context, SliderActivity::class.java).apply {
            // By default the slider is excluded from recents. With a null flag, no flag is added.
            intentFlags?.let { intentFlag -> addFlags(intentFlag) }
            putExtra(BundleKeys.storyBundle, bundle)
        }

        // Only the enter animation changes with reverseAnimation; the exit animation is the same
        // in both cases.
        val options = if (!widgetTheme.reverseAnimation()) {
            ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right)
        } else {
            ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_right)
        }

        context.startActivity(storyIntent, options.toBundle())
    }

    private fun openStoryIfPresent(
            story: Story?,
            onResult: ((OpenStoryResult) -> Unit)?
    ) {
        // The position must be found in the adapter's current list. A story missing from it
        // reports NOT_FOUND without opening anything.
        val position = storiesAdapter.getStories().indexOf(story)
        val status = when {
            story == null || position < 0 -> OpenStoryResult.NOT_FOUND
            else -> {
                openStory(story, position)
                OpenStoryResult.SUCCESS
            }
        }
        // Called after startActivity returns, before the slider is shown.
        onResult?.invoke(status)
    }

    //endregion

    // region View helpers
    private fun isTalkBackEnabled(): Boolean {
        val accessibilityServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
        // TalkBack is detected by a service id containing "TalkBack". Other screen readers count
        // as not enabled.
        return accessibilityServices.any { it.id.contains("TalkBack") }
    }

    private fun initView(attrs: AttributeSet?, defStyle: Int) {
        // The attribute set is always null here, so only style defaults feed WidgetAttributes.
        val styledAT = context.obtainStyledAttributes(attrs, R.styleable.StoriesView, defStyle, 0)

        ViewUtils.getActivity(context)?.let { a ->
            setThemeConfiguration(
                    ThemeConfiguration(
                            a.window.navigationBarColor,
                            a.isNavigationBarLight(),
                            a.window.statusBarColor,
                            a.isStatusBarLight(),
                            a.isSystemStatusBarIconLightBySystem()
                    )
            )
        }

        widgetTheme = WidgetTheme(attributes = WidgetAttributes(styledAT))

        // The typed array must not be used after this point; WidgetAttributes reads it before
        // recycling.
        styledAT.recycle()

        val layout = View.inflate(context, R.layout.stories_view, this)
        root = layout
        recycler = root.findViewById(R.id.recycler)
        tvErrorMsg = root.findViewById(R.id.tvErrorMsg)
        tvTitle = root.findViewById(R.id.tvTitle)
        vHeaderBorder = root.findViewById(R.id.vHeaderBorder)
        progressBar = root.findViewById(R.id.progressBar)
        mcvRoot = root.findViewById(R.id.mcvRoot)
        llContainer = root.findViewById(R.id.llContainer)
        flContainer = root.findViewById(R.id.flContainer)

        // A11y
        accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        // Remove the shadow of the card
        mcvRoot.elevation = 0f

        // Actions go through the coroutine handler and item taps open the slider. The third
        // argument of the tap callback is ignored.
        storiesAdapter = StoriesAdapter(
                { story -> launchStoryAction(story) },
                { story, pos, _ -> openStory(story, pos) }
        )
        // PREVENT stops RecyclerView from restoring scroll state when the adapter is reattached.
        storiesAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT

        recycler.adapter = storiesAdapter
        recycler.setHasFixedSize(false)
        recycler.overScrollMode = View.OVER_SCROLL_NEVER
        // Nested scrolling is off, so a parent scrolling view does not take part in this
        // recycler's scroll.
        recycler.isNestedScrollingEnabled = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The scroll-change listener exists only from API 23. On older versions the arrows and
            // scroll events are not refreshed on scroll.
            recycler.setOnScrollChangeListener { v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                refreshNavigationArrows()

                SdkCore.getInstance().eventRepository()?.onWidgetScrolled(v as ScrollingView, getWidgetId(), scrollX, scrollY, oldScrollX, oldScrollY)
            }
        }
        // Tapping the error message starts a fresh load with a new repository and new collectors.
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
        if (widgetTheme.widgetType == WidgetType.GRID && widgetLayout == WidgetLayout.DYNAMIC) return
        // Requests for other widgets are ignored, so one call can be sent to every widget.
        if (getWidgetId() != targetWidgetId) return
        val indexToLoad: Int = storiesAdapter.getStories().indexOfFirst { it.storyInfo().id() == storyId }
        // The scroll is posted so it runs after any pending layout pass of the recycler.
        if (indexToLoad > -1 && indexToLoad < storiesAdapter.getStories().size) {
            recycler.post { scrollToPosition(indexToLoad) }
        }
    }

    // endregion
}
