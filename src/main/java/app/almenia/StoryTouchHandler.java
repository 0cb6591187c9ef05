/*
 * Turns touches on a story page's web view into drag-to-dismiss gestures: a downward drag on the
 * first page, an upward drag on pages the host allows, and a rightward drag, each moving the view
 * by a damped amount. One handler instance keeps per-gesture state in its fields, reset on each
 * ACTION_DOWN; moves update it and translate the view. A release either finishes the activity,
 * snaps the view back and resumes, or counts as a tap and replays the stored down event to the web
 * view. The first displacement pauses the story and disables paging through the weak listener, and
 * release or cancel enables paging again; moves no drag claims go to the listener's dispatchTouch.
 */
package app.almenia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calbedex.android_sdk.ui.view.StorifymeWebView;

import kotlin.Unit;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;

/**
 * StoryTouchHandler
 * <p>
 * Handles all touch interactions for a story page.
 * <p>
 * Responsibilities:
 * - Centralized handling of touch events for story navigation and slide dragging.
 * - Handles vertical swipes, reverse vertical swipes, and horizontal swipes.
 * - Animates snap-back and triggers listener callbacks.
 * - Supports enabling/disabling touch handling.
 */
public final class StoryTouchHandler implements StoryTouchController {

    // --- Touch tracking variables ---
    public float startX, startY;
    /**
     * Each move overwrites these with the current clamped finger travel, so they hold the latest
     * distance, not a running peak.
     */
    public float maxDeltaX, maxDeltaY;

    /**
     * True when the last move went farther than the one before, meaning the finger was still
     * advancing at release.
     */
    public boolean horizontalExceeded, upSwipeExceeded, downSwipeExceeded;

    /**
     * Damped offset actually applied to the view, also the start value of the snap-back.
     */
    public float swipeX, swipeY;

    /**
     * Once set, later moves skip the direction test and keep the gesture on that axis until the
     * next down.
     */
    public boolean verticalDragging, upDragging, horizontalDragging;
    /**
     * Keeps pause and disablePaging to one call per gesture, and tells release and cancel whether
     * a resume is owed.
     */
    public boolean pauseSent;
    /**
     * Set by a down in the top 20 px of the view; the handler then consumes the gesture until up,
     * outside or cancel clears it.
     */
    public boolean edgeTap;

    public boolean isEnabled = true;
    /**
     * Copy of the gesture's down event, replayed to the web view when the release counts as a tap.
     */
    public MotionEvent initialMotionEvent;

    /**
     * Attaches touch listener to the WebView for this page.
     *
     * @param webView          The web view to track touches.
     * @param index            Page index.
     * @param screenWidth      Active screen width.
     * @param maxThresholdY    Max swipe threshold.
     * @param weakRef          Weak reference to the interaction listener.
     * @param pauseStory       Lambda to pause story.
     * @param resumeStory      Lambda to resume story.
     * @param finishActivity   Lambda to finish activity.
     */

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void attachTouchListener(@NonNull StorifymeWebView webView, int index, float screenWidth,
                                    float maxThresholdY, @Nullable WeakReference<StoryInteractionListener> weakRef,
                                    @NonNull Function0<Unit> pauseStory, @NonNull Function0<Unit> resumeStory,
                                    @NonNull Function0<Unit> finishActivity) {

        // The lambda passes this handler in, so all gesture state for the page lives in this
        // instance; a second call replaces the listener but keeps the state.
        webView.setOnTouchListener((v, event) ->
                handleTouch(this, index, maxThresholdY, webView, pauseStory, weakRef,
                        screenWidth, finishActivity, resumeStory, v, event));
    }

