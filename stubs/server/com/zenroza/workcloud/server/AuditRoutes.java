// Stand-in of the app's HTTP server, for tests only: the endpoints of issue 13 audit lists.
package com.zenroza.workcloud.server;

final class AuditRoutes {

    AuditRoutes(StubServer server) {
    }
}
