/*
 * Stand-in for the app's backend, which cannot be had: the ad config, the in-house ad exchange, the
 * app config, the OAID pem, the update check, the log service's token and error report. A small HTTP
 * server on this machine, port 80, at the address that the hosts file (stubs/backend/hosts, given to
 * the JVM as jdk.net.hosts.file) gives the backend's host names. Each route answers from the data
 * files in stubs/backend/data; every request is kept so that what the app sent can be read back.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BackendServer {

    /** The name in the hosts file whose address the server listens on. */
    public static final String HOST = "backend.stand-in";

    public interface Route {
        Response handle(Request request) throws IOException;
    }

    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final byte[] body;

        Request(String method, String host, String path, String query, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return method + " http://" + host + path + (query == null ? "" : "?" + query)
                    + (body.length == 0 ? "" : " " + bodyText());
        }
    }

    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Routes by path. */
    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();

    /** Every request received, in order. */
    public static final List<Request> received = Collections.synchronizedList(new ArrayList<>());

    private static HttpServer server;

    private BackendServer() {
    }

    public static synchronized void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Routes.registerAll();
        InetAddress address = InetAddress.getByName(HOST);
        server = HttpServer.create(new InetSocketAddress(address, 80), 0);
        server.createContext("/", BackendServer::serve);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** A data file of stubs/backend/data. */
    static byte[] dataBytes(String name) throws IOException {
        return Files.readAllBytes(Paths.get("stubs/backend/data", name));
    }

    /** A data file of stubs/backend/data as text. */
    public static String data(String name) throws IOException {
        return new String(dataBytes(name), StandardCharsets.UTF_8);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Request request;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            String host = exchange.getRequestHeaders().getFirst("Host");
            request = new Request(exchange.getRequestMethod(), host == null ? "" : host.replaceAll(":\\d+$", ""),
                    exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), body.toByteArray());
        }
        received.add(request);
        Route route;
        synchronized (BackendServer.class) {
            route = ROUTES.get(request.path);
        }
        Response response;
        try {
            response = route == null ? new Response(404, "text/plain", new byte[0]) : route.handle(request);
        } catch (IOException | RuntimeException e) {
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }
}
