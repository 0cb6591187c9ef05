package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

/**
 * A check box that can tint its button with a list built from theme colors.
 */
public class MaterialCheckBox extends AppCompatCheckBox {

    private static final int DEFAULT_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;

    /**
     * Row order matters. A ColorStateList takes the first row matching the view state, and the
     * colors below are filled at the same indexes.
     */
    private static final int[][] enabledStates = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    private ColorStateList cachedTintList;

    private boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.checkboxStyle);
    }


    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, DEFAULT_STYLE_RES), attrs, defStyleAttr);

        // Read back from the view because the superclass was given the context returned by
        // MaterialThemeOverlay.wrap, not the one passed in.
        context = getContext();

        TypedArray a = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.MaterialCheckBox, defStyleAttr, DEFAULT_STYLE_RES);
        if (a.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context, a, R.styleable.MaterialCheckBox_buttonTint));
        }
        useMaterialThemeColors = a.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        // No attribute may be read from the array after it is recycled.
        a.recycle();

    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once per instance and reused afterwards. Later theme changes do not rebuild it.
        if (cachedTintList == null) {
            int[][] states = enabledStates;
            int[] colors = new int[states.length];
            int baseColor = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int defaultColor = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int checkedColor = MaterialColors.getColor(this, R.attr.colorSurface);

            // Checked and Enabled
            colors[0] = MaterialColors.layer(checkedColor, baseColor, 1f);
            // Unchecked and Enabled
            colors[1] = MaterialColors.layer(checkedColor, defaultColor, 0.54f);
            // Checked and Disabled
            colors[2] = MaterialColors.layer(checkedColor, defaultColor, 0.38f);
            // Unchecked and Disabled
            colors[3] = MaterialColors.layer(checkedColor, defaultColor, 0.38f);

            // The states and colors rows are paired by index, so both arrays must keep the same
            // length and order.
            cachedTintList = new ColorStateList(states, colors);
        }
        return cachedTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Reapplies the theme tint on attach only when the flag is on and no button tint is set.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /** Enable/disable material theme colors usage on the button */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Turning the flag off clears the button tint. The cached list is kept for a later reuse.
        CompoundButtonCompat.setButtonTintList(
                this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
