/*
 * Checks the model's wire-format enums and two helpers. Every constant's value parses back through
 * its fromString, and LayoutStyle also through fromIndex. Unknown or null input falls back in each
 * enum's own way. ISO dates parse as UTC under any default zone, and DynamicIntegrationData
 * entries with equal content are equal. The only shared state is the JVM default time zone, which
 * one test changes and then restores.
 */
package belnelin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.config.Extensions;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import org.json.JSONObject;
import org.junit.Test;

public class WireValuesTest {

    @Test
    public void eachWireValueParsesBackToItsConstant() {
        // Each loop covers all constants, so a new constant whose value doesn't parse back fails
        // here.
        for (AdProvider v : AdProvider.values()) assertEquals(v, AdProvider.Companion.fromString(v.getValue()));
        for (LayoutStyle v : LayoutStyle.values()) {
            assertEquals(v, LayoutStyle.Companion.fromString(v.getValue()));
            assertEquals(v, LayoutStyle.Companion.fromIndex(v.getIndex()));
        }
        for (ContentType v : ContentType.values()) assertEquals(v, ContentType.Companion.fromString(v.getValue()));
        for (Direction v : Direction.values()) assertEquals(v, Direction.Companion.fromString(v.getValue()));
        for (Alignment v : Alignment.values()) assertEquals(v, Alignment.Companion.fromString(v.getValue()));
        for (WidgetPlacement v : WidgetPlacement.values()) assertEquals(v, WidgetPlacement.Companion.fromString(v.getValue()));
    }

    @Test
    public void otherValuesFallBackAsEachEnumSays() {
        // AdProvider maps an unknown name to CUSTOM and null to null.
        assertEquals(AdProvider.CUSTOM, AdProvider.Companion.fromString("adsense"));
        assertNull(AdProvider.Companion.fromString(null));
        // "Carousel" with that spelling is not CAROUSEL's value, so it becomes GRID.
        assertEquals(LayoutStyle.GRID, LayoutStyle.Companion.fromString("Carousel"));
        assertNull(LayoutStyle.Companion.fromString(null));
        // An unknown content type becomes STORY, while Direction and WidgetPlacement return null
        // for unknown input.
        assertEquals(ContentType.STORY, ContentType.Companion.fromString("shorts"));
        assertEquals(Direction.OUT, Direction.Companion.fromString("OUT"));
        assertNull(Direction.Companion.fromString("up"));
        assertEquals(Alignment.END, Alignment.Companion.fromString("End"));
        // Alignment falls back to CENTER for null.
        assertEquals(Alignment.CENTER, Alignment.Companion.fromString(null));
        assertEquals(WidgetPlacement.OUTSIDE_RIGHT, WidgetPlacement.Companion.fromString("Outside_Right"));
        assertNull(WidgetPlacement.Companion.fromString("below"));
    }

    @Test
    public void isoDatesAreReadInUtcWhateverTheDevicesZone() {
        // The formatter takes its zone when Extensions is loaded, here in this test under New York's.
        TimeZone device = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // 1714557600000 ms is 2024-05-01 10:00 UTC. A parse in New York's zone, four hours
            // behind in May, would land at 14:00 UTC.
            assertEquals(new Date(1714557600000L), Extensions.INSTANCE.parseIsoDate("2024-05-01T10:00:00.000Z"));
        } finally {
            // Restores the default zone so later tests in the same JVM are not affected.
            TimeZone.setDefault(device);
        }
    }

    @Test
    public void dynamicDataWithTheSameIdIsOneEntryOfASet() throws Exception {
        Set<DynamicIntegrationData> data = new HashSet<>();
        data.add(new DynamicIntegrationData("poll", new JSONObject("{\"votes\":2}")));
        data.add(new DynamicIntegrationData("poll", new JSONObject("{\"votes\":2}")));
        // Two entries built separately with the same id and JSON text count once, so their equals
        // and hashCode agree.
        assertEquals(1, data.size());
    }
}
