/*
 * Stand-in for the subscription session server that PaymentSDK talks to (a sign-in and billing
 * service, not rebuilt here). It signs in the accounts listed in the file given at its start,
 * sets a session cookie, ends sessions, and answers every entitlement request unpaid.
 *
 * Run: java stubs/session-server/stubs/SessionServer.java PORT ACCOUNTS_FILE
 * ACCOUNTS_FILE: one account a line, "email,password,first name,last name".
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SessionServer {

    private static final String BASE = "/api/v1/session/";
    private static final String COOKIE = "SessionId";

    private final HttpServer server;
    /** email -> {password, first name, last name, customer id} */
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();

    public SessionServer(int port, Path accountsFile) throws IOException {
        List<String> lines = Files.readAllLines(accountsFile, StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] f = line.split(",");
            if (f.length == 4) {
                accounts.put(f[0].trim().toLowerCase(), new String[]{f[1].trim(), f[2].trim(), f[3].trim(), String.valueOf(1000 + accounts.size())});
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(BASE, this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The answer to a KS request of a signed-in customer. This service sells nothing, so it is
     * always Status 1: no subscription.
     */
    protected String entitlement(String customer, String entryId) {
        return "{\"Status\":1,\"ErrorMessage\":\"No subscription\",\"CurrentCustomerSession\":" + customer + "}";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        Map<String, String> params = params(exchange);
        String[] session = sessions.get(cookie(exchange));
        int code = 200;
        String body;
        if (path.startsWith("start")) {
            body = start(params.get("emailaddress"), params.get("password"));
        } else if (path.startsWith("setcookie/")) {
            String[] account = tokens.remove(path.substring("setcookie/".length()));
            if (account == null) {
                code = 404;
                body = "{\"ErrorMessage\":\"Unknown token\"}";
            } else {
                String id = UUID.randomUUID().toString();
                sessions.put(id, account);
                exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
                body = "{}";
            }
        } else if (path.startsWith("ksession")) {
            body = session == null ? "{\"Status\":0,\"ErrorMessage\":\"No active session\"}"
                    : entitlement(customer(session), params.get("entryId"));
        } else if (path.startsWith("terminate")) {
            sessions.remove(cookie(exchange));
            body = "{}";
        } else {
            code = 404;
            body = "{\"ErrorMessage\":\"Not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String start(String email, String password) {
        String[] account = email == null ? null : accounts.get(email.toLowerCase());
        if (account == null) {
            return "{\"ModelErrors\":{\"emailaddress\":\"No account uses this email address\"}}";
        }
        if (!account[0].equals(password)) {
            return "{\"ModelErrors\":{\"password\":\"The password is wrong\"}}";
        }
        String[] signedIn = {account[0], account[1], account[2], account[3], email};
        String token = UUID.randomUUID().toString();
        tokens.put(token, signedIn);
        return "{\"AuthenticationToken\":" + quote(token) + ",\"CurrentCustomerSession\":" + customer(signedIn) + ",\"ModelErrors\":{}}";
    }

    private static String customer(String[] account) {
        return "{\"CustomerFirstName\":" + quote(account[1]) + ",\"CustomerLastName\":" + quote(account[2])
                + ",\"CustomerEmailAddress\":" + quote(account[4]) + ",\"CustomerId\":" + quote(account[3]) + "}";
    }

    /** Query parameters, then the body's members: form or JSON, whose keys may go unquoted. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String source : new String[]{query, body.trim().startsWith("{") ? null : body}) {
            if (source == null || source.isEmpty()) continue;
            for (String pair : source.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        Matcher m = Pattern.compile("\"?(\\w+)\"?\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body);
        while (m.find()) {
            params.put(m.group(1), unescape(m.group(2)));
        }
        return params;
    }

    private static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
                if (c == 'u' && i + 4 < s.length()) {
                    c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                    i += 4;
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    private static String cookie(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) return kv[1];
            }
        }
        return "";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        SessionServer server = new SessionServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        server.start();
        System.out.println("Session server stand-in on port " + args[0]);
    }
}
