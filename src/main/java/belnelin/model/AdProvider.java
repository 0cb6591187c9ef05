/*
 * Lists the ad providers by string code, and the companion's fromString maps a raw code back to a
 * constant.
 */
package belnelin.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum AdProvider {
    STORIFYME("STORIFYME"),
    ADMANAGER("ADMANAGER"),
    ADSENSE("ADSENSE"),
    CUSTOM("CUSTOM");

    /**
     * The code that fromString matches against; each code equals its constant's name.
     */
    public final String value;
    public final String getValue() { return value; }
    AdProvider(String value) {
        this.value = value;
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Matching is exact and case-sensitive. Null gives null, and any other string that is not
         * one of the first three codes, such as "admanager" in lowercase, falls back to CUSTOM
         * instead of failing.
         */
        public final AdProvider fromString(String type) {
            AdProvider result = null;
            if (type != null) {
                if (Intrinsics.areEqual(type, STORIFYME.getValue())) {
                    result = STORIFYME;
                } else if (Intrinsics.areEqual(type, ADMANAGER.getValue())) {
                    result = ADMANAGER;
                } else if (Intrinsics.areEqual(type, ADSENSE.getValue())) {
                    result = ADSENSE;
                } else {
                    result = CUSTOM;
                }
            }
            return result;
        }
    }
}
