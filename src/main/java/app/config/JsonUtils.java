/*
 * Typed reads from a JSONObject that may be null, returning the caller's default when the object
 * is null or lacks the key. A key that is present but holds a value org.json cannot convert still
 * throws JSONException. getInt, getBoolean and getString rethrow it through sneakyThrow, and
 * getLong declares it. getJsonObject and parseObject do not throw in that case, because
 * optJSONObject yields null for a non-object value and the default is used.
 */
package app.config;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class JsonUtils {
    public static final JsonUtils INSTANCE = new JsonUtils();

    public final int getInt(JSONObject jsonObject, String key, int defaultValue) {
        try {
            Intrinsics.checkNotNullParameter(key, "key");
            if (jsonObject != null && jsonObject.has(key)) {
                // org.json converts numbers and numeric strings, so a stored 3.7 is returned as 3.
                defaultValue = jsonObject.getInt(key);
            }
            return defaultValue;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final long getLong(JSONObject jsonObject, String key, long defaultValue) throws JSONException {
        Intrinsics.checkNotNullParameter(key, "key");
        if (jsonObject != null && jsonObject.has(key)) {
            return jsonObject.getLong(key);
        }
        return defaultValue;
    }

    public final boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        try {
            Intrinsics.checkNotNullParameter(key, "key");
            if (jsonObject != null && jsonObject.has(key)) {
                return jsonObject.getBoolean(key);
            }
            return defaultValue;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final String getString(JSONObject jsonObject, String key, String defaultValue) {
        try {
            Intrinsics.checkNotNullParameter(key, "key");
            if (jsonObject != null && jsonObject.has(key)) {
                return jsonObject.getString(key);
            }
            return defaultValue;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final JSONObject getJsonObject(JSONObject jsonObject, String key, JSONObject defaultValue) {
        JSONObject value;
        Intrinsics.checkNotNullParameter(key, "key");
        // The default covers three cases: a null object, a missing key, or a value that is not an
        // object, such as a string.
        return (jsonObject == null || !jsonObject.has(key) || (value = jsonObject.optJSONObject(key)) == null) ? defaultValue : value;
    }

    public final <T> T parseObject(JSONObject jsonObject, String key, kotlin.jvm.functions.Function1<? super JSONObject, ? extends T> parser) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(parser, "parser");
        // The parser receives null whenever getJsonObject falls back, so it must accept null
        // input.
        return (T) parser.invoke(getJsonObject(jsonObject, key, null));
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
