package app.material

import android.app.Activity
import android.util.TypedValue
import android.view.ContextThemeWrapper
import androidx.core.widget.CompoundButtonCompat
import com.google.android.material.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaterialCheckBoxTest {

    @Test
    fun tintsItsButtonWithTheThemeColoursWhenAsked() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        val themed = ContextThemeWrapper(activity, R.style.Theme_MaterialComponents_Light)
        val activated = TypedValue().also { themed.theme.resolveAttribute(R.attr.colorControlActivated, it, true) }.data
        val checked = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)

        // The material check box style asks for theme colours; they are applied once attached.
        val box = MaterialCheckBox(themed, null)
        activity.setContentView(box)
        assertEquals(activated, CompoundButtonCompat.getButtonTintList(box)!!.getColorForState(checked, 0))

        box.setUseMaterialThemeColors(false)
        assertNull(CompoundButtonCompat.getButtonTintList(box))
    }
}
