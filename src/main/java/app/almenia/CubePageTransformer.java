/*
 * Gives a ViewPager2 a cube turn: each page within one page of the center rotates about its
 * vertical axis, pinned at the edge it shares with its neighbour, and pages farther off are
 * hidden.
 */
package app.almenia;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;

// Turns pages around their shared edge, like the faces of a cube.
public final class CubePageTransformer implements ViewPager2.PageTransformer {

    public final float cameraDistanceFactor = 8.0F;

    @Override
    public void transformPage(View page, float position) {
        Intrinsics.checkNotNullParameter(page, "page");
        float height = page.getHeight();
        // Camera distance scales with height, so a 1000 px tall page gets 8000, keeping the turn's
        // perspective the same across page sizes.
        page.setCameraDistance(cameraDistanceFactor * height);
        if (position < 0.0F) {
            page.setPivotX(page.getWidth());
        } else {
            page.setPivotX(0.0F);
        }
        page.setPivotY(page.getHeight() / 2.0F);
        // Pages beyond one page away, and a NaN position, which fails the <= test, get alpha 0 and
        // keep their last rotation.
        if (position < -1.0F || !(position <= 1.0F)) {
            page.setAlpha(0.0F);
            return;
        }
        page.setAlpha(1.0F);
        // Rotation is linear in position: at -0.5 the outgoing page turns -45 degrees about its
        // right edge.
        page.setRotationY(90 * position);
    }
}
