package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers that can't be had here: the news API behind MMNewsApi (API links,
 * menus, pages and listings, tags, search, trending, authors, app version, article meta), the
 * token endpoint, the article feed and public pages the WebViews load, images, the live-TV stream,
 * the connected-TV ad schedule and the event collector ({@link Collector}). It answers from the
 * data files in stubs/server/data.
 *
 * <p>Start it with {@code StubServer.start(port)} (0 = any free port) and point the app's one
 * server setting, the system property {@code mmtv.server}, at {@link #baseUrl()}.
 */
public final class StubServer {
    /** The app's setting that every base URL comes from. */
    public static final String SETTING = "mmtv.server";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final ContentStore store;
    private final NewsApi api;
    private final Pages pages;
    private final Collector collector = new Collector();

    private StubServer(HttpServer server, ExecutorService executor, ContentStore store) {
        this.server = server;
        this.executor = executor;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        this.store = store;
        this.api = new NewsApi(store);
        this.pages = new Pages(store);
    }

    /** Starts the server on the loopback address with the content in stubs/server/data. */
    public static StubServer start(int port) throws IOException {
        return start(port, dataDir());
    }

    /** Starts the server on the loopback address with the content in the given folder. */
    public static StubServer start(int port, Path data) throws IOException {
        ContentStore store = new ContentStore(data);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        StubServer s = new StubServer(http, executor, store);
        http.createContext("/", s::handle);
        stubserver.sso.SsoService.register(http, "/sso");
        stubserver.sdk.SdkCollector.register(http, "/sdk");
        stubserver.sdk.InAppCampaigns.register(http, "/sdk", data);
        http.setExecutor(executor);
        http.start();
        return s;
    }

    /** The server's own address, without a trailing slash, e.g. http://127.0.0.1:40123. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The HTTP server itself, under which the stand-in sign-in service keeps its accounts. */
    public HttpServer http() {
        return server;
    }

    /** The events the event collector ({@code POST /t}) has taken so far, in the order they came. */
    public java.util.List<JsonObject> collectedEvents() {
        return collector.events();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The data folder: the system property stubserver.data, else stubs/server/data in the working
     * directory or one of its parents.
     */
    static Path dataDir() {
        String set = System.getProperty("stubserver.data");
        if (set != null) {
            return Paths.get(set);
        }
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path d = p.resolve("stubs/server/data");
            if (Files.isDirectory(d)) {
                return d;
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstubserver.data=<folder>");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (Http.Failure f) {
            Http.error(ex, f.status, f.getMessage());
        } catch (RuntimeException e) {
            Http.error(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String base = Http.base(ex, baseUrl);
        Map<String, String> q = Http.query(ex);
        if (path.equals("/token")) {
            if (!method.equals("POST")) {
                throw new Http.Failure(405, "POST only");
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Http.json(ex, 200, pages.token(ex.getRequestHeaders().getFirst("Authorization"), Http.form(body)));
            return;
        }
        if (path.equals("/t") && method.equals("POST")) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                Http.json(ex, 200, collector.accept(body));
            } catch (Collector.Refusal r) {
                Http.json(ex, 400, r.body);
            }
            return;
        }
        if (!method.equals("GET") && !method.equals("HEAD")) {
            throw new Http.Failure(405, "GET only");
        }
        switch (path) {
            case "/", "" -> Http.json(ex, 200, index(base));
            case "/content/properties" -> Http.json(ex, 200, api.properties(base));
            case "/content/androidversion" -> Http.json(ex, 200, api.androidVersion());
            case "/content/data" -> Http.json(ex, 200, api.data(q));
            case "/content/authors" -> Http.json(ex, 200, api.authors());
            case "/content/topnews" -> Http.json(ex, 200,
                    api.newest(q, "Top news", "topheadlines", Set.of("article", "video"), store.setting("topNewsLimit")));
            case "/content/latest" -> Http.json(ex, 200,
                    api.newest(q, "Latest news", "slider", Set.of("article", "video", "program"), store.setting("latestNewsLimit")));
            case "/content/search" -> Http.json(ex, 200, api.search(q));
            case "/content/tags" -> Http.json(ex, 200, api.tagResult(q));
            case "/content/trending" -> Http.json(ex, 200, api.trending(base));
            case "/contents" -> Http.json(ex, 200, api.articleMeta(q, base));
            case "/t" -> Http.json(ex, 200, collector.received());
            case "/content/vmap" -> text(ex, "application/xml; charset=utf-8", Pages.vmap());
            case "/author" -> text(ex, "text/html; charset=utf-8", pages.authorPage(q.get("author"), base));
            default -> routePrefixed(ex, path, q, base);
        }
    }

    private void routePrefixed(HttpExchange ex, String path, Map<String, String> q, String base) throws IOException {
        if (path.startsWith("/content/menu/")) {
            Http.json(ex, 200, api.menu(path.substring("/content/menu/".length()), base));
        } else if (path.startsWith("/content/dam/")) {
            Http.send(ex, 200, "image/png", pages.image(path, q));
        } else if (path.startsWith("/live/") && path.endsWith(".m3u8")) {
            String id = path.substring("/live/".length(), path.length() - ".m3u8".length());
            text(ex, "application/vnd.apple.mpegurl", pages.playlist(id));
        } else if (path.startsWith("/live/") && path.endsWith(".ts") && path.indexOf('/', 6) > 0) {
            String rest = path.substring("/live/".length(), path.length() - ".ts".length());
            int slash = rest.indexOf('/');
            Http.send(ex, 200, "video/mp2t", pages.segment(rest.substring(0, slash), rest.substring(slash + 1)));
        } else if (path.endsWith(".articlefeed.html")) {
            text(ex, "text/html; charset=utf-8", pages.feed(path, ex.getRequestHeaders().getFirst("X-MMONLINE-API-KEY"),
                    ex.getRequestHeaders().getFirst("X-MMONLINE-API-VENDOR"), base));
        } else if (path.endsWith(".html")) {
            text(ex, "text/html; charset=utf-8", pages.publicPage(path, base));
        } else {
            throw new Http.Failure(404, "no such endpoint " + path);
        }
    }

    private static void text(HttpExchange ex, String type, String body) throws IOException {
        Http.send(ex, 200, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject index(String base) {
        JsonObject o = new JsonObject();
        o.addProperty("server", "news stand-in");
        o.addProperty("baseUrl", base);
        o.addProperty("properties", base + "/content/properties");
        return o;
    }

    /** Starts the server: {@code StubServer [port]} (0 or none = any free port); prints its base URL. */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
