// Stand-in for the school's backend, for tests and local runs: serves the routes the app calls, on
// 127.0.0.1:443 (https) and :80 (http), from in-memory state seeded from stubs/server/seed.json.
// Two URL families: /SchoolLineService/... (ASP.NET style) and /index.php?apikey=..&abr=<route> (PHP style).
package com.valralix.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One request as the routes see it. */
    static class Req {
        String method, path, body, tail = "";
        Map<String, List<String>> query = new HashMap<>();
        Map<String, String> headers = new HashMap<>();

        String q(String name) {
            List<String> v = query.get(name.toLowerCase());
            return v == null ? "" : v.get(0);
        }

        List<String> qs(String name) {
            return query.getOrDefault(name.toLowerCase(), List.of());
        }

        <T> T json(Class<T> type) {
            return GSON.fromJson(body, type);
        }

        Map<String, String> form() {
            Map<String, String> m = new HashMap<>();
            parse(body, (k, v) -> m.put(k, v));
            return m;
        }
    }

    /** An answer: status, body text and content type. */
    record Res(int status, String body, String type, byte[] bytes) {
        static Res json(int status, Object value) {
            return new Res(status, GSON.toJson(value), "application/json; charset=utf-8", null);
        }

        static Res ok(Object value) {
            return json(200, value);
        }

        static Res empty() {
            return new Res(200, "", "application/json; charset=utf-8", null);
        }

        static Res png(byte[] bytes) {
            return new Res(200, null, "image/png", bytes);
        }

        /** ASP.NET Web API's answer for a failed validation. */
        static Res invalid(String field, String message) {
            return json(400, map("Message", "The request is invalid.", "ModelState", map(field, List.of(message))));
        }

        static Res denied() {
            return json(401, map("Message", "Authorization has been denied for this request."));
        }

        /**
         * This stub puts only the request path in the message, whereas ASP.NET Web API quotes the
         * request's absolute URI, including scheme and host.
         */
        static Res notFound(String what) {
            return json(404, map("Message", "No HTTP resource was found that matches the request URI '" + what + "'."));
        }
    }

    interface Route {
        Res handle(Req r) throws Exception;
    }

    static final Map<String, Route> ROUTES = new HashMap<>();

    /** Registers a route: "GET api/Role/GetAllRoles" (SchoolLineService) or "GET abr:api/v1/..." (index.php). */
    static void on(String key, Route route) {
        ROUTES.put(key.toLowerCase(), route);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    interface Pair {
        void put(String k, String v);
    }

    static void parse(String s, Pair out) {
        if (s == null || s.isEmpty()) return;
        for (String p : s.split("&")) {
            int i = p.indexOf('=');
            String k = i < 0 ? p : p.substring(0, i), v = i < 0 ? "" : p.substring(i + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Request bodies arrive as UTF-8 or, from Apache's StringEntity, as ISO-8859-1. */
    static String text(byte[] b) {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
        } catch (CharacterCodingException e) {
            return new String(b, StandardCharsets.ISO_8859_1);
        }
    }

    static Res dispatch(Req r) throws Exception {
        String path = r.path.replaceAll("/+", "/"), key;
        if (path.equalsIgnoreCase("/index.php")) key = r.method + " abr:" + r.q("abr");
        else if (path.toLowerCase().startsWith("/schoollineservice/")) key = r.method + " " + path.substring(19);
        else key = r.method + " " + path.substring(1);
        key = key.toLowerCase();
        Route route = ROUTES.get(key);
        for (int i = key.lastIndexOf('/'); route == null && i > 0; i = key.lastIndexOf('/', i - 1)) {
            route = ROUTES.get(key.substring(0, i) + "/*");
            if (route != null) r.tail = path.substring(path.length() - (key.length() - i - 1));
        }
        return route == null ? Res.notFound(r.path) : route.handle(r);
    }

    static void serve(HttpExchange ex) throws IOException {
        Res res;
        try (InputStream in = ex.getRequestBody()) {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase();
            r.path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery(), (k, v) -> r.query.computeIfAbsent(k.toLowerCase(), x -> new ArrayList<>()).add(v));
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
            r.body = text(in.readAllBytes());
            synchronized (Store.class) {
                res = dispatch(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // ASP.NET Web API puts only the exception's message in ExceptionMessage, next to
            // ExceptionType and StackTrace, and sends only Message when error details are off.
            // This stub always sends ExceptionMessage and fills it with the exception's toString,
            // which adds the class name.
            res = Res.json(500, map("Message", "An error has occurred.", "ExceptionMessage", String.valueOf(e)));
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + res.status());
        byte[] out = res.bytes() != null ? res.bytes() : res.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", res.type());
        ex.sendResponseHeaders(res.status(), out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    public static void main(String[] args) throws Exception {
        Store.load(System.getProperty("standin.seed", "stubs/server/seed.json"));
        AccountRoutes.register();
        SchoolRoutes.register();
        MenuRoutes.register();
        DashboardRoutes.register();
        ReaderRoutes.register();
        DocumentRoutes.register();
        GalleryRoutes.register();
        HomeRoutes.register();
        ItemRoutes.register();

        String ksPath = System.getProperty("javax.net.ssl.keyStore", "target/stubs/server.p12");
        char[] pw = System.getProperty("javax.net.ssl.keyStorePassword", "standin").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ksPath)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", StandInServer::serve);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("stand-in backend listening on 127.0.0.1:443 and :80");
    }
}
