/*
 * Adapts Widget's JSON parser into a one-argument function; StoriesResponse passes INSTANCE to
 * JsonUtils.parseObject for the "widget" key. Null input returns null.
 */
package app.ads;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;

public final class WidgetParser extends Lambda implements Function1 {

    public static final WidgetParser INSTANCE;

    public WidgetParser() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        JSONObject json = (JSONObject) value;
        return json != null ? Widget.Companion.fromJson(json) : null;
    }

    static {
        INSTANCE = new WidgetParser();
    }
}
