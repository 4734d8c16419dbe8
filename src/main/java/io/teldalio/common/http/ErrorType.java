/*
 * Failure kinds that InvocationError reports; ResponseCallback checks only PARSE_ERROR.
 */
package io.teldalio.common.http;

public enum ErrorType {
    PARSE_ERROR,
    NETWORK_ERROR,
    NO_CONNECTION_ERROR,
    AUTH_FAILURE_ERROR,
    SERVER_ERROR,
    TIMEOUT_ERROR,
    UNKNOWN_ERROR,
    INTERRUPTED_ERROR
}
