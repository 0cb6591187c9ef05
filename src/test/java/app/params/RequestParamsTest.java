/*
 * Checks how RequestParams from StoryConfigBuilder splits into a segments query, an extra query
 * with the customer id, and an ordered map of added params. getParameters joins these with & in
 * that order. A Parcel round trip keeps the same string. Params with an empty segment list and
 * nothing else give null for every part, not empty strings.
 */
package app.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

    @Test
    public void builtParamsGiveTheirQueryAndSurviveAParcel() {
        RequestParams params = new RequestParams.StoryConfigBuilder().setSegments(Arrays.asList("vip", "eu"))
                .setCustomerId("c1").addQueryParam("lang", "de").addQueryParam("tier", "2").build();
        assertEquals("segments=vip,eu", params.queryString());
        assertEquals("customer_id=c1", params.extraQueryString());
        Map<String, String> query = new LinkedHashMap<>();
        query.put("lang", "de");
        query.put("tier", "2");
        // LinkedHashMap keeps insertion order, and Map equality compares only the entries.
        assertEquals(query, params.queryParameters());
        assertEquals("segments=vip,eu&customer_id=c1&lang=de&tier=2", params.getParameters());

        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the start of what was written.
        parcel.setDataPosition(0);
        assertEquals(params.getParameters(), RequestParams.CREATOR.createFromParcel(parcel).getParameters());

        RequestParams empty = new RequestParams.StoryConfigBuilder().setSegments(Collections.emptyList()).build();
        assertNull(empty.queryString());
        assertNull(empty.extraQueryString());
        assertNull(empty.queryParameters());
        assertNull(empty.getParameters());
    }
}
