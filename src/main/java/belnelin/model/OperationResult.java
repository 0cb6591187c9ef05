/*
 * Result of an operation: success or not found.
 */
package belnelin.model;

public enum OperationResult {
    SUCCESS,
    NOT_FOUND;

    OperationResult() {
    }
}
