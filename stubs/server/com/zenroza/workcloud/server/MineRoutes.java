// Stand-in of the app's HTTP server, for tests only: the endpoints of issue 5 mine, settings, messages, app update.
package com.zenroza.workcloud.server;

final class MineRoutes {

    MineRoutes(StubServer server) {
    }
}
