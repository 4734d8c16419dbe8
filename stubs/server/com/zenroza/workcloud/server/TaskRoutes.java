// Stand-in of the app's HTTP server, for tests only: the endpoints of issue 9 tasks (backlog).
package com.zenroza.workcloud.server;

final class TaskRoutes {

    TaskRoutes(StubServer server) {
    }
}
