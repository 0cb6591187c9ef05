/*
 * Shows a list of stories as StoryItem views in a RecyclerView and turns taps, key presses and raw
 * touch gestures into calls to the onClick callback. Every launch path shares the AtomicBoolean
 * launching flag. A path sets it on the main thread when it dispatches a click and clears it after
 * a delay on a background coroutine, so repeat activations inside that window are dropped. Touch
 * handling keeps the gesture's start and travel in adapter fields from down through move to up.
 * For stories with a deep link, the UI controller decides whether to open the story or mark it
 * seen.
 */
package app.stories

import android.accessibilityservice.AccessibilityServiceInfo
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.recyclerview.widget.RecyclerView
import com.calbedex.android_sdk.ui.view.StoryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import entity.PresentationEntity
import entity.SeenEntity
import relation.StoryWithSeenState
import app.calbedex.CalbedexMe
import belnelin.model.StoryPresentationFlag
import app.ui.style.StyleResolver

/**
 * Also serves as a StoryProvider through getItem, and keeps a separate viewedStories list that
 * updateStories fills but this class never binds.
 */
internal class StoriesAdapter(
    private val onStorySeenThroughDeepLink: (story: StoryWithSeenState) -> Unit,
    private val onClick: (targetStory: StoryWithSeenState, position: Int, source: View) -> Unit
) : RecyclerView.Adapter<StoriesAdapter.StoryViewHolder>(), StoryProvider {
    /**
     * Uses its own Job on the Default dispatcher; each launch switches to Main only to invoke
     * onClick, then waits off the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Default + Job())
    /**
     * True from the moment a click is dispatched until its delay ends; getAndSet makes the check
     * and the claim a single atomic step, so two quick taps cannot both reach onClick.
     */
    private val launching = AtomicBoolean(false)
    private var widgetTheme: StyleResolver? = null
    var widgetLayout: WidgetLayout = WidgetLayout.DYNAMIC
    var itemHeight: Int? = null
    var storyIds : LongArray = LongArray(0)
        private set
    val stories: MutableList<StoryWithSeenState> = ArrayList()
    val viewedStories: MutableList<StoryWithSeenState> = ArrayList()
    /**
     * Touch state lives on the adapter, not per item, so only one touch sequence across all items
     * is tracked at a time.
     */
    private var downY = 0F
    private var downX = 0F
    private var moveY = 0F
    private var moveX = 0F
    private var moved = false

    /**
     * Path for ordinary click listeners; it has no press animation and no overlay reset.
     */
    private fun onStoryClick(
        targetStory: StoryWithSeenState,
        position: Int,
        itemView: View,
        v: View?
    ) {
        scope.launch {
            withContext(Dispatchers.Main) {
                if (!launching.getAndSet(true)) {
                    onClick.invoke(targetStory, position, itemView)
                }
            }

            // Runs after the Main block returns, so the flag is cleared 500 ms after launch even
            // when this call found it already set and skipped onClick.
            delay(500)
            launching.set(false)
        }
    }

    private fun handleKeyClick(
        targetStory: StoryWithSeenState,
        position: Int,
        itemView: View,
        v: View?,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // Only the down event of Space or Enter activates; the matching up event and every other
        // key fall through with false.
        if(event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER)) {
            scope.launch {
                withContext(Dispatchers.Main) {
                    if (!launching.getAndSet(true)) {
                        onClick.invoke(targetStory, position, itemView)
                    }
                }

                delay(500)
                launching.set(false)
            }
            // Consumes the key so it is not handled again elsewhere.
            return true
        }
        return false
    }

    private fun handleTouch(
        itemView: View,
        targetStory: StoryWithSeenState,
        holder: StoryViewHolder,
        v: View?,
        event: MotionEvent
    ): Boolean {
        when (event.action) {
            // Starts a new gesture: shows the pressed overlay and resets travel from this raw
            // screen point.
            MotionEvent.ACTION_DOWN -> {
                (itemView as StoryItem).applyOverlayColorFilter()
                downX = event.rawX
                downY = event.rawY
                moved = false
                moveX = 0F
                moveY = 0F
            }

            MotionEvent.ACTION_MOVE -> {
                if (!moved) {
                    val prevX = moveX
                    moveX = abs(event.rawX - downX)
                    val prevY = moveY
                    moveY = abs(event.rawY - downY)
                    // Compares the change in distance between consecutive move events, not the
                    // total distance. Example: a move 2 px from down gives 0→2, a change of 2, so
                    // still not moved; the next at 6 px gives 2→6, a change of 4 > 3, so moved.
                    if (abs(moveX - prevX) > 3 || abs(moveY - prevY) > 3) {
                        moved = true
                        (itemView as StoryItem).clearOverlayColorFilter()
                    }
                }
                // Moves are never consumed, so the view's own touch handling still sees them.
                return false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                // A gesture that moved is treated as a scroll and does not open anything.
                if (moved) {
                    return false
                }

                val url = targetStory.story.deeplink

                // Stories with a deep link let the UI controller decide how they are presented.
                if (!url.isNullOrEmpty() && url != "null") {
                    val uiController = CalbedexMe.instance.uiController
                    // With no UI controller, a deep-link story does nothing on release, yet the
                    // event is still consumed below.
                    if (uiController != null) {
                        uiController.onStoryAction(targetStory) {
                            when (it) {
                                StoryPresentationFlag.OPEN_STORY_BY_DEFAULT -> {
                                    startAlmeNia(itemView, targetStory, holder)
                                }

                                // The story is not shown, only cleared of its overlay and reported
                                // as seen through onStorySeenThroughDeepLink.
                                StoryPresentationFlag.IGNORE_PRESENTING_STORY -> {
                                    closeStory(itemView as StoryItem, targetStory)
                                }

                                else -> {
                                }
                            }
                        }
                    }
                } else {
                    launchAlmeNia(itemView, targetStory, holder)
                }
            }

            else -> {
                // Any other action, such as a cancel, marks the gesture as moved so a later up is
                // ignored.
                moved = true
                (itemView as StoryItem).clearOverlayColorFilter()
                return false
            }
        }
        // Down and non-moved up events are consumed.
        return true
    }

    private fun closeStory(itemView: StoryItem, targetStory: StoryWithSeenState) {
        itemView.clearOverlayColorFilter()
        onStorySeenThroughDeepLink.invoke(targetStory)
    }

    private fun startAlmeNia(
        itemView: View,
        targetStory: StoryWithSeenState,
        holder: StoryViewHolder
    ) {
        launchAlmeNia(itemView, targetStory, holder)
    }

    /**
     * Unlike onStoryClick, reads the holder's current bindingAdapterPosition at launch time, and
     * holds the launching flag for 800 ms.
     */
    private fun launchAlmeNia(
        itemView: View,
        targetStory: StoryWithSeenState,
        holder: StoryViewHolder
    ) {
        scope.launch {
            withContext(Dispatchers.Main) {
                if (!launching.getAndSet(true)) {
                    onClick.invoke(targetStory, holder.bindingAdapterPosition, itemView)
                }
            }

            delay(800)

            launching.set(false)
        }

        // The pressed overlay is removed 800 ms later on the main looper, matching the flag
        // window.
        Handler(Looper.getMainLooper()).postDelayed({
            stopStoryItem(itemView)
        }, 800)

        // Press animation: scale to 0.95 over half the duration, then back to 1 over the other
        // half; with no theme, 200 ms gives 100 ms each way.
        val duration = widgetTheme?.animationDuration?.toLong() ?: 200L
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            itemView,
            PropertyValuesHolder.ofFloat("scaleX", 0.95f),
            PropertyValuesHolder.ofFloat("scaleY", 0.95f)
        )
        animator.duration = duration / 2

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // A fresh animator is started from the end callback so the shrink and restore run
                // in sequence.
                val animator = ObjectAnimator.ofPropertyValuesHolder(
                    itemView,
                    PropertyValuesHolder.ofFloat("scaleX", 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f)
                )
                animator.duration = duration / 2
                animator.start()
            }
        })
        animator.start()

    }

    private fun stopStoryItem(itemView: View) {
        (itemView as StoryItem).clearOverlayColorFilter()
    }

    /**
     * Stamps the current time on the first story with a matching id; it calls no notify method, so
     * visible items are not rebound.
     */
    fun markPresented(presentationEntity: PresentationEntity) {
        val index = stories.indexOfFirst {
            it.story.id ==
                    presentationEntity.storyId
        }

        // An id that is not found gives -1, and the list is left unchanged.
        if (index > -1 && index < stories.size) {
            val story = stories[index]
            story.presentationDate = Date()
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    fun markSeen(seen: SeenEntity) {
        val index = stories.indexOfFirst {
            it.story.id ==
                    seen.storyId
        }

        if (index > -1 && index < stories.size) {
            // Removing and re-inserting at the same index keeps the order; notifyDataSetChanged
            // then rebinds every item so the new seen state shows.
            val story = stories[index]
            story.seenAt = Date()
            stories.removeAt(index)
            stories.add(index, story)
            notifyDataSetChanged()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: StoryViewHolder, position: Int) {
        val story = stories[position]
        // Keeps the holder out of the recycling pool, so its view is not reused for another story
        // while listeners for this story are attached.
        holder.setIsRecyclable(false)
        holder.bind(widgetTheme, story, widgetLayout, itemHeight, position, stories.size)
        val itemView = holder.itemView

        if (itemView is StoryItem) {
            // With animations on, or no theme at all, raw touch handling is used only when no
            // accessibility service is enabled; otherwise a plain click listener is set so
            // services can activate the item.
            if (widgetTheme == null || widgetTheme!!.isAnimationEnabled) {
                val accessibilityManager = itemView.context
                    .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                val enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(
                    AccessibilityServiceInfo.FEEDBACK_ALL_MASK
                )
                if (enabledServices.isEmpty()) {
                    itemView.isClickable = false
                    // Both listeners capture the position and story as they were at bind time.
                    itemView.setOnKeyListener { v, keyCode, event ->
                        handleKeyClick(story, position, itemView, v, keyCode, event)
                    }

                    // The touch listener sits on circleImageView, so only touches on that child
                    // start the press-and-release flow.
                    itemView.circleImageView.setOnTouchListener { v, event ->
                        handleTouch(itemView, story, holder, v, event)
                    }

                } else {
                    itemView.isClickable = true
                    itemView.isFocusable = true
                    itemView.isFocusableInTouchMode = false

                    itemView.setOnClickListener { v ->
                        onStoryClick(story, position, itemView, v)
                    }
                }
            } else {
                itemView.isClickable = true
                itemView.isFocusable = true
                itemView.isFocusableInTouchMode = false
                itemView.setOnClickListener { v ->
                    onStoryClick(story, position, itemView, v)
                }
            }
        }
    }

    /**
     * Every holder gets a new StoryItem; there is a single view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryViewHolder {

        val view = StoryItem(parent.context)
        return StoryViewHolder(view)
    }

    fun setWidgetTheme(widgetTheme: StyleResolver) {
        this.widgetTheme = widgetTheme
    }

    /**
     * Replaces both lists, and a null argument leaves the matching list empty; no notify is called
     * here, so refreshing the view is left to the onUpdated callback.
     */
    fun updateStories(
        storyIds: LongArray,
        newStories: List<StoryWithSeenState>?,
        newViewedStories: List<StoryWithSeenState>?,
        onUpdated: () -> Unit
    ) {
        this.storyIds = storyIds
        stories.clear()
        viewedStories.clear()
        if (newViewedStories != null) {
            viewedStories.addAll(newViewedStories)
        }
        if (newStories != null) {
            stories.addAll(newStories)
        }
        onUpdated.invoke()
    }

    /**
     * Returns null for any out-of-range position instead of throwing.
     */
    override fun getItem(position: Int): StoryWithSeenState? {
        return if(position > -1 && position < stories.size) stories[position] else null
    }

    override fun getItemCount(): Int = stories.size
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /**
     * Holds a StoryItem and passes all binding data straight to it, including the position and
     * total count.
     */
    class StoryViewHolder(itemView: StoryItem) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            widgetTheme: StyleResolver?,
            targetStory: StoryWithSeenState,
            widgetLayout: WidgetLayout,
            itemHeight: Int?,
            position: Int,
            total: Int
        ) {
            (itemView as StoryItem).bind(
                widgetTheme,
                targetStory,
                widgetLayout,
                itemHeight,
                position,
                total
            )
        }

    }
}
