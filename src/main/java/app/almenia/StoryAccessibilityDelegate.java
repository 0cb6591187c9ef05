/*
 * Makes a story page act as one clickable accessibility node. The node info points at the owning
 * fragment's web view and offers a click action with the given label, and performing that click
 * runs the dismiss callback instead of any default handling.
 */
package app.almenia;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.calbedex.android_sdk.ui.view.StorifymeWebView;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class StoryAccessibilityDelegate extends AccessibilityDelegateCompat {

    public final StoryPageFragment owner;
    public final String actionLabel;
    /**
     * Run on an accessibility click; its Unit result is ignored.
     */
    public final Function0<Unit> onDismiss;

    public StoryAccessibilityDelegate(StoryPageFragment owner, String actionLabel, Function0<Unit> onDismiss) {
        this.owner = owner;
        this.actionLabel = actionLabel;
        this.onDismiss = onDismiss;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(info, "info");

        super.onInitializeAccessibilityNodeInfo(host, info);

        // A page whose view is not created yet throws an uninitialized-property exception here.
        StorifymeWebView webView = owner.getWebView();
        // The web view, not the host view, becomes the node's source, so services report the
        // fragment's web content.
        info.setSource(webView);

        // The label replaces the generic click description a screen reader announces.
        info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, actionLabel));
    }

    @Override
    public boolean performAccessibilityAction(@NonNull View host, int action, Bundle args) {
        Intrinsics.checkNotNullParameter(host, "host");
        // A click always reports success after running onDismiss; every other action goes to the
        // base delegate.
        if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
            onDismiss.invoke();
            return true;
        }
        return super.performAccessibilityAction(host, action, args);
    }
}
