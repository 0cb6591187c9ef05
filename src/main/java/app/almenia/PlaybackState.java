/*
 * Two playback states a story can be in: playing or paused.
 */
package app.almenia;

public enum PlaybackState {
    PLAYING,
    PAUSED;
}
