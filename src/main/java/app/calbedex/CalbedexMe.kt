/*
 * Holds one process-wide SDK object, built by initialize, which stores the API key and account id
 * in private preferences, opens the database and wires in a templates repository and a playback
 * controller. Template fetches run on a background scope whose exception handler discards
 * failures. Callers must call initialize before touching instance or its lateinit fields.
 */
package app.calbedex

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Color
import app.stories3.TemplatesRepository
import app.config.PreferenceKeys
import app.config.Storage
import com.calbedex.android_sdk.db.StorifymeDatabase
import belnelin.model.StoryStartMode
import belnelin.model.Visibility
import app.ui.style.LabelPair
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
class CalbedexMe private constructor(context: Context, apiKey: String, accountId: String, private val environment: Region) {

    val database: StorifymeDatabase

    var accentColor: Int

    val resources: Resources

    /**
     * Resolved on first access; building the File does not create the directory on disk.
     */
    val imageCacheDir: File by lazy { File(context.cacheDir, "calbedex_me_image_cache") }

    val preferences: SharedPreferences

    private val errorHandler = ErrorHandler(CoroutineExceptionHandler.Key)

    /**
     * SupervisorJob keeps one failing launch from cancelling the scope or its other coroutines.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + errorHandler)

    private lateinit var templatesRepository: TemplatesRepository

    /**
     * initialize sets this to a PlaybackControllerDelegate, which forwards each event to
     * playbackDelegate; while that is null, events are dropped.
     */
    lateinit var playbackController: ActionHandler
    var playbackDelegate: ActionHandler? = null

    var listener: StoryListener? = null

    var items: List<LabelPair>? = null

    var callbacks: NotificationHandler? = null

    var uiController: StoryFeedListener? = null

    /**
     * Reads the stored value, not the constructor argument, and yields an empty string when the
     * key is absent.
     */
    val accountId: String
        get() = preferences.getString(PreferenceKeys.INSTANCE.accountIdKey(), null) ?: ""

    /**
     * The system property [BASE_URL_PROPERTY], when set, takes the place of the region's URL (for
     * runs against a server on this machine). Keep its trailing "/".
     */
    val baseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY) ?: environment.baseUrl

    fun logPresented() {
        // Goes through Storage rather than this object's preferences.
        Storage.getLazyInstance().value.putString(PreferenceKeys.INSTANCE.tutorialPresentedKey(), "presented")
    }

    companion object {
        const val BASE_URL_PROPERTY = "calbedex_me.base_url"

        lateinit var instance: CalbedexMe

        fun isInitialized() = ::instance.isInitialized

        fun initialize(context: Context, apiKey: String, accountId: String, environment: Region) {
            if (isInitialized()) {
                // Only the account id is compared, so a repeat call with the same account but a
                // new apiKey or region keeps the old instance and stores nothing.
                if (instance.accountId == accountId) {
                    // All consistent. Nothing to do
                    return
                }
            }

            // The application context keeps the singleton from holding an Activity.
            CalbedexMe(context.applicationContext, apiKey, accountId, environment).also {
                instance = it
                // instance is assigned first, and the repository takes the database that init
                // already opened.
                instance.templatesRepository = TemplatesRepository(instance.database)
                instance.playbackController = PlaybackControllerDelegate()
            }
        }

        // Silently swallows uncaught exceptions from coroutines launched in the scope
        private class ErrorHandler(key: CoroutineExceptionHandler.Key):
            AbstractCoroutineContextElement(key),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
            }
        }

        private class PlaybackControllerDelegate : ActionHandler() {
            override fun onClose() {
                // Forwards through the current instance, so a later initialize redirects these
                // calls.
                instance.playbackDelegate?.onClose()
            }

            override fun onOpen(controlsVisibility: Visibility) {
                instance.playbackDelegate?.onOpen(controlsVisibility)
            }

            override fun onSelect(mode: StoryStartMode) {
                instance.playbackDelegate?.onSelect(mode)
            }
        }
    }

    fun fetchBaseHtmlTemplateIfNeeded() {
        scope.launch {
            // Any exception thrown here is discarded by errorHandler, and no result is reported to
            // the caller.
            templatesRepository.fetchBaseHtmlTemplate()
        }
    }

    var currentSessionId: String? = null

    init {
        resources = context.resources

        database = StorifymeDatabase.getInstance(context)

        preferences = context.getSharedPreferences("storifyme-settings", Context.MODE_PRIVATE)

        // apply writes to disk asynchronously, but the accountId getter sees the new value at
        // once.
        preferences.edit().putString(PreferenceKeys.INSTANCE.apiKeyKey(), apiKey)
            .putString(PreferenceKeys.INSTANCE.accountIdKey(), accountId)
            .apply()

        // Defaults to opaque black; callers may reassign it.
        accentColor = Color.parseColor("#000000")
    }

    fun showNotification(title: String, subtitle: String?, value: Double) {
        // Does nothing when callbacks is null.
        callbacks?.showNotification(title, subtitle, value)
    }
}
