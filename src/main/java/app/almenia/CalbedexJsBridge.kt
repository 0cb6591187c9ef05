/*
 * Receives JSON action messages from a web page's script and routes each one, by its "action"
 * field, to an overridable hook. The only entry point script can call is executeAction. It parses
 * the string on the calling thread, then launches the dispatch on a main-dispatcher coroutine
 * scope, so every hook runs on the main thread. Subclasses override the empty hooks. The default
 * bodies of onStoryAction and onStoryAnalyticsEvent forward events to CalbedexMe's shared
 * uiController, which may be null, in which case nothing is forwarded.
 */
package app.almenia

import app.logging.Logger
import android.webkit.JavascriptInterface
import app.config.JsonUtils
import app.calbedex.CalbedexMe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

abstract class CalbedexJsBridge {
    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling the scope, so actions
     * that arrive after a hook throws are still launched.
     */
    @JvmField
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())


    open fun onOpenNextStory() {}
    open fun onOpenPrevStory() {}
    @Throws(JSONException::class)
    open fun onStoryClosed(data: JSONObject) {}
    open fun onStoryStarted(storyId: Long) {}
    open fun onStoryLoaded(data: JSONObject) {}
    @Throws(JSONException::class)
    open fun onStorySlideOpen(data: JSONObject) {}


    @Throws(JSONException::class)
    open fun onStorySeen(data: JSONObject) {}
    open fun onShareStory(storyId: Long, link: String) {}
    open fun onUnknownAction(data: JSONObject) {
        Logger.log(data.toString())
    }

    open fun onAdLoaded(data: JSONObject) {}
    open fun onAdFailed(data: JSONObject) {}

    open fun onStorageSet(key: String, value: String) {}
    open fun onStorageGet(key: String, id: Long) {}
    open fun onStorageClear(key: String) {}
    open fun onStoryUnmuted(data: JSONObject) {}
    open fun onStoryMuted(data: JSONObject){}

    open fun onPreventSwipe() {}

    @Throws(JSONException::class)
    open fun onStoryAction(data: JSONObject) {
        // The handler reads the nested "data" object and its "type". If either is missing, nothing
        // is logged. For example, {"data":{"type":"like"}} calls onEventLogged("like", inner
        // object).
        val jsonObject = if (data.has("data")) data.getJSONObject("data") else null
        jsonObject?.let {
            val type = if (it.has("type")) it.getString("type") else null
            type?.let {
                val uiController = CalbedexMe.instance.uiController
                uiController?.onEventLogged(type, jsonObject)
            }
        }


    }

    @Throws(JSONException::class)
    open fun onStoryAnalyticsEvent(data: JSONObject) {
        val jsonObject = if (data.has("data")) data.getJSONObject("data") else null
        jsonObject?.let {
            val action: String? = if (it.has("action")) it.getString("action") else null
            action?.let {
                if (it == "story_started") {
                    // The story id accepts a Long, an Int or a numeric String, so 42 and "42" both
                    // become 42L. Any other type, or a non-numeric string, gives null and
                    // onStoryStarted is skipped.
                    val storyId: Long? = jsonObject.opt("story_id").let {
                        if (it == null) {
                            null
                        } else if (it is Long) {
                            it
                        } else if (it is Int) {
                            it.toLong()
                        } else if (it is String) {
                            it.toLongOrNull()
                        } else {
                            null
                        }

                    }
                    storyId?.let {
                        this.onStoryStarted(it)
                    }
                }
                // Every action value, story_started included, is passed on to onEventFailed after
                // the optional onStoryStarted call.
                val uiController = CalbedexMe.instance.uiController
                uiController?.onEventFailed(action, jsonObject)
            }
        }

    }

    // Called from the page's script; each action is handled on the bridge's scope
    @JavascriptInterface
    @Throws(JSONException::class)
    fun executeAction(params: String?) {
        // A null params string is ignored.
        params?.let {
            // Malformed JSON throws here, on the script's calling thread, before anything is
            // launched.
            val data = JSONObject(it)


            // If this yields null, no branch of the when matches, so the message goes to
            // onUnknownAction.
            val action = JsonUtils.INSTANCE.getString(data, "action", null)

            Logger.debug("JS ACTION: ${action}")

            // The parsed object is captured and read later on the main thread. An exception thrown
            // by a hook is raised inside this coroutine, not back to the script caller.
            scope.launch {
                when (action) {
                    "AD_LOADED" -> {
                        onAdLoaded(data)
                    }

                    "AD_FAILED" -> {
                        onAdFailed(data)
                    }

                    "STORY_CLOSED" -> {
                        onStoryClosed(data)
                    }


                    "STORAGE_SET" -> {
                        // If the nested "data" object is absent, this branch does nothing.
                        JsonUtils.INSTANCE.getJsonObject(data, "data", null)?.let {
                            val key = it.optString("key") ?: return@launch
                            val value = it.optString("value") ?: return@launch
                            onStorageSet(key, value)
                            return@launch
                        }
                    }

                    "STORAGE_GET" -> {
                        JsonUtils.INSTANCE.getJsonObject(data, "data", null)?.let {
                            val key = it.optString("key") ?: return@launch
                            // optLong gives 0 when "storyId" is missing or not numeric.
                            onStorageGet(key, it.optLong("storyId"))
                            return@launch
                        }
                    }

                    "STORAGE_CLEAR" -> {
                        JsonUtils.INSTANCE.getJsonObject(data, "data", null)?.let {
                            val key = it.optString("key") ?: return@launch
                            onStorageClear(key)
                            return@launch
                        }
                    }

                    "STORY_ANALYTICS_EVENT" -> {
                        onStoryAnalyticsEvent(data)
                    }

                    "OPEN_NEXT_STORY" -> {
                        onOpenNextStory()
                    }

                    "OPEN_PREV_STORY" -> {
                        onOpenPrevStory()
                    }

                    "STORY_SLIDE_OPEN" -> {
                        onStorySlideOpen(data)
                    }

                    "STORY_ACTION" -> {
                        JsonUtils.INSTANCE.getJsonObject(data, "data", null)?.let {
                            // Only a SHARE_STORY type with its own nested "data" object reaches
                            // onShareStory. Every other case, including SHARE_STORY without inner
                            // data, falls through to onStoryAction.
                            if (it.opt("type") == "SHARE_STORY") {
                                JsonUtils.INSTANCE.getJsonObject(it, "data", null)?.let {
                                    // A share without a url string is dropped.
                                    val url = it.opt("url") as? String ?: return@launch
                                    // Only an Int id is kept. A Long or a string id becomes 0, so
                                    // 7 gives 7L but "7" gives 0.
                                    val storyId = it.opt("id").let {
                                        if (it is Int) {
                                            it.toLong()
                                        } else {
                                            0
                                        }
                                    }
                                    onShareStory(storyId, url)
                                    return@launch
                                }
                            }
                        }
                        // onStoryAction receives the whole message and does its own lookup of
                        // "data".
                        onStoryAction(data)
                        return@launch
                    }

                    "STORY_SEEN" -> {
                        onStorySeen(data)
                        return@launch
                    }

                    "STORY_LOADED" -> {
                        onStoryLoaded(data)
                        return@launch
                    }

                    "PREVENT_SWIPE_ACTION" -> {
                        JsonUtils.INSTANCE.getJsonObject(data, "data", null)?.let {
                            it.opt("value")?.let {
                                // Only a boolean true triggers the hook. A string "true" or the
                                // number 1 does not.
                                if (it == true) {
                                    onPreventSwipe()
                                }
                            }
                        }
                    }

                    "STORY_UNMUTED" -> onStoryUnmuted(data)

                    "STORY_MUTED" -> onStoryMuted(data)

                    else -> {
                        // This catches both unrecognised action names and a null action.
                        onUnknownAction(data)
                        return@launch
                    }
                }

            }
        }

    }
}
