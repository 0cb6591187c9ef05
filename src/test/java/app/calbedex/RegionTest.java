/*
 * Checks Region.companion.parse: "US" and "eu" both match, so case does not matter, an unknown
 * name falls back to a default URL, and null gives EU.
 */
package app.calbedex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RegionTest {

    @Test
    public void regionNameGivesItsBaseUrl() {
        assertEquals("https://us.stories.example/", Region.companion.parse("US").getBaseUrl());
        assertEquals("https://dev.stories.example/", Region.companion.parse("dev").getBaseUrl());
        assertEquals(Region.EU, Region.companion.parse("eu"));
        assertEquals("https://stories.example/", Region.companion.parse("asia").getBaseUrl());
        assertEquals(Region.EU, Region.companion.parse(null));
    }
}
