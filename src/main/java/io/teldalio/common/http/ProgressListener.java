package io.teldalio.common.http;

/**
 * Listener of a transfer that reports its progress.
 */
public interface ProgressListener<T> {
}
