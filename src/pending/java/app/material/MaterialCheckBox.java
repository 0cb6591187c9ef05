package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.m0_2;
import androidx.core.widget.d_2;

import c4.c_2;

import com.google.android.material.internal.m_2;

import o3.b_2;
import o3.j_2;
import o3.k_2;

/**
 * A check box that can tint its button with a list built from theme colors.
 */
public class MaterialCheckBox extends m0_2 {

    private static final int DEFAULT_STYLE_RES = j_2.n;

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
        this(context, attrs, b_2.y);
    }


    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(h4.a_2.c(context, attrs, defStyleAttr, DEFAULT_STYLE_RES), attrs, defStyleAttr);

        // Read back from the view because the superclass was given the context returned by
        // h4.a_2.c, not the one passed in.
        context = getContext();

        TypedArray a = m_2.h(context, attrs, k_2.a3, defStyleAttr, DEFAULT_STYLE_RES);
        if (a.hasValue(k_2.b3)) {
            d_2.c(this, c_2.a(context, a, k_2.b3));
        }
        useMaterialThemeColors = a.getBoolean(k_2.c3, false);
        // No attribute may be read from the array after it is recycled.
        a.recycle();

    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once per instance and reused afterwards. Later theme changes do not rebuild it.
        if (cachedTintList == null) {
            int[][] states = enabledStates;
            int[] colors = new int[states.length];
            int baseColor = u3.a_2.d(this, b_2.f);
            int defaultColor = u3.a_2.d(this, b_2.h);
            int checkedColor = u3.a_2.d(this, b_2.k);

            // Checked and Enabled
            colors[0] = u3.a_2.h(checkedColor, baseColor, 1f);
            // Unchecked and Enabled
            colors[1] = u3.a_2.h(checkedColor, defaultColor, 0.54f);
            // Checked and Disabled
            colors[2] = u3.a_2.h(checkedColor, defaultColor, 0.38f);
            // Unchecked and Disabled
            colors[3] = u3.a_2.h(checkedColor, defaultColor, 0.38f);

            // The states and colors rows are paired by index, so both arrays must keep the same
            // length and order.
            cachedTintList = new ColorStateList(states, colors);
        }
        return cachedTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Reapplies the theme tint on attach only when the flag is on and d_2.b returns null for
        // this view.
        if (useMaterialThemeColors && d_2.b(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /** Enable/disable material theme colors usage on the button */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Turning the flag off hands null to d_2.c. The cached list is kept for a later reuse.
        d_2.c(
                this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
