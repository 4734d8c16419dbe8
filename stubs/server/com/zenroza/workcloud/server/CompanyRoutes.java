// Stand-in of the app's HTTP server, for tests only: the endpoints of issue 7 companies.
package com.zenroza.workcloud.server;

final class CompanyRoutes {

    CompanyRoutes(StubServer server) {
    }
}
