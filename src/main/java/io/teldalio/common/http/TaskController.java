package io.teldalio.common.http;

/**
 * Handle of a running transfer.
 */
public interface TaskController {
}
