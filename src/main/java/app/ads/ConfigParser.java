/*
 * Adapts WidgetBaseTemplate's JSON parser into a one-argument function; StoriesResponse passes
 * INSTANCE to JsonUtils.parseObject for the "config" key. Null input returns null.
 */
package app.ads;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;

public final class ConfigParser extends Lambda implements Function1 {

    public static final ConfigParser INSTANCE;

    public ConfigParser() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        JSONObject json = (JSONObject) value;
        return json != null ? WidgetBaseTemplate.Companion.fromJson(json) : null;
    }

    static {
        INSTANCE = new ConfigParser();
    }
}
