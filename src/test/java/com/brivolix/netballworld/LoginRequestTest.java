/*
 * Calls BrivoLixLoginRequest directly against local HTTP servers on port 8732 by pointing its
 * static serverUrl there, and puts the URL back after each test. login runs one request and waits
 * for the listener, returning login, KS, status and a done flag in a four-slot array. The first
 * test uses a session server with a one-account file and counts its entitlement calls. The second
 * uses a bare HttpServer that answers every path with a cookie and a set body, to show that each
 * failing answer still reaches the listener.
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brivolix.netballworld.models.login.BrivoLixLogin;
import com.brivolix.netballworld.models.login.LoginParams;
import com.brivolix.netballworld.utils.BrivoLixLoginRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.SessionServer;

/** J20: the background login request against the session server stand-in. */
public class LoginRequestTest extends AppTest {

    /**
     * Counts the session server's entitlement calls; the count shows that a refused password never
     * reaches that step.
     */
    private final AtomicInteger ksCalls = new AtomicInteger();

    @After
    public void restoreServer() {
        // serverUrl is static, so without this reset later tests would keep sending to the local
        // port.
        BrivoLixLoginRequest.serverUrl = "https://payments.example";
    }

    private Object[] login(String email, String password) {
        Object[] result = new Object[4];
        BrivoLixLoginRequest request = new BrivoLixLoginRequest();
        // result[3] is set last and marks completion; login, ks and status may all be null, so
        // none of them can serve as the signal.
        request.setOnLoginCompleteListener((login, ks, status) -> {
            result[0] = login;
            result[1] = ks;
            result[2] = status;
            result[3] = true;
        });
        request.execute(new LoginParams(email, password));
        waitUntil(() -> result[3] != null);
        return result;
    }

    @Test
    public void loginGetsTokenCustomerAndUnpaidAnswerAndWrongPasswordStopsAtStart() throws Exception {
        Path accounts = Files.createTempFile("accounts", ".csv");
        // The account file has one line: email, password, then first and last name.
        Files.write(accounts, "ana@netballworld.example,Centre7,Ana,Lee\n".getBytes(StandardCharsets.UTF_8));
        startSessionServer(new SessionServer(8732, accounts) {
            @Override
            protected String entitlement(String customer, String entryId) {
                ksCalls.incrementAndGet();
                return super.entitlement(customer, entryId);
            }
        });
        BrivoLixLoginRequest.serverUrl = "http://localhost:8732";

        Object[] ok = login("ana@netballworld.example", "Centre7");
        BrivoLixLogin login = (BrivoLixLogin) ok[0];
        assertNotNull(login.getAuthenticationToken());
        assertEquals("1000", login.getCurrentCustomerSession().getCustomerId());
        // The account has no subscription, so there is no KS and the status is 1, after exactly
        // one entitlement call.
        assertNull(ok[1]);
        assertEquals(1, ok[2]);
        assertEquals(1, ksCalls.get());

        // A wrong password still returns a login object, but with no token and status 0, and the
        // entitlement count stays at 1.
        Object[] refused = login("ana@netballworld.example", "Wing8");
        assertNull(((BrivoLixLogin) refused[0]).getAuthenticationToken());
        assertNull(refused[1]);
        assertEquals(0, refused[2]);
        assertEquals(1, ksCalls.get());
    }

    @Test
    public void theLoginTravelsInTheBodyAndEveryFailureStillCallsBack() throws Exception {
        List<String> urls = new CopyOnWriteArrayList<>();
        String[] answer = {""};
        // The server uses the same port as serverUrl. It records every request path, sets a
        // session cookie and returns the current answer[0] as the body.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8732), 0);
        server.createContext("/", exchange -> {
            urls.add(exchange.getRequestURI().toString());
            exchange.getResponseHeaders().add("Set-Cookie", "SessionId=1; Path=/");
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer[0].getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        BrivoLixLoginRequest.serverUrl = "http://localhost:8732";
        try {
            // An empty body gives no login at all. The first recorded path has no query, which
            // shows the credentials travel in the body rather than in the URL.
            assertNull(login("ana@netballworld.example", "Centre7")[0]);
            assertEquals("/api/v1/session/start", urls.get(0));
            // A body that is not JSON also gives a null login.
            answer[0] = "not a login";
            assertNull(login("ana@netballworld.example", "Centre7")[0]);

            // A token, but after the cookie the session answer holds no customer.
            answer[0] = "{\"AuthenticationToken\":\"t1\"}";
            Object[] noCustomer = login("ana@netballworld.example", "Centre7");
            assertEquals("t1", ((BrivoLixLogin) noCustomer[0]).getAuthenticationToken());
            assertNull(noCustomer[1]);
            assertEquals(0, noCustomer[2]);
        } finally {
            server.stop(0);
        }
        // Once the server has stopped, the connection fails, yet the listener is still called with
        // a null login, so waitUntil returns.
        assertNull(login("ana@netballworld.example", "Centre7")[0]);
    }
}
