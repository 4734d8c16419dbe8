// Stand-in of the app's HTTP server, for tests only: the endpoints of issue 8 visits.
package com.zenroza.workcloud.server;

final class VisitRoutes {

    VisitRoutes(StubServer server) {
    }
}
