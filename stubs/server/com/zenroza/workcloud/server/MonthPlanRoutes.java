// Stand-in of the app's HTTP server, for tests only: the endpoints of issue 11 month plans.
package com.zenroza.workcloud.server;

final class MonthPlanRoutes {

    MonthPlanRoutes(StubServer server) {
    }
}
