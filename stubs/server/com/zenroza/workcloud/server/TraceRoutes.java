// Stand-in of the app's HTTP server, for tests only: the endpoints of issue 15 product trace and parameter templates.
package com.zenroza.workcloud.server;

final class TraceRoutes {

    TraceRoutes(StubServer server) {
    }
}
