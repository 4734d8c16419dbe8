package io.teldalio.common.http;

/**
 * A failed call: what kind of failure, and the error that caused it.
 */
public class InvocationError extends Exception {
    private final ErrorType type;

    public InvocationError(ErrorType type, Throwable cause) {
        super(type.name(), cause);
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }
}
