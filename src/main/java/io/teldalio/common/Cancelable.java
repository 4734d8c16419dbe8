package io.teldalio.common;

/**
 * A request that can still be called off.
 */
public interface Cancelable {
    boolean cancel();
}
