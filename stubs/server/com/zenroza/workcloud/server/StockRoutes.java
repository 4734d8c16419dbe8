// Stand-in of the app's HTTP server, for tests only: the endpoints of issue 14 stock and warehouses.
package com.zenroza.workcloud.server;

final class StockRoutes {

    StockRoutes(StubServer server) {
    }
}
