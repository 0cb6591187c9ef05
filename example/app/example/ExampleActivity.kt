package app.example

import android.app.Activity
import android.os.Bundle
import app.calbedex.CalbedexMe
import app.calbedex.Region
import app.stories.StoriesView

/**
 * The example host app: one screen that initializes the SDK for an account and shows one of its
 * stories widgets. The SDK's base-URL setting (system property `calbedex_me.base_url`) points it
 * at the server it talks to.
 */
class ExampleActivity : Activity() {
    lateinit var stories: StoriesView

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        CalbedexMe.initialize(this, "example-api-key", ACCOUNT, Region.EU)
        stories = StoriesView(this)
        stories.setWidgetId(WIDGET_ID)
        setContentView(stories)
        stories.load()
    }

    companion object {
        const val ACCOUNT = "demo"
        const val WIDGET_ID = 1L
    }
}
