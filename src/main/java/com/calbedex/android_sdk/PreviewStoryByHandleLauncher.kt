/*
 * Starts the story screen for one story handle. If the SDK is initialized, it opens the progress
 * tracker, puts the handle and optional query parameters into an Intent for
 * CalbedexMeHandlerActivity, and starts that activity with a slide-up enter animation. The class
 * is a singleton that is created lazily and reached through INSTANCE.
 */
package com.calbedex.android_sdk

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import com.calbedex.android_sdk.ui.slider.CalbedexMeHandlerActivity
import belnelin.model.ResumeBehavior
import app.params.RequestParams
import app.almenia.StoryProgressTracker
import sdk.R
import app.calbedex.CalbedexMe
import app.config.PreferenceKeys

@Keep
class PreviewStoryByHandleLauncher private constructor() {
    companion object {
        val INSTANCE: PreviewStoryByHandleLauncher by lazy { PreviewStoryByHandleLauncher() }
    }

    fun launch(
        context: Context,
        handle: String,
        params: RequestParams? = null,
        resumeBehavior: ResumeBehavior? = null,
        flags: Int? = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
    ) {
        // If the SDK is not initialized, the call returns silently: the tracker is not touched and
        // no activity starts.
        if (!CalbedexMe.isInitialized()) {
            return
        }

        StoryProgressTracker.instance.open(0, resumeBehavior)

        val presentStoryIntent = Intent(context, CalbedexMeHandlerActivity::class.java).apply {
            putExtra("handle", handle)
            putExtra(PreferenceKeys.INSTANCE.queryParamsKey(), params?.getParameters())
        }
        // A null flags value adds no flags. The default flags keep the screen out of the back
        // stack and out of recents.
        flags?.let { presentStoryIntent.addFlags(it) }
        val animationOptions = ActivityOptions.makeCustomAnimation(
            context,
            R.anim.slide_up,
            R.anim.nothing
        )
        context.startActivity(presentStoryIntent, animationOptions.toBundle())
    }
}
