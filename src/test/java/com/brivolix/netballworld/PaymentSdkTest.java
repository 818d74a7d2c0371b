/*
 * Tests the PaymentSDK singleton against one of two servers on port 8732: the stub SessionServer,
 * or a local HttpServer that gives one fixed status and body to every call. The callback-based
 * login, getKS and logout calls are wrapped into blocking helpers. Each helper returns the
 * callback's arguments as an array, within 10 seconds. The tests check how replies map to SAResult
 * and SAKSResult values, that a cookie session is kept, and that setTimeout bounds each call.
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivolix.paymentsdk.PaymentSDK;
import com.brivolix.paymentsdk.PaymentSDK.SAKSResult;
import com.brivolix.paymentsdk.PaymentSDK.SAResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class PaymentSdkTest extends AppTest {

    /**
     * Created lazily by answerAlways and stopped after each test, so the next test can bind port
     * 8732 again.
     */
    private HttpServer fixed;
    /**
     * code and answer are read on every request, so answerAlways can change the reply without
     * restarting the server.
     */
    private int code = 200;
    private String answer;

    @After
    public void stopFixed() {
        if (fixed != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            fixed.stop(0);
        }
    }

    /** A session server that gives the same answer to every call. */
    private void answerAlways(int code, String answer) throws Exception {
        this.code = code;
        this.answer = answer;
        // Only the first call binds the port; binding 8732 a second time while this server holds
        // it would fail.
        if (fixed == null) {
            fixed = HttpServer.create(new InetSocketAddress("localhost", 8732), 0);
            fixed.createContext("/", exchange -> {
                // For the empty answer the length is 0, which HttpServer sends as a chunked body
                // with no bytes in it.
                byte[] body = this.answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(this.code, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            fixed.start();
        }
    }

    /**
     * Sets the base URL and the "lang=en" parameter on the shared singleton. A test calls this
     * before any request that needs a server; without it, login reports SAUnknown with "PaymentSDK
     * not initialized".
     */
    private static PaymentSDK sdk() {
        PaymentSDK sdk = PaymentSDK.getInstance();
        sdk.initwithURL("http://localhost:8732/api/v1/session/", "lang=en");
        return sdk;
    }

    /**
     * The callback completes the future with {result, message}. get waits up to 10 s and throws
     * TimeoutException if the callback never comes.
     */
    private static Object[] login(String email, String password, String method) throws Exception {
        CompletableFuture<Object[]> result = new CompletableFuture<>();
        PaymentSDK.getInstance().login(email, password, method, (r, m) -> result.complete(new Object[]{r, m}));
        return result.get(10, TimeUnit.SECONDS);
    }

    /**
     * Returns {result, ks, message}. On a refusal the ks slot carries the status text, as
     * getKsMapsEachStatus shows.
     */
    private static Object[] ks(String entryId) throws Exception {
        CompletableFuture<Object[]> result = new CompletableFuture<>();
        PaymentSDK.getInstance().getKS(entryId, (r, ks, m) -> result.complete(new Object[]{r, ks, m}));
        return result.get(10, TimeUnit.SECONDS);
    }

    private static Object[] logout() throws Exception {
        CompletableFuture<Object[]> result = new CompletableFuture<>();
        PaymentSDK.getInstance().logout((r, m) -> result.complete(new Object[]{r, m}));
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void loginStartsACookieSessionAndLogoutEndsIt() throws Exception {
        startSessionServer(sessionServer());
        PaymentSDK sdk = sdk();

        assertEquals(SAResult.SALoginOK, login(ACCOUNT_EMAIL, ACCOUNT_PASSWORD, "POST")[0]);
        assertTrue(sdk.isLoggedIn());
        assertEquals("Jane", sdk.getLastPaymentResponse().currentCustomerSession.customerFirstName);
        assertEquals("SessionId", sdk.getCookie().getCookies().get(0).getName());
        // This account has no subscription, so both the ks slot and the message read "No
        // subscription".
        assertArrayEquals(new Object[]{SAKSResult.NoSubscription, "No subscription", "No subscription"}, ks("0_hl101"));

        // A successful logout passes a null message.
        assertArrayEquals(new Object[]{SAResult.SALogoutOK, null}, logout());
        assertFalse(sdk.isLoggedIn());
        // Once logged out, KS requests report that there is no session, rather than a subscription
        // result.
        assertEquals(SAKSResult.NoActiveSession, ks("0_hl101")[0]);

        assertEquals(SAResult.SALoginOK, login(ACCOUNT_EMAIL, ACCOUNT_PASSWORD, "GET")[0]);
        assertTrue(sdk.isLoggedIn());

        // loginSyncToken returns a token on the calling thread, and the SDK is still logged in
        // afterwards.
        assertNotNull(sdk.loginSyncToken(ACCOUNT_EMAIL, ACCOUNT_PASSWORD, "POST"));
        assertTrue(sdk.isLoggedIn());
    }

    @Test
    public void loginRefusalsAreReportedByKind() throws Exception {
        // No URL has been set yet in this test, so login fails with SAUnknown before any request
        // is made.
        assertArrayEquals(new Object[]{SAResult.SAUnknown, "PaymentSDK not initialized"}, login(ACCOUNT_EMAIL, ACCOUNT_PASSWORD, "POST"));
        startSessionServer(sessionServer());
        PaymentSDK sdk = sdk();
        // "fan" is refused as an email and an empty password as a password; both map to
        // SAWrongEmailOrPassword.
        assertArrayEquals(new Object[]{SAResult.SAWrongEmailOrPassword, "Invalid email"}, login("fan", ACCOUNT_PASSWORD, "POST"));
        assertArrayEquals(new Object[]{SAResult.SAWrongEmailOrPassword, "Invalid password"}, login(ACCOUNT_EMAIL, "", "POST"));
        // The stub's refusal for this password comes back as SAUserRestriction, carrying the
        // server's message.
        assertArrayEquals(new Object[]{SAResult.SAUserRestriction, "The password is wrong"}, login(ACCOUNT_EMAIL, "Goal2018", "GET"));
        assertNull(sdk.loginSyncToken(ACCOUNT_EMAIL, "Goal2018", "POST"));
        assertFalse(sdk.isLoggedIn());
    }

    @Test
    public void serverRefusalsAndErrorsMapToResults() throws Exception {
        PaymentSDK sdk = sdk();
        // The key inside ModelErrors chooses the result: "restriction" gives SAUserRestriction and
        // "concurrency" gives SAConcurrency. Each message is passed through unchanged.
        answerAlways(200, "{\"ModelErrors\":{\"restriction\":\"Not sold in this country\"}}");
        assertArrayEquals(new Object[]{SAResult.SAUserRestriction, "Not sold in this country"}, login(ACCOUNT_EMAIL, ACCOUNT_PASSWORD, "POST"));
        answerAlways(200, "{\"ModelErrors\":{\"concurrency\":\"Too many devices\"}}");
        assertArrayEquals(new Object[]{SAResult.SAConcurrency, "Too many devices"}, login(ACCOUNT_EMAIL, ACCOUNT_PASSWORD, "POST"));
        // On HTTP 500 the body "down" becomes the message of each call: login gives SAUnknown, KS
        // gives Error with no ks, and logout gives SALogoutFail.
        answerAlways(500, "down");
        assertArrayEquals(new Object[]{SAResult.SAUnknown, "down"}, login(ACCOUNT_EMAIL, ACCOUNT_PASSWORD, "POST"));
        assertArrayEquals(new Object[]{SAKSResult.Error, null, "down"}, ks("0_x"));
        assertArrayEquals(new Object[]{SAResult.SALogoutFail, "down"}, logout());
        assertFalse(sdk.isLoggedIn());
    }

    @Test
    public void getKsMapsEachStatus() throws Exception {
        sdk();
        // Each row holds a Status, the expected result and the expected ks slot. For example,
        // Status 3 gives Blocked, with "Account blocked" in the ks slot and the ErrorMessage "why"
        // as message. Only -1 grants, and it returns KSession "the-ks" with a null message. Any
        // status not listed, such as 9, gives Error with "Unknown reason".
        Object[][] expected = {
                {0, SAKSResult.NoActiveSession, "No active session"}, {1, SAKSResult.NoSubscription, "No subscription"},
                {2, SAKSResult.NoEntitlement, "No entitlement"}, {3, SAKSResult.Blocked, "Account blocked"},
                {4, SAKSResult.TooManyRequests, "Too many requests"}, {-1, SAKSResult.Granted, "the-ks"},
                {9, SAKSResult.Error, "Unknown reason"}};
        for (Object[] e : expected) {
            // Only Status changes between replies, so each result depends on that field alone.
            answerAlways(200, "{\"Status\":" + e[0] + ",\"KSession\":\"the-ks\",\"ErrorMessage\":\"why\"}");
            Object[] result = ks("0_x");
            assertEquals(e[1], result[0]);
            assertEquals(e[2], result[1]);
            assertEquals(e[0].equals(-1) ? null : "why", result[2]);
        }
        // An empty body is not JSON, so KS gives Error with no ks and the empty body as its
        // message.
        answerAlways(200, "");
        assertArrayEquals(new Object[]{SAKSResult.Error, null, ""}, ks("0_x"));
    }

    @Test
    public void setTimeoutBoundsEachCall() throws Exception {
        // Port 0 picks a free port. The socket queues connections but never answers, so a call can
        // end only by timing out.
        try (ServerSocket silent = new ServerSocket(0)) {
            PaymentSDK sdk = PaymentSDK.getInstance();
            sdk.initwithURL("http://localhost:" + silent.getLocalPort(), null);
            // With a 300 ms limit, login fails as SAUnknown well inside 5 s. Without the limit,
            // the helper's 10 s wait would throw instead.
            sdk.setTimeout(300);
            long start = System.currentTimeMillis();
            assertEquals(SAResult.SAUnknown, login(ACCOUNT_EMAIL, ACCOUNT_PASSWORD, "POST")[0]);
            assertTrue(System.currentTimeMillis() - start < 5000);
        }
    }
}
