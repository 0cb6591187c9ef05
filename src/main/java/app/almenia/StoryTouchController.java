/*
 * Contract for wiring a story page's web view to touch handling: attachTouchListener installs the
 * gestures with the page index, width and swipe limits, the host listener and pause, resume and
 * finish callbacks; setEnabled switches handling on or off.
 */
package app.almenia;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calbedex.android_sdk.ui.view.StorifymeWebView;

import kotlin.Unit;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;

public interface StoryTouchController {

    @SuppressLint("ClickableViewAccessibility")
    void attachTouchListener(
            @NonNull StorifymeWebView webView,
            int index,
            float screenWidth,
            float maxThresholdY,
            @Nullable WeakReference<StoryInteractionListener> listenerRef,
            @NonNull Function0<Unit> pauseStory,
            @NonNull Function0<Unit> resumeStory,
            @NonNull Function0<Unit> finishActivity
    );

    void setEnabled(boolean enabled);
}
