package stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the outside servers that the app talks to and that can't be had here (see README):
 * one HTTP server on this machine. Each part registers the handlers of its own server in
 * {@link #handlers()}, under the path prefix that its setting points the app at.
 */
public final class StubServer {
    private final HttpServer server;

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** The handlers by path prefix. */
    static Map<String, HttpHandler> handlers() {
        Map<String, HttpHandler> handlers = new LinkedHashMap<>();
        // part launcher
        handlers.put("/a0.app.store.example/deskapp/catlist", new CategoryHandler());
        // part gadgets
        handlers.put("/api.launcher.example/lottery/", new LotteryHandler());
        RecommendHandler.register(handlers);
        // part thememanager
        handlers.put("/thm/", new ThemeStoreHandler());
        // part weather
        handlers.put("/weather", new WeatherServer());
        handlers.put("/maps/api/geocode/json", new GeocodeServer());
        handlers.put("/free/v1/weather.ashx", new PressureServer());
        // part account
        AccountServer accounts = new AccountServer();
        handlers.put("/account/", accounts);
        handlers.put("/payment/", new PaymentServer(accounts));
        // part shell
        ShellHandlers.register(handlers);
        // part themeapk
        ThemeApkHandlers.register(handlers);
        return handlers;
    }

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (Map.Entry<String, HttpHandler> entry : handlers().entrySet()) {
            server.createContext(entry.getKey(), entry.getValue());
        }
        server.start();
        return new StubServer(server);
    }

    /**
     * Starts the server for the theme store address that the build gives the tests (thm.store.url,
     * read once per run by the app), unless an earlier test of the run already did.
     */
    public static void startForStore() throws IOException {
        try {
            start(java.net.URI.create(System.getProperty("thm.store.url")).getPort());
        } catch (java.net.BindException alreadyRunning) {
            // the handlers read their data folder on each request, so that server serves this test too
        }
    }

    /** The base address of the server, e.g. http://127.0.0.1:8089 */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server at " + server.baseUrl());
    }
}
