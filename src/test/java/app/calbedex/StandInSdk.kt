package app.calbedex

import app.stub.StandInTls
import app.stub.StoriesStandInServer
import belnelin.model.StoryPresentationFlag
import com.calbedex.android_sdk.db.StorifymeDatabase
import java.nio.file.Paths
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import relation.StoryWithSeenState

/**
 * For tests: one stand-in stories server (stubs/data) for the test JVM, which the SDK's base URL
 * setting points at, and a fresh SDK for its account "demo". Call [stop] after each test.
 */
object StandInSdk {
    /**
     * Lazy, so the server starts once per JVM. TLS trust is installed before it starts. Port 0
     * lets the system pick a free port.
     */
    private val server: StoriesStandInServer by lazy {
        StandInTls.trust()
        StoriesStandInServer.start(0, Paths.get("stubs", "data")).also {
            // The property is set here, before any initialize below reads the base URL.
            System.setProperty(CalbedexMe.BASE_URL_PROPERTY, it.baseUrl())
        }
    }

    /** initialize keeps the instance of the same account, so another account comes first. */
    fun start(): CalbedexMe {
        // Touching the lazy value starts the server and sets the property before initialize runs.
        server
        CalbedexMe.initialize(RuntimeEnvironment.getApplication(), "key", "other", Region.EU)
        CalbedexMe.initialize(RuntimeEnvironment.getApplication(), "key", "demo", Region.EU)
        return CalbedexMe.instance
    }

    fun stop() {
        // Safe-call because no instance may be open. Clearing it makes the next getInstance open a
        // new one.
        StorifymeDatabase.getInstance()?.close()
        StorifymeDatabase.setInstance(null)
    }

    /** The stored base template once there is one other than [unlike]; it is fetched in the background. */
    fun awaitTemplate(database: StorifymeDatabase, unlike: String? = null): String? = runBlocking {
        // Polls 200 times, 50 ms apart, so it waits up to 10 s and then gives null.
        repeat(200) {
            // Passing the old html in unlike waits for it to be replaced rather than returning it
            // again.
            database.baseTemplateDao().getBaseTemplate()?.html?.takeIf { it != unlike }?.let { return@runBlocking it }
            delay(50)
        }
        null
    }
}

/** Runs the main looper until [done], while the SDK's background work (HTTP, database) goes on; fails after 5 s. */
fun idleUntil(done: () -> Boolean) {
    // 250 rounds of 20 ms each. The main looper is idled before every check, and the sleep lets
    // background threads move on.
    repeat(250) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

/** Records the errors a feed listener is given; its other events are not looked at. */
open class ErrorRecorder : StoryFeedListener() {
    val errors = mutableListOf<SdkError>()

    override fun onError(error: SdkError) {
        errors += error
    }

    override fun onStoryViewed(story: StoryWithSeenState) {}

    override fun onStoryAction(story: StoryWithSeenState, refresh: (StoryPresentationFlag) -> Unit) {}

    override fun onStoryPosition(story: StoryWithSeenState, position: Int) {}

    override fun onStoryClosed(story: StoryWithSeenState) {}

    override fun onEventLogged(trackingName: String, additionalData: JSONObject) {}

    override fun onEventFailed(trackingName: String, result: JSONObject) {}
}
