/*
 * Checks CalbedexMe.initialize: it stores the API key, uses the shared StorifymeDatabase, and
 * replaces the instance only when the account changes. Also checks that
 * fetchBaseHtmlTemplateIfNeeded stores the served template. stop after each test closes the
 * database and clears its singleton.
 */
package app.calbedex

import com.calbedex.android_sdk.db.StorifymeDatabase
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CalbedexMeTest {
    @After
    fun stop() = StandInSdk.stop()

    @Test
    fun initializeStoresItsSettingsOpensTheCacheAndKeepsTheInstanceOfTheSameAccount() {
        val app = RuntimeEnvironment.getApplication()
        CalbedexMe.initialize(app, "key", "first", Region.EU)
        val sdk = CalbedexMe.instance
        assertEquals("first", sdk.accountId)
        assertEquals("key", sdk.preferences.getString("api_key", null))
        assertSame(StorifymeDatabase.getInstance(), sdk.database)
        assertTrue(sdk.database.openHelper.writableDatabase.isOpen)

        // Same account with another key and region keeps the instance.
        CalbedexMe.initialize(app, "other key", "first", Region.US)
        assertSame(sdk, CalbedexMe.instance)
        // A new account gives a new instance.
        CalbedexMe.initialize(app, "key", "second", Region.EU)
        assertNotSame(sdk, CalbedexMe.instance)
        assertEquals("second", CalbedexMe.instance.accountId)
    }

    @Test
    fun fetchBaseHtmlTemplateIfNeededStoresTheServedTemplate() {
        val sdk = StandInSdk.start()
        // The fetch runs in the background; awaitTemplate polls the database until a template
        // appears.
        sdk.fetchBaseHtmlTemplateIfNeeded()
        // The client joins the body's lines without their line breaks.
        val served = File("stubs/data/demo/base-template.html").readLines().joinToString("")
        // The stored template has "{base}" replaced with the SDK's base URL.
        assertEquals(served.replace("{base}", sdk.baseUrl), StandInSdk.awaitTemplate(sdk.database))
    }
}
