/*
 * Exercises ContentRepository against the SDK that StandInSdk starts before each test and stops
 * after it. One test reads the request URL from the SDK's log tag and checks the query order:
 * segments, customer id, the added params, then page and size. The other test starts a second
 * server over a temporary folder whose widget 5 is not JSON. It checks that an undecodable body,
 * an unknown widget and a server error each fail. The first two also reach the UI controller as
 * typed errors.
 */
package app.http

import app.calbedex.CalbedexMe
import app.calbedex.ErrorRecorder
import app.calbedex.SdkError.ErrorType
import app.calbedex.StandInSdk
import app.params.RequestParams
import app.stub.StoriesStandInServer
import errors.DecodeException
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import state.ResultStatus

@RunWith(RobolectricTestRunner::class)
class ContentRepositoryTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var sdk: CalbedexMe

    @Before
    fun start() {
        sdk = StandInSdk.start()
    }

    @After
    fun stop() = StandInSdk.stop()

    @Test
    fun theQueryHoldsTheParamsThenTheFirstPage() {
        val params = RequestParams.StoryConfigBuilder().setSegments(listOf("vip", "eu")).setCustomerId("c1")
            .addQueryParam("lang", "de").build()
        assertEquals(ResultStatus.SUCCESS, ContentRepository.companion.instance.fetchWidget(1, params).status)
        // Takes the newest log line starting with URL:, which is the one from this fetch.
        val url = ShadowLog.getLogsForTag("CalbedexMe").map { it.msg }.last { it.startsWith("URL:") }
        assertEquals("URL:${sdk.baseUrl}widgets/demo/widget/custom/1/mobile?segments=vip,eu&customer_id=c1&lang=de&page=1&size=50", url)
    }

    @Test
    fun errorStatusesAndUndecodableBodiesFailAndGoToTheFeedListener() {
        // A second stand-in whose only widget is not JSON; looking up a story page there fails with 500.
        folder.newFolder("demo").resolve("widget-5.json").writeText("not json")
        val server = StoriesStandInServer.start(0, folder.root.toPath())
        try {
            val feed = ErrorRecorder()
            sdk.uiController = feed
            // A fresh repository whose client points at the folder-backed server, so both fetches
            // below go there rather than to the SDK's base URL.
            val repository = ContentRepository().apply { client.baseUrl = server.baseUrl() }
            // Widget 5's file exists but holds "not json", so the failure is a decode error, not a
            // network one.
            assertTrue(repository.fetchWidget(5, null).error is DecodeException)
            assertEquals("Invalid request", repository.fetchWidget(6, null).error!!.message)
            // One error per failed fetch, in fetch order: the decode failure first, then the
            // rejected unknown widget.
            assertEquals(listOf(ErrorType.REMOTE_DECODE_FAILURE, ErrorType.NETWORK_ERROR), feed.errors.map { it.type })
            // Calling the client directly throws, where fetchWidget returns a failed result
            // instead.
            val serverError = assertThrows(IOException::class.java) {
                repository.client.sendRequest(HttpMethod.GET, "stories/demo/welcome")
            }
            assertEquals("Server error", serverError.message)
        } finally {
            server.stop()
        }
    }
}
