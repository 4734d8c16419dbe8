/*
 * A factory for the five HTTP clients, one per calling style.
 */
package io.teldalio.common.http;

public interface ClientCreator {
    BlockingClient newBlockingClient();

    FutureClient newFutureClient();

    ListenerClient newListenerClient();

    ImageClient newImageClient();

    FileClient newFileClient();
}
