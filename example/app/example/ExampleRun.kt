package app.example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calbedex.CalbedexMe
import app.stub.StandInTls
import app.stub.StoriesStandInServer
import java.io.File
import java.nio.file.Paths
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import sdk.R

/**
 * Runs the example app under Robolectric against the stand-in stories server (stubs/server, data in
 * stubs/data): prints what its widget shows and writes a screenshot to target/example-stories.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h320dp-xhdpi")
class ExampleRun {
    @Test
    fun run() {
        StandInTls.trust()
        val server = StoriesStandInServer.start(0, Paths.get("stubs", "data"))
        System.setProperty(CalbedexMe.BASE_URL_PROPERTY, server.baseUrl())
        try {
            val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
            val recycler = activity.stories.findViewById<RecyclerView>(R.id.recycler)!!
            // The widget loads on a background thread and its items fetch their images: wait a little.
            var waited = 0
            while (waited++ < 300 && (recycler.childCount == 0 || waited < 60)) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            println("Title: " + activity.stories.findViewById<TextView>(R.id.tvTitle)!!.text)
            for (i in 0 until recycler.childCount) println("Story: " + recycler.getChildAt(i).contentDescription)
            val screen = activity.window.decorView
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            File("target/example-stories.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/example-stories.png")
        } finally {
            server.stop()
        }
    }
}
