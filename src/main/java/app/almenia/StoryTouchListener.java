/*
 * Turns touches on a story web view into damped drag feedback. A rightward drag at position 0, a
 * leftward drag where the container allows it, or a downward drag moves the view, pauses the story
 * once and disables paging. On release, a drag still growing past its threshold calls
 * finishActivity, a shorter one animates back and resumes, and a release with almost no movement
 * replays the saved down event to the web view. All gesture state lives in the public fields,
 * which each ACTION_DOWN resets, and moves that lock no direction go to the container through
 * dispatchTouch.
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

import com.calbedex.android_sdk.ui.view.StorifymeWebView;

import kotlin.Unit;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;

public final class StoryTouchListener implements StoryTouchController {
    public float startX;
    public float startY;
    public float xDistance;
    public float yDistance;
    /**
     * verticalOffset and swipeOffset hold the damped translations last applied, which the release
     * animation starts from.
     */
    public float verticalOffset;
    public float swipeOffset;
    /**
     * True once this gesture has paused the story, so cancel and release know to resume it.
     */
    public boolean paused;
    public boolean ignoreTouch;
    public boolean leftwardMoved;
    public boolean rightwardMoved;
    public boolean verticalMoved;
    public boolean leftSwipe;
    public boolean rightSwipe;
    public boolean verticalSwipe;
    public boolean enabled = true;
    public MotionEvent initialEvent;
    
    public StoryTouchListener() {
        super();
    }

    /**
     * Returning true consumes the event so the web view never sees it; returning false lets the
     * framework pass it on to the view's own onTouchEvent.
     */
    public static final boolean handleTouch(StoryTouchListener listener, int position, float horizontalScale,
            StorifymeWebView webView, Function0<Unit> pauseStory, WeakReference<StoryInteractionListener> reference,
            float verticalScale, Function0<Unit> finishActivity, Function0<Unit> resumeStory, View view,
            MotionEvent event) {
        if (!listener.isEnabled()) {
            // While disabled, the basic gestures are passed on untouched
            int action = event.getAction();
            return action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP
                    && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_CANCEL
                    && action != MotionEvent.ACTION_OUTSIDE;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Touches at the very top edge are ignored until released
            if (event.getY() < 20.0F) {
                listener.ignoreTouch = true;
                return true;
            }
            // Raw coordinates do not shift when the view is translated during the drag, so the
            // start point stays stable.
            listener.startX = event.getRawX();
            listener.startY = event.getRawY();
            // A copy is kept so that a release without real movement can be replayed to the web
            // view as a tap; the framework recycles the event object after dispatch.
            listener.initialEvent = MotionEvent.obtain(event);
            // Every per-gesture field is reset here, which keeps the direction locks and the pause
            // from carrying over into the next touch.
            listener.xDistance = 0.0F;
            listener.yDistance = 0.0F;
            listener.verticalOffset = 0.0F;
            listener.swipeOffset = 0.0F;
            listener.paused = false;
            listener.verticalMoved = false;
            listener.verticalSwipe = false;
            listener.rightwardMoved = false;
            listener.rightSwipe = false;
            listener.leftwardMoved = false;
            listener.leftSwipe = false;
            // Not consumed, so the web view still gets the down event.
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            if (listener.ignoreTouch) {
                return true;
            }
            if (!listener.verticalSwipe) {
                float previousDistance = listener.xDistance;
                float yDelta = Math.abs(event.getRawY() - listener.startY);
                if (position == 0) {
                    float distance = Math.max(event.getRawX() - listener.startX, 0.0F);
                    listener.xDistance = distance;
                    // True only if the latest move made the distance grow. At release this decides
                    // whether the gesture finishes or springs back.
                    listener.rightwardMoved = distance > previousDistance;
                    // Damped offset: the further the drag, the less the view follows
                    float offset = listener.swipeOffset =
                            distance * 0.4F * (float) Math.exp(distance / horizontalScale * -1.5F);
                    // This locks the horizontal direction when the drag is mostly sideways. For
                    // example, 100 across and 60 down gives 0.6. With xDistance 0 the division
                    // gives Infinity or NaN, so the comparison is false and nothing locks. Once
                    // set, rightSwipe keeps the lock until the next down.
                    if (listener.rightSwipe || yDelta / listener.xDistance < 0.7) {
                        listener.rightSwipe = true;
                        webView.setTranslationX(offset);
                        // Pausing and disabling paging happen once per gesture, on the first
                        // nonzero offset.
                        if (!listener.paused && listener.swipeOffset > 0.0F) {
                            listener.paused = true;
                            pauseStory.invoke();
                            if (reference != null) {
                                StoryInteractionListener container = reference.get();
                                if (container != null) {
                                    container.disablePaging();
                                }
                            }
                        }
                        // At zero offset the move is not consumed.
                        return listener.swipeOffset > 0.0F;
                    }
                } else {
                    StoryInteractionListener container;
                    // A leftward drag is tracked only when the container is still reachable and
                    // allows a swipe at this position.
                    boolean canSwipeLeft = reference != null && (container = reference.get()) != null
                            && container.isSwipeAllowed(position);
                    if (canSwipeLeft) {
                        float distance = Math.max(listener.startX - event.getRawX(), 0.0F);
                        listener.xDistance = distance;
                        listener.leftwardMoved = distance > previousDistance;
                        float offset = listener.swipeOffset =
                                distance * 0.4F * (float) Math.exp(distance / horizontalScale * -1.5F);
                        if (listener.leftSwipe || yDelta / listener.xDistance < 0.7) {
                            listener.leftSwipe = true;
                            webView.setTranslationX(-offset);
                            if (!listener.paused && listener.swipeOffset > 0.0F) {
                                listener.paused = true;
                                pauseStory.invoke();
                                StoryInteractionListener current = reference.get();
                                if (current != null) {
                                    current.disablePaging();
                                }
                            }
                            return listener.swipeOffset > 0.0F;
                        }
                    }
                }
            }
            // Skipped once a rightward swipe is locked. Only downward movement counts, because of
            // the max with zero.
            if (!listener.rightSwipe) {
                float previousDistance = listener.yDistance;
                float distance = Math.max(event.getRawY() - listener.startY, 0.0F);
                listener.yDistance = distance;
                listener.verticalMoved = distance > previousDistance;
                listener.verticalOffset = distance * 0.4F * (float) Math.exp(distance / verticalScale * -1.5F);
                float xDelta = Math.abs(event.getRawX() - listener.startX);
                if (listener.verticalSwipe || xDelta / listener.yDistance < 0.7) {
                    listener.verticalSwipe = true;
                    webView.setTranslationY(listener.verticalOffset);
                    if (!listener.paused && listener.verticalOffset > 0.0F) {
                        listener.paused = true;
                        pauseStory.invoke();
                        if (reference != null) {
                            StoryInteractionListener container = reference.get();
                            if (container != null) {
                                container.disablePaging();
                            }
                        }
                    }
                    return listener.verticalOffset > 0.0F;
                }
            }
            // A move that locked no direction goes to the container, for example so it can page,
            // and the web view gets it too.
            if (reference != null) {
                StoryInteractionListener container = reference.get();
                if (container != null) {
                    container.dispatchTouch(event);
                }
            }
            return false;
        }
        // A cancel snaps the view back and clears the top-edge ignore flag; a story that the drag
        // paused resumes and paging comes back.
        if (action == MotionEvent.ACTION_CANCEL) {
            listener.ignoreTouch = false;
            webView.setTranslationY(0.0F);
            webView.setTranslationX(0.0F);
            if (listener.paused) {
                resumeStory.invoke();
                if (reference != null) {
                    StoryInteractionListener container = reference.get();
                    if (container != null) {
                        container.enablePaging();
                    }
                }
            }
            return true;
        }
        // Any other action, such as a second pointer, passes through unhandled.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_OUTSIDE) {
            return false;
        }
        // This ends a gesture that started at the top edge; the release is consumed and the flag
        // cleared for the next one.
        if (listener.ignoreTouch) {
            listener.ignoreTouch = false;
            return true;
        }
        // Paging is re-enabled on every release, before the outcome is decided.
        if (reference != null) {
            StoryInteractionListener container = reference.get();
            if (container != null) {
                container.enablePaging();
            }
        }
        // A release without real movement is handed to the web view as a tap; a story that the
        // drag paused resumes
        if (!listener.rightSwipe && !listener.leftSwipe) {
            if (listener.startY == event.getRawY() || Math.abs(listener.yDistance) <= 3.0F) {
                webView.setTranslationY(0.0F);
                if (listener.paused) resumeStory.invoke();
                MotionEvent initial = listener.initialEvent;
                if (initial != null) {
                    webView.onTouchEvent(initial);
                }
                // Returning false lets the framework hand this up event to the web view as well,
                // after the replayed down.
                return false;
            }
        } else if (!listener.verticalSwipe
                && (listener.startX == event.getRawX() || Math.abs(listener.xDistance) <= 3.0F)) {
            webView.setTranslationX(0.0F);
            if (listener.paused) resumeStory.invoke();
            MotionEvent initial = listener.initialEvent;
            if (initial != null) {
                webView.onTouchEvent(initial);
            }
            return false;
        }
        // A sideways drag of more than 50 px or a downward drag of more than 400 px finishes only
        // if the last move still grew it. For example, 60 px rightward and still growing finishes,
        // but 60 px after drawing back springs back.
        float distanceX = listener.xDistance;
        if (distanceX > 50.0F && listener.rightwardMoved || distanceX > 50.0F && listener.leftwardMoved
                || listener.yDistance > 400.0F && listener.verticalMoved) {
            finishActivity.invoke();
            return true;
        }
        // Otherwise animate the view back and resume the story shortly after
        ObjectAnimator animator;
        AnimatorListenerAdapter adapter;
        // The view slides from its last offset to 0 in 75 ms, and the story resumes on the main
        // thread 100 ms after the animation ends.
        if (listener.verticalSwipe) {
            animator = ObjectAnimator.ofFloat(webView, "translationY", listener.verticalOffset, 0.0F);
            animator.setDuration(75L);
            adapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> resumeStory.invoke(), 100L);
                }
            };
        } else {
            boolean rightSwipe = listener.rightSwipe;
            if (!rightSwipe && !listener.leftSwipe) {
                // No direction was locked, so nothing was moved or paused and there is nothing to
                // animate.
                return true;
            }
            float offset = listener.swipeOffset;
            // The start sign matches the drag, which is negative for a leftward swipe.
            animator = ObjectAnimator.ofFloat(webView, "translationX", !rightSwipe ? -offset : offset, 0.0F);
            animator.setDuration(75L);
            adapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> resumeStory.invoke(), 100L);
                }
            };
        }
        animator.addListener(adapter);
        animator.start();
        return true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void attachTouchListener(StorifymeWebView webView, int position, float horizontalScale,
            float verticalScale, WeakReference<StoryInteractionListener> reference, Function0<Unit> pauseStory,
            Function0<Unit> resumeStory, Function0<Unit> finishActivity) {
        // Position, scales and callbacks are fixed when the listener is attached. Each touch runs
        // through handleTouch with this object's fields as the shared gesture state.
        webView.setOnTouchListener((view, event) -> handleTouch(this, position, horizontalScale, webView,
                pauseStory, reference, verticalScale, finishActivity, resumeStory, view, event));
    }
    
    /**
     * Read at the start of every event, so disabling takes effect from the next event, even in the
     * middle of a gesture.
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
