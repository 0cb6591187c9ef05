/*
 * Helpers reached through the INSTANCE singleton: finding the Activity behind a Context, loading a
 * bundled font by label, reading optional styled attributes, serializing dynamic integration data,
 * reading device configuration, converting dp to pixels, and parsing ISO timestamps and color
 * strings. The one piece of shared state is ISO_DATE_FORMAT, which parseIsoDate uses.
 * getFontTypeface and dpToPx read from the CalbedexMe application singleton. Most failures become
 * null, but parseIsoDate falls back to the current time and toJsonString rethrows.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.TypedArrayKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import app.calbedex.CalbedexMe;
import app.logging.Logger;
import app.ui.style.LabelPair;
import belnelin.model.DynamicIntegrationData;
import kotlin.jvm.internal.Intrinsics;

public final class Extensions {
    public static final Extensions INSTANCE = new Extensions();
    /**
     * Locale.US keeps digit and month parsing independent of the device locale. The trailing 'Z'
     * is a quoted literal, so the format is set to UTC, the zone that 'Z' names.
     */
    public static final SimpleDateFormat ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    static {
        ISO_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Unwraps getBaseContext one step at a time until an Activity appears. The Activity check
     * comes first because Activity is itself a ContextWrapper. Reaching a context that is not a
     * wrapper ends the loop with null. For example, a theme wrapper around an Activity returns
     * that Activity after one unwrap.
     */
    public final Activity findActivity(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
            Intrinsics.checkNotNullExpressionValue(context, "context.baseContext");
        }
        return null;
    }

    /**
     * Returns the font for the first item whose first value equals fontName ignoring case; both
     * sides are upper-cased with the root locale. The font is loaded from the asset "font/" plus
     * the item's second value, so "roboto" matches ("Roboto", "roboto.ttf") and loads
     * "font/roboto.ttf". Null items, no match or a null fontName give null.
     */
    public final Typeface getFontTypeface(Context context, String fontName) {
        Object match;
        LabelPair labelPair;
        Intrinsics.checkNotNullParameter(context, "<this>");
        Iterable<?> items = CalbedexMe.Companion.getInstance().getItems();
        if (items != null) {
            Iterator<?> it = items.iterator();
            while (true) {
                if (it.hasNext()) {
                    Object next = it.next();
                    if (Objects.equals(((LabelPair) next).getFirst().toUpperCase(Locale.ROOT), fontName != null ? fontName.toUpperCase(Locale.ROOT) : null)) {
                        match = next;
                        break;
                    }
                } else {
                    match = null;
                    break;
                }
            }
            labelPair = (LabelPair) match;
        } else {
            labelPair = null;
        }
        if (labelPair != null) {
            return Typeface.createFromAsset(context.getApplicationContext().getAssets(), "font/" + labelPair.getSecond());
        }
        return null;
    }

    /**
     * Every getXxxAttr method follows this pattern: the androidx OrThrow call throws when no value
     * is defined at index, and the catch turns that into null. Callers can therefore tell an unset
     * attribute from a real 0 or false.
     */
    public final String getStringAttr(TypedArray typedArray, int index) {
        Intrinsics.checkNotNullParameter(typedArray, "<this>");
        try {
            return TypedArrayKt.getStringOrThrow(typedArray, index);
        } catch (Exception e) {
            return null;
        }
    }

    public final Integer getColorAttr(TypedArray typedArray, int index) {
        Intrinsics.checkNotNullParameter(typedArray, "<this>");
        try {
            return TypedArrayKt.getColorOrThrow(typedArray, index);
        } catch (Exception e) {
            return null;
        }
    }

    public final Integer getResourceIdAttr(TypedArray typedArray, int index) {
        Intrinsics.checkNotNullParameter(typedArray, "<this>");
        try {
            return TypedArrayKt.getResourceIdOrThrow(typedArray, index);
        } catch (Exception e) {
            return null;
        }
    }

    public final Integer getIntAttr(TypedArray typedArray, int index) {
        Intrinsics.checkNotNullParameter(typedArray, "<this>");
        try {
            return TypedArrayKt.getIntOrThrow(typedArray, index);
        } catch (Exception e) {
            return null;
        }
    }

    public final Float getFloatAttr(TypedArray typedArray, int index) {
        Intrinsics.checkNotNullParameter(typedArray, "<this>");
        try {
            return TypedArrayKt.getFloatOrThrow(typedArray, index);
        } catch (Exception e) {
            return null;
        }
    }

    public final Boolean getBooleanAttr(TypedArray typedArray, int index) {
        Intrinsics.checkNotNullParameter(typedArray, "<this>");
        try {
            return TypedArrayKt.getBooleanOrThrow(typedArray, index);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gives whole pixels, converted with the display metrics, rather than the raw float.
     */
    public final Integer getDimensionAttr(TypedArray typedArray, int index) {
        Intrinsics.checkNotNullParameter(typedArray, "<this>");
        try {
            return TypedArrayKt.getDimensionPixelSizeOrThrow(typedArray, index);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each element becomes its own one-key object, so two elements give [{"a":x},{"b":y}] rather
     * than one merged object. An empty array returns null instead of "[]". A JSONException from
     * put is rethrown unchanged.
     */
    public final String toJsonString(DynamicIntegrationData[] dynamicDataArray) {
        try {
            Intrinsics.checkNotNullParameter(dynamicDataArray, "<this>");
            if (!(dynamicDataArray.length == 0)) {
                JSONArray jsonArray = new JSONArray();
                for (DynamicIntegrationData dynamicData : dynamicDataArray) {
                    jsonArray.put(new JSONObject().put(dynamicData.getDynamicIntegrationId(), dynamicData.getData()));
                }
                return jsonArray.toString();
            }
            return null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final boolean hasHardwareKeyboard(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // Every keyboard value other than KEYBOARD_NOKEYS counts as a hardware keyboard.
        return context.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
    }

    // Any font scale above the default counts as large.
    public final boolean isLargeFontEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return context.getResources().getConfiguration().fontScale > 1f;
    }

    public final Integer dpToPx(Integer dp) {
        // Converts with the display metrics of the CalbedexMe resources, not a caller's context.
        // The cast truncates, so 10 dp at density 2.625 gives 26.25 and returns 26.
        if (dp != null) {
            return Integer.valueOf((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, CalbedexMe.Companion.getInstance().getResources().getDisplayMetrics()));
        }
        return null;
    }

    public final Date parseIsoDate(String text) {
        Date date;
        Intrinsics.checkNotNullParameter(text, "<this>");
        try {
            // A parse failure returns the current time rather than null, so malformed text cannot
            // be told apart from a timestamp of now.
            date = ISO_DATE_FORMAT.parse(text);
        } catch (Exception e) {
            date = new Date();
        }
        return date;
    }

    public final Integer parseColor(String color) {
        Intrinsics.checkNotNullParameter(color, "<this>");
        // Only the exact lowercase word matches, and it maps to 0.
        if (Intrinsics.areEqual(color, "transparent")) {
            return Color.TRANSPARENT;
        }
        try {
            String hex = color;
            if (color.startsWith("#")) {
                hex = color.substring(1);
                Intrinsics.checkNotNullExpressionValue(hex, "this as java.lang.String).substring(startIndex)");
            }
            // Expand the short form to six digits; eight digits carry the alpha first
            if (hex.length() == 3) {
                // For example, "f0a" becomes "ff00aa".
                hex = hex.charAt(0) + "" + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
            }
            // Only lengths 6 and 8 get the '#' back; any other text reaches Color.parseColor as it
            // is.
            if (hex.length() == 6 || hex.length() == 8) {
                hex = "#" + hex;
            }
            return Integer.valueOf(Color.parseColor(hex));
        } catch (Exception e) {
            Logger.INSTANCE.error("Error parsing color: " + color);
            return null;
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased type variable is unchecked, so any throwable passes through
        // unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...) so the compiler sees the method end there.
        throw (T) thrown;
    }
}
