package com.brivolix.netballworld;

import java.io.IOException;
import java.nio.file.Paths;

import stubs.SessionServer;

/** Test-only session server that grants every entitlement, with a KS named after the entry. */
class GrantingSessionServer extends SessionServer {

    GrantingSessionServer() throws IOException {
        super(8732, Paths.get("stubs/accounts.csv"));
    }

    @Override
    protected String entitlement(String customer, String entryId) {
        return "{\"Status\":-1,\"KSession\":\"ks-" + entryId + "\",\"CurrentCustomerSession\":" + customer + "}";
    }
}
