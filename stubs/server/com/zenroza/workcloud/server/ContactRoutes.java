// Stand-in of the app's HTTP server, for tests only: the endpoints of issue 6 contacts.
package com.zenroza.workcloud.server;

final class ContactRoutes {

    ContactRoutes(StubServer server) {
    }
}
