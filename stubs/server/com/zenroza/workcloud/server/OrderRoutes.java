// Stand-in of the app's HTTP server, for tests only: the endpoints of issue 10 orders and products.
package com.zenroza.workcloud.server;

final class OrderRoutes {

    OrderRoutes(StubServer server) {
    }
}
