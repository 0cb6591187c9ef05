/*
 * Decides whether a story's web view plays sound and tells the page through one script call. The
 * ChangeScope picks where the state comes from: the muted flag stored per widget id in shared
 * preferences, the default state applied once per story id, or the in-memory state. setState
 * updates that in-memory state and also writes the stored flag.
 */
package app.almenia;

import android.content.SharedPreferences;

import com.calbedex.android_sdk.ui.view.StorifymeWebView;

import kotlin.NoWhenBranchMatchedException;

import app.calbedex.CalbedexMe;

import java.util.ArrayList;

import belnelin.model.AudioState;
import belnelin.model.ChangeScope;

public final class AudioControl {
    public final ChangeScope behaviour;
    public final AudioState defaultState;
    public final boolean persistent;
    public final long widgetId;
    /**
     * Story ids that have already had the default state applied under
     * APPLY_CHANGE_FOR_SINGLE_STORY.
     */
    public ArrayList<Long> appliedStories;
    private AudioState state;
    
    public AudioControl(ChangeScope behaviour, AudioState defaultState, boolean persistent, long widgetId) {
        super();
        this.behaviour = behaviour;
        this.defaultState = defaultState;
        this.persistent = persistent;
        this.widgetId = widgetId;
        this.appliedStories = new ArrayList<>();
        this.state = defaultState;
    }

    /**
     * Callback for the playStorySound script; its result is not used.
     */
    public static final void onScriptResult(String result) {
    }

    public final String preferenceKey() {
        // One key per widget id, so widgets keep separate muted flags, for example widget 7 uses a
        // key ending in "__7".
        return "calbedex_me_audio_muted_widgetId__" + widgetId;
    }
    
    public final AudioState getState() {
        return state;
    }

    public final boolean isPersistent() {
        return persistent;
    }
    
    public final void applySound(long storyId, StorifymeWebView webView, boolean override) {
        AudioState audioState;
        switch (behaviour) {
            case APPLY_LAST_USER_CHANGE_FOR_ALL_FUTURE_STORIES: {
                SharedPreferences preferences = CalbedexMe.Companion.getInstance().getPreferences();
                String key = preferenceKey();
                // The stored value means muted. When nothing is stored yet, the fallback follows
                // defaultState, so a MUTED default reads as muted.
                audioState = preferences.getBoolean(key, defaultState == AudioState.MUTED) ? AudioState.MUTED : AudioState.UNMUTED;
                break;
            }
            case APPLY_CHANGE_FOR_SINGLE_STORY: {
                // Each story gets the default state only once unless forced
                if (appliedStories.contains(storyId) && !override) {
                    return;
                }
                appliedStories.add(storyId);
                audioState = defaultState;
                break;
            }
            case APPLY_CHANGE_FOR_PRESENTED_STORIES:
                audioState = getState();
                break;
            // Reached only for a ChangeScope constant without a branch above.
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The script receives true only when the chosen state is UNMUTED.
        webView.evaluateJavascript(
                "window.storifyme.helpers.playStorySound(" + (audioState == AudioState.UNMUTED) + ")",
                AudioControl::onScriptResult);
    }
    
    public final void setState(AudioState value) {
        // The flag is written with the same key that the last-user-change branch of applySound
        // reads, so later stories pick up this choice.
        state = value;
        CalbedexMe.Companion.getInstance().getPreferences().edit()
                .putBoolean(preferenceKey(), value == AudioState.MUTED).apply();
    }
}
