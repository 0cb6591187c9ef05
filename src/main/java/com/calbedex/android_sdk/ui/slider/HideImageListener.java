/*
 * Animator listener that sets the view returned by the activity's getImageView to GONE when the
 * animation it is attached to ends, including a cancelled one.
 */
package com.calbedex.android_sdk.ui.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideImageListener extends AnimatorListenerAdapter {
    public final CalbedexMeHandlerActivity activity;

    public HideImageListener(CalbedexMeHandlerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.getImageView().setVisibility(View.GONE);
    }
}
