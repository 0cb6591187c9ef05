/*
 * Static helpers between an Activity's Window and ThemeConfiguration: three of them report whether
 * a single layout flag bit is set, and applyThemeConfiguration writes a configuration onto a
 * window. Applying only sets colors that are present and only adds flags. It never clears a flag
 * that is already set, so a configuration with a flag false leaves an existing flag in place.
 */
package app.config;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;

public final class WindowFlags {
    public static final boolean isTranslucentNavigation(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // The bitwise AND keeps only the navigation bit, so the result is true whenever that bit
        // is set, whatever other flags the window carries.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
    }

    public static final boolean isTranslucentStatus(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public static final boolean isFullScreen(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static final void applyThemeConfiguration(ThemeConfiguration themeConfiguration, Window window) {
        Intrinsics.checkNotNullParameter(window, "window");
        if (themeConfiguration != null) {
            Integer navigationBarColor = themeConfiguration.getNavigationBarColor();
            // A null color skips the setter and keeps the color the window already has.
            if (navigationBarColor != null) {
                window.setNavigationBarColor(navigationBarColor);
            }
            Integer statusBarColor = themeConfiguration.getStatusBarColor();
            if (statusBarColor != null) {
                window.setStatusBarColor(statusBarColor);
            }
            if (themeConfiguration.isNavigationBarTranslucent()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            if (themeConfiguration.isStatusBarTranslucent()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (themeConfiguration.isWindowFullScreen()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            // Without a configuration the window goes full screen
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
