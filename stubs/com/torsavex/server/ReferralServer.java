// Stand-in for the Torsavex referral server that com.torsavex.TorsavexClient talks to. A small
// local HTTP server on loopback: it links accounts, hands out each
// user's own code, records who accepted which code and answers the statuses the client knows. It
// grants no Pro time: "expire" stays in the past unless a test's own setGrantSeconds call sets a
// grant. Login answers 204 with no body.
//   POST|GET /login                   -> 204
//   POST     /link                    account_names=... -> {"user_id","expire","ref_codes","ever_accepted"}
//   POST     /accept/<user_id>/<code> -> {"status": ...[, "expire"]}
package com.torsavex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReferralServer implements HttpHandler {
    /** The port the app's torsavexUrl* strings name. */
    public static final int PORT = 8765;

    static class User {
        int id;
        String code;
        long expire; // unix seconds
        String acceptedCode;
    }

    private final HttpServer server;
    private final Map<String, User> byAccount = new HashMap<String, User>();
    private final Map<String, User> byCode = new HashMap<String, User>();
    private final List<User> users = new ArrayList<User>();
    private final SecureRandom random = new SecureRandom();
    private long grantSeconds = 0;

    private ReferralServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static ReferralServer start(int port) throws IOException {
        return new ReferralServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** Pro time each side gets when a code is accepted; 0 (the default) grants none. */
    public synchronized void setGrantSeconds(long seconds) {
        grantSeconds = seconds;
    }

    /** Links an account as the link request does and returns that user's own code. */
    public synchronized String link(String accountName) {
        List<String> names = new ArrayList<String>();
        names.add(accountName);
        return link(names).code;
    }

    private synchronized User link(List<String> names) {
        User user = null;
        for (String name : names)
            if (user == null)
                user = byAccount.get(name);
        if (user == null) {
            user = new User();
            user.id = users.size() + 1;
            do {
                user.code = Long.toString(Math.abs(random.nextLong()) % 2176782336L, 36).toUpperCase();
            } while (byCode.containsKey(user.code));
            users.add(user);
            byCode.put(user.code, user);
        }
        for (String name : names)
            byAccount.put(name, user);
        return user;
    }

    private synchronized String accept(int userId, String code) {
        if (userId < 1 || userId > users.size())
            return "{\"status\":\"wrong accepter id\"}";
        User accepter = users.get(userId - 1);
        User owner = byCode.get(code);
        if (owner == null || owner == accepter)
            return "{\"status\":\"wrong ref code\"}";
        if (accepter.acceptedCode != null)
            return "{\"status\":\"already accepted\"}";
        accepter.acceptedCode = code;
        if (grantSeconds > 0) {
            long until = System.currentTimeMillis() / 1000 + grantSeconds;
            accepter.expire = Math.max(accepter.expire, until);
            owner.expire = Math.max(owner.expire, until);
        }
        return "{\"status\":\"ok\",\"expire\":" + accepter.expire + "}";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        String[] path = exchange.getRequestURI().getRawPath().split("/", -1); // "/accept/1/": an empty code
        String answer = null;
        if (path.length >= 2 && path[1].equals("login")) {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_NO_CONTENT, -1);
            exchange.close();
            return;
        }
        if (exchange.getRequestMethod().equals("POST") && path.length >= 2) {
            if (path[1].equals("link")) {
                List<String> names = new ArrayList<String>();
                for (String pair : body.split("&"))
                    if (pair.startsWith("account_names="))
                        names.add(decode(pair.substring("account_names=".length())));
                if (!names.isEmpty()) {
                    User u = link(names);
                    answer = "{\"user_id\":" + u.id + ",\"expire\":" + u.expire + ",\"ref_codes\":[\""
                            + u.code + "\"],\"ever_accepted\":" + (u.acceptedCode != null) + "}";
                }
            } else if (path[1].equals("accept") && path.length >= 4) {
                try {
                    answer = accept(Integer.parseInt(path[2]), decode(path[3]));
                } catch (NumberFormatException e) {
                    answer = "{\"status\":\"wrong accepter id\"}";
                }
            }
        }
        byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        exchange.close();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;)
            buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }
}
