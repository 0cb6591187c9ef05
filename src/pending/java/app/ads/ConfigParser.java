package app.ads;

import o7.l_2;

import org.json.JSONObject;

import p7.m_2;

/**
 * One-argument function that turns a JSON object into a WidgetBaseTemplate, used for the "config"
 * key.
 */
public final class ConfigParser extends m_2 implements l_2 {

    public static final ConfigParser INSTANCE;

    public ConfigParser() {
        super(1);
    }

    @Override
    public final Object j(Object o) {
        JSONObject it = (JSONObject) o;
        // Null input gives null, so a missing config leaves the template null.
        return it != null ? WidgetBaseTemplate.Companion.fromJson(it) : null;
    }

    static {
        INSTANCE = new ConfigParser();
    }
}
