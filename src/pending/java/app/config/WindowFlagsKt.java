package app.config;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import e7.t_2;

import p7.l_2;

public final class WindowFlagsKt {
    /**
     * Reads the flags currently on the window, so the result reflects earlier addFlags calls.
     */
    public static final boolean isTranslucentNavigation(Activity activity) {
        l_2.e(activity, "<this>");
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
    }

    public static final boolean isTranslucentStatus(Activity activity) {
        l_2.e(activity, "<this>");
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public static final boolean isFullScreen(Activity activity) {
        l_2.e(activity, "<this>");
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * Colors are set only when non-null. Flags are only ever added and never cleared, so a false
     * field leaves a flag already on the window in place.
     */
    public static final void applyThemeConfiguration(ThemeConfiguration themeConfiguration, Window window) {
        l_2.e(window, "window");
        // Stays null only when no configuration was given, which triggers the fallback below.
        t_2 kotlinUnit = null;
        if (themeConfiguration != null) {
            Integer navigationBarColor = themeConfiguration.getNavigationBarColor();
            if (navigationBarColor != null) {
                window.setNavigationBarColor(navigationBarColor);
            }
            Integer statusBarColor = themeConfiguration.getStatusBarColor();
            if (statusBarColor != null) {
                window.setStatusBarColor(statusBarColor);
            }
            if (themeConfiguration.isNavigationBarTranslucent()) {
                window.addFlags(0x08000000);
            }
            if (themeConfiguration.isStatusBarTranslucent()) {
                window.addFlags(0x04000000);
            }
            if (themeConfiguration.isWindowFullScreen()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            kotlinUnit = t_2.a;
        }
        // Without a configuration the window goes full screen
        if (kotlinUnit == null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
