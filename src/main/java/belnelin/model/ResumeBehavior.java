/*
 * When stories restart or resume: on app launch, when opened, or always where they stopped. Each
 * constant holds its own name as its value.
 */
package belnelin.model;

public enum ResumeBehavior {
    RESTART_STORIES_ON_APP_LAUNCH("RESTART_STORIES_ON_APP_LAUNCH"),
    RESTART_STORIES_WHEN_OPEN("RESTART_STORIES_WHEN_OPEN"),
    ALWAYS_RESUME_STORY_WHERE_STOPPED("ALWAYS_RESUME_STORY_WHERE_STOPPED");

    public final String value;
    ResumeBehavior(String value) {
        this.value = value;
    }
}
