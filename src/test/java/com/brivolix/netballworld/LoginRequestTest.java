package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brivolix.netballworld.models.login.BrivoLixLogin;
import com.brivolix.netballworld.models.login.LoginParams;
import com.brivolix.netballworld.utils.BrivoLixLoginRequest;

import org.junit.After;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.SessionServer;

/** J20: the background login request against the session server stand-in. */
public class LoginRequestTest extends AppTest {

    private final AtomicInteger ksCalls = new AtomicInteger();

    @After
    public void restoreServer() {
        BrivoLixLoginRequest.serverUrl = "https://payments.example";
    }

    private Object[] login(String email, String password) {
        Object[] result = new Object[3];
        BrivoLixLoginRequest request = new BrivoLixLoginRequest();
        request.setOnLoginCompleteListener((login, ks, status) -> {
            result[1] = ks;
            result[2] = status;
            result[0] = login;
        });
        request.execute(new LoginParams(email, password));
        waitUntil(() -> result[0] != null);
        return result;
    }

    @Test
    public void loginGetsTokenCustomerAndUnpaidAnswerAndWrongPasswordStopsAtStart() throws Exception {
        Path accounts = Files.createTempFile("accounts", ".csv");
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
        assertNull(ok[1]);
        assertEquals(1, ok[2]);
        assertEquals(1, ksCalls.get());

        Object[] refused = login("ana@netballworld.example", "Wing8");
        assertNull(((BrivoLixLogin) refused[0]).getAuthenticationToken());
        assertNull(refused[1]);
        assertEquals(0, refused[2]);
        assertEquals(1, ksCalls.get());
    }
}
