// Stand-in of the app's HTTP server, for tests only: the endpoints of issue 12 delivery plans.
package com.zenroza.workcloud.server;

final class DeliveryPlanRoutes {

    DeliveryPlanRoutes(StubServer server) {
    }
}
