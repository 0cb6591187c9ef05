/*
 * Puts a labelled click on the view's accessibility node and runs the given lambda when that click
 * is performed; every other action keeps the default handling.
 */
package app.stories

import android.os.Bundle
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

/** Gives a view a click action named [label], which a screen reader performs as [action]. */
class AccessibilityActionDelegate(private val label: String, private val action: () -> Unit) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.addAction(AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, label))
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        // Only the click is taken over: super is skipped for it, so the view's own click handling
        // does not run, and returning true reports it handled.
        if (action != AccessibilityNodeInfoCompat.ACTION_CLICK) return super.performAccessibilityAction(host, action, args)
        this.action()
        return true
    }
}
