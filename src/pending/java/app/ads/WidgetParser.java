package app.ads;

import o7.l_2;

import org.json.JSONObject;

import p7.m_2;

/**
 * One-argument function that turns a JSON object into a Widget, used for the "widget" key.
 */
public final class WidgetParser extends m_2 implements l_2 {

    public static final WidgetParser INSTANCE;

    public WidgetParser() {
        super(1);
    }

    @Override
    public final Object j(Object o) {
        JSONObject it = (JSONObject) o;
        // Null input gives null rather than an exception.
        return it != null ? Widget.Companion.fromJson(it) : null;
    }

    static {
        INSTANCE = new WidgetParser();
    }
}