    /**
     * Core touch handling logic shared across all pages.
     */
    public static final boolean handleTouch(
            StoryTouchHandler handler,
            int index,
            float maxThresholdY,
            StorifymeWebView webView,
            Function0<Unit> pauseStory,
            WeakReference<StoryInteractionListener> weakRef,
            float screenWidth,
            Function0<Unit> finishActivity,
            Function0<Unit> resumeStory,
            View v,
            MotionEvent event) {

        // While disabled, the five gesture actions return false so the web view handles them
        // itself; only other actions are reported as consumed.
        if (!handler.isEnabled()) {
            int action = event.getAction();
            return action != MotionEvent.ACTION_DOWN &&
                    action != MotionEvent.ACTION_UP &&
                    action != MotionEvent.ACTION_MOVE &&
                    action != MotionEvent.ACTION_CANCEL &&
                    action != MotionEvent.ACTION_OUTSIDE;
        }

        // getAction is not masked, so multi-touch pointer actions match no case and return false
        // at the end.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches starting at the very top edge are swallowed until released.
                if (event.getY() < 20) {
                    handler.edgeTap = true;
                    return true;
                }

                handler.startX = event.getRawX();
                handler.startY = event.getRawY();
                // A copy is stored: the framework recycles the event object after dispatch.
                handler.initialMotionEvent = MotionEvent.obtain(event);

                handler.maxDeltaX = 0;
                handler.maxDeltaY = 0;
                handler.swipeY = 0;
                handler.swipeX = 0;

                handler.pauseSent = false;
                handler.downSwipeExceeded = false;
                handler.verticalDragging = false;
                handler.horizontalExceeded = false;
                handler.horizontalDragging = false;
                handler.upSwipeExceeded = false;
                handler.upDragging = false;
                // Returning false lets the web view receive the down as well.
                return false;

            case MotionEvent.ACTION_MOVE:
                if (handler.edgeTap) return true;

                // Vertical drags are tried first unless a horizontal drag already owns the
                // gesture.
                if (!handler.horizontalDragging) {
                    float prevMaxY = handler.maxDeltaY;
                    float deltaX = Math.abs(event.getRawX() - handler.startX);

                    if (index == 0) {
                        // Clamped at 0: on the first page only downward travel counts.
                        float deltaY = Math.max(event.getRawY() - handler.startY, 0);
                        handler.maxDeltaY = deltaY;
                        handler.downSwipeExceeded = deltaY > prevMaxY;

                        float overscrollFactor = 0.4f;
                        // Damping grows with travel: with maxThresholdY 1000 and 500 px down, the
                        // factor is exp(-0.75), about 0.472, so swipeY is 0.4 × 500 × 0.472, about
                        // 94 px.
                        float elasticFactor = (float) Math.exp(-1.5f * (deltaY / maxThresholdY));

                        handler.swipeY = overscrollFactor * deltaY * elasticFactor;

                        // Horizontal travel under 0.7 of vertical starts a vertical drag, e.g. 30
                        // across and 60 down gives 0.5. With maxDeltaY 0 the ratio is infinity or
                        // NaN, both failing, so a move with no vertical travel never starts one.
                        if (handler.verticalDragging || deltaX / handler.maxDeltaY < 0.7) {
                            handler.verticalDragging = true;
                            webView.setTranslationY(handler.swipeY);

                            // Fires once, on the first move that actually displaces the page.
                            if (!handler.pauseSent && handler.swipeY > 0) {
                                handler.pauseSent = true;
                                pauseStory.invoke();
                                if (weakRef != null) {
                                    StoryInteractionListener listener = weakRef.get();
                                    if (listener != null) listener.disablePaging();
                                }
                            }
                            // Consumed only while the page is actually displaced.
                            return handler.swipeY > 0;
                        }

                    } else {
                        StoryInteractionListener reverseListener;
                        // Upward drags need a live listener that allows them for this page;
                        // otherwise the move falls through to the horizontal test.
                        boolean allowReverse = weakRef != null && (reverseListener = weakRef.get()) != null && reverseListener.isSwipeAllowed(index);
                        if (allowReverse) {
                            // Clamped at 0: only upward travel counts here.
                            float deltaY = Math.max(handler.startY - event.getRawY(), 0);
                            handler.maxDeltaY = deltaY;
                            handler.upSwipeExceeded = deltaY > prevMaxY;

                            float overscrollFactor = 0.4f;
                            float elasticFactor = (float) Math.exp(-1.5f * (deltaY / maxThresholdY));

                            handler.swipeY = overscrollFactor * deltaY * elasticFactor;

                            if (handler.upDragging || deltaX / handler.maxDeltaY < 0.7) {
                                handler.upDragging = true;
                                // Negated so the page moves up with the finger.
                                webView.setTranslationY(-handler.swipeY);

                                if (!handler.pauseSent && handler.swipeY > 0) {
                                    handler.pauseSent = true;
                                    pauseStory.invoke();
                                    // weakRef is known non-null from the allowReverse test, but
                                    // its referent is read again and may have been cleared.
                                    StoryInteractionListener listener = weakRef.get();
                                    if (listener != null) listener.disablePaging();
                                }
                                return handler.swipeY > 0;
                            }
                        }
                    }
                }

                // The horizontal path runs only while no downward drag has started and the last
                // upward move was not advancing.
                if (!handler.verticalDragging && !handler.upSwipeExceeded) {
                    float prevMaxX = handler.maxDeltaX;
                    // Only rightward travel counts, and the damping scales with screen width
                    // instead of maxThresholdY.
                    float deltaX = Math.max(event.getRawX() - handler.startX, 0);
                    handler.maxDeltaX = deltaX;
                    handler.horizontalExceeded = deltaX > prevMaxX;

                    float overscrollXFactor = 0.4f;
                    float elasticXFactor = (float) Math.exp(-1.5f * (deltaX / screenWidth));
                    handler.swipeX = overscrollXFactor * deltaX * elasticXFactor;

                    float deltaY = Math.abs(event.getRawY() - handler.startY);
                    // Same 0.7 direction test with the axes swapped; once set, the vertical branch
                    // above is skipped for the rest of the gesture.
                    if (handler.horizontalDragging || deltaY / handler.maxDeltaX < 0.7) {
                        handler.horizontalDragging = true;
                        webView.setTranslationX(handler.swipeX);

                        if (!handler.pauseSent && handler.swipeX > 0) {
                            handler.pauseSent = true;
                            pauseStory.invoke();
                            if (weakRef != null) {
                                StoryInteractionListener listener = weakRef.get();
                                if (listener != null) listener.disablePaging();
                            }
                        }
                        return handler.swipeX > 0;
                    }
                }

                // Moves that no drag claims go to the host and are not consumed, so the web view
                // also gets them.
                if (weakRef != null) {
                    StoryInteractionListener listener = weakRef.get();
                    if (listener != null) listener.dispatchTouch(event);
                }
                return false;

            case MotionEvent.ACTION_CANCEL:
                // Cancel leaves the other gesture fields as they are; the next down resets them.
                handler.edgeTap = false;
                // On cancel the page snaps back at once with no animation; a story that the drag
                // paused resumes and paging comes back.
                webView.setTranslationY(0f);
                webView.setTranslationX(0f);
                if (handler.pauseSent) {
                    resumeStory.invoke();
                    if (weakRef != null) {
                        StoryInteractionListener listener = weakRef.get();
                        if (listener != null) listener.enablePaging();
                    }
                }
                return true;

            // A touch leaving the view is handled like a release.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // A gesture begun at the top edge ends here with no other effect.
                if (handler.edgeTap) {
                    handler.edgeTap = false;
                    return true;
                }

                // Paging is enabled again on every release, before the close or snap-back
                // decision.
                if (weakRef != null) {
                    StoryInteractionListener listener = weakRef.get();
                    if (listener != null) listener.enablePaging();
                }

                if (!handler.horizontalDragging) {
                    // A release at the start height or within 3 px counts as a tap: the page
                    // resets, a story the drag paused resumes, and the stored down event is sent
                    // to the web view.
                    if (handler.startY == event.getRawY() || Math.abs(handler.maxDeltaY) <= 3f) {
                        webView.setTranslationY(0f);
                        if (handler.pauseSent) resumeStory.invoke();
                        webView.onTouchEvent(handler.initialMotionEvent);
                        return false;
                    }
                } else {
                    // The same 3 px tap rule applied to the horizontal axis, also replaying the
                    // down event to the web view.
                    if (!handler.verticalDragging && !handler.upDragging) {
                        if (handler.startX == event.getRawX() || Math.abs(handler.maxDeltaX) <= 3f) {
                            webView.setTranslationX(0f);
                            if (handler.pauseSent) resumeStory.invoke();
                            webView.onTouchEvent(handler.initialMotionEvent);
                            return false;
                        }
                    }
                }

                // Close only when the finger was still advancing at release and travel passed the
                // limit: over 50 px right, or over 500 px up or down. Example: a 600 px drag still
                // moving closes; one eased back to 480 snaps back.
                boolean shouldClose =
                        (handler.maxDeltaX > 50 && handler.horizontalExceeded) ||
                                (handler.maxDeltaY > 500 && handler.upSwipeExceeded) ||
                                (handler.maxDeltaY > 500 && handler.downSwipeExceeded);

                if (shouldClose) {
                    // The activity finishes with the view still displaced; no snap-back or resume
                    // runs.
                    finishActivity.invoke();
                    return true;
                } else {
                    // Otherwise the view animates back over 75 ms, and the story resumes 100 ms
                    // after the animation ends.
                    ObjectAnimator resetAnim;
                    if (handler.verticalDragging || handler.upDragging) {
                        // Snap-back starts from the damped displacement, not the finger travel, so
                        // it matches what is on screen (upward for an up drag).
                        resetAnim = ObjectAnimator.ofFloat(webView, "translationY", handler.upDragging ? -handler.swipeY : handler.swipeY, 0f);
                        resetAnim.setDuration(75);
                        resetAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Unlike the tap path, this resume does not check pauseSent, so it
                                // runs even if the gesture never paused the story.
                                new Handler(Looper.getMainLooper()).postDelayed(
                                        () -> resumeStory.invoke(), 100
                                );
                            }
                        });
                        resetAnim.start();
                    } else if (handler.horizontalDragging) {
                        resetAnim = ObjectAnimator.ofFloat(webView, "translationX", handler.swipeX, 0f);
                        resetAnim.setDuration(75);
                        resetAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                new Handler(Looper.getMainLooper()).postDelayed(
                                        () -> resumeStory.invoke(), 100
                                );
                            }
                        });
                        resetAnim.start();
                    }
                    // A non-tap release with no drag started, such as a diagonal move that failed
                    // both direction tests, is consumed with no animation and no resume.
                    return true;
                }
        }
        // Reached only by actions that match no case above.
        return false;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Toggling takes effect from the next event and does not reset the gesture fields or the
     * view's translation.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }
}
