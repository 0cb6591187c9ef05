package state;

/**
 * The state of a request's Result: done with a value, failed with an error, or still running.
 */
public enum ResultStatus {
    SUCCESS,
    FAILED,
    /**
     * TemplatesRepository acts only on SUCCESS and ignores FAILED and LOADING.
     */
    LOADING
}
