package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.format.DateTimeFormatter;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static stubserver.ContentStore.str;

/**
 * What the app loads outside the JSON API: the token endpoint, the article feed pages and public
 * pages its WebViews show, the images, the live-TV playlist and segments, and the VMAP ad tag.
 */
final class Pages {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm", Locale.ENGLISH);
    private static final int TS_PACKET = 188;

    private final ContentStore store;
    private final SecureRandom random = new SecureRandom();
    /** Issued tokens: token to its vendor and expiry (epoch seconds). */
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();

    private record Token(String vendor, long exp) {
    }

    Pages(ContentStore store) {
        this.store = store;
    }

    /**
     * POST /token, form body app=&device=, with an Authorization header: a fresh token as
     * {"token", "vendor", "exp"} with exp in epoch seconds, as TokenRequestLoader reads it.
     */
    JsonObject token(String authorization, Map<String, String> form) {
        if (authorization == null || authorization.isBlank()) {
            throw new Http.Failure(401, "Authorization header is required");
        }
        String app = form.get("app");
        String device = form.get("device");
        if (app == null || app.isBlank() || device == null || device.isBlank()) {
            throw new Http.Failure(400, "app and device are required");
        }
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = HexFormat.of().formatHex(b);
        String vendor = app + "-" + device;
        long exp = System.currentTimeMillis() / 1000 + store.setting("tokenTtlSeconds");
        tokens.put(token, new Token(vendor, exp));
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.addProperty("vendor", vendor);
        out.addProperty("exp", exp);
        return out;
    }

    /**
     * GET ….articlefeed.html: the body of an article or web page for the app's WebView. It needs
     * the headers X-MMONLINE-API-KEY (an unexpired token from /token) and X-MMONLINE-API-VENDOR
     * (that token's vendor); without them the answer is 401.
     */
    String feed(String path, String key, String vendor, String base) {
        Token t = key == null ? null : tokens.get(key);
        if (t == null || t.exp() < System.currentTimeMillis() / 1000) {
            throw new Http.Failure(401, "a valid X-MMONLINE-API-KEY is required");
        }
        if (!t.vendor().equals(vendor)) {
            throw new Http.Failure(401, "X-MMONLINE-API-VENDOR does not match the token");
        }
        return page(path, base, false);
    }

    /** GET ….html: the public page of an article or web page (the share link). */
    String publicPage(String path, String base) {
        return page(path, base, true);
    }

    private String page(String path, String base, boolean full) {
        ContentStore.Article a = store.byPath(path);
        StringBuilder body = new StringBuilder();
        String title;
        if (a != null) {
            title = a.title();
            article(body, a, base);
        } else {
            JsonObject w = store.webpage(path);
            if (w == null) {
                throw new Http.Failure(404, "no page at " + path);
            }
            title = str(w, "title");
            body.append("<h1>").append(esc(title)).append("</h1>\n");
            for (String p : ContentStore.strings(w.getAsJsonArray("body"))) {
                body.append("<p>").append(esc(p)).append("</p>\n");
            }
            if (w.has("list")) {
                ContentStore.Filter f = store.filter(w.getAsJsonObject("list"));
                List<ContentStore.Article> found = store.find(f);
                int limit = w.getAsJsonObject("list").get("limit").getAsInt();
                links(body, found.subList(0, Math.min(limit, found.size())), base);
            }
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(esc(title)).append("</title></head><body>\n");
        if (full) {
            html.append("<header><a href=\"").append(base).append("/\">")
                    .append(esc(str(store.site, "siteName"))).append("</a></header>\n");
        }
        return html.append(body).append("</body></html>\n").toString();
    }

    /** GET /author?author=ID: the author's public page with their items, newest first. */
    String authorPage(String id, String base) {
        JsonObject author = id == null ? null : store.authors.get(id);
        if (author == null) {
            throw new Http.Failure(404, "no author " + id);
        }
        ContentStore.Filter f = new ContentStore.Filter();
        f.author = id;
        StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(esc(str(author, "name"))).append("</title></head><body>\n<h1>")
                .append(esc(str(author, "name"))).append("</h1>\n<p>").append(esc(str(author, "jobTitle")))
                .append(", ").append(esc(str(author, "designation"))).append("</p>\n");
        links(b, store.find(f), base);
        return b.append("</body></html>\n").toString();
    }

    private void article(StringBuilder b, ContentStore.Article a, String base) {
        b.append("<article data-id=\"").append(esc(a.id())).append("\">\n<h1>").append(esc(a.title())).append("</h1>\n");
        b.append("<p class=\"date\">").append(DATE.format(a.created())).append("</p>\n<p class=\"authors\">");
        for (String id : a.authorIds()) {
            b.append("<a href=\"").append(base).append("/author?author=").append(esc(id)).append("\">")
                    .append(esc(str(store.authors.get(id), "name"))).append("</a> ");
        }
        b.append("</p>\n<img src=\"").append(base).append('/').append(esc(a.image()))
                .append("?w=520&amp;h=291\" alt=\"").append(esc(a.title())).append("\">\n");
        for (String p : a.body()) {
            b.append("<p>").append(esc(p)).append("</p>\n");
        }
        b.append("<p class=\"tags\">");
        for (String t : a.tagIds()) {
            JsonObject tag = store.tags.get(t);
            b.append("<a href=\"tags://tag?tagid=").append(esc(t)).append("&amp;name=")
                    .append(esc(str(tag, "tagTitle"))).append("\">").append(esc(str(tag, "tagTitle"))).append("</a> ");
        }
        b.append("</p>\n</article>\n");
        JsonObject category = store.categoryOf(a.path());
        if (category != null) {
            ContentStore.Filter f = new ContentStore.Filter();
            f.category = str(category, "path");
            List<ContentStore.Article> related = store.find(f).stream().filter(x -> x != a).limit(3).toList();
            if (!related.isEmpty()) {
                b.append("<h2>More from ").append(esc(str(category, "title"))).append("</h2>\n");
                links(b, related, base);
            }
        }
    }

    private void links(StringBuilder b, List<ContentStore.Article> list, String base) {
        b.append("<ul>\n");
        for (ContentStore.Article x : list) {
            b.append("<li><a href=\"").append(base).append(esc(store.relative(x.path()))).append(".html\">")
                    .append(esc(x.title())).append("</a></li>\n");
        }
        b.append("</ul>\n");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * GET /content/dam/…: a plain one-colour PNG (colour from the path, size from w and h, at most
     * 1024) for an image the content names; any other image path is 404.
     */
    byte[] image(String path, Map<String, String> q) {
        String rel = path.startsWith("/") ? path.substring(1) : path;
        if (!store.images.contains(rel)) {
            throw new Http.Failure(404, "no image " + path);
        }
        int w = Math.min(Http.intParam(q, "w", 320, 1), 1024);
        int h = Math.min(Http.intParam(q, "h", 180, 1), 1024);
        int rgb = 0x404040 | (rel.hashCode() & 0x7F7F7F);
        return png(w, h, rgb);
    }

    static byte[] png(int w, int h, int rgb) {
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        Deflater deflater = new Deflater();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int y = 0; y < h; y++) {
            deflater.setInput(row);
            while (!deflater.needsInput()) {
                raw.write(buf, 0, deflater.deflate(buf));
            }
        }
        deflater.finish();
        while (!deflater.finished()) {
            raw.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private JsonObject channel(String id) {
        for (JsonElement e : store.live) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Http.Failure(404, "no live channel " + id);
    }

    /**
     * GET /live/{id}.m3u8: a live HLS media playlist whose window of segments moves with the clock.
     */
    String playlist(String id) {
        JsonObject c = channel(id);
        int seconds = c.get("segmentSeconds").getAsInt();
        int window = c.get("windowSegments").getAsInt();
        long newest = System.currentTimeMillis() / 1000 / seconds;
        StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:").append(seconds)
                .append("\n#EXT-X-MEDIA-SEQUENCE:").append(newest - window + 1).append('\n');
        for (long s = newest - window + 1; s <= newest; s++) {
            m.append("#EXTINF:").append(seconds).append(".0,\n").append(id).append('/').append(s).append(".ts\n");
        }
        return m.toString();
    }

    /**
     * GET /live/{id}/{n}.ts: segment n while it is in the playlist's window (plus one segment of
     * grace), else 404. The stand-in stream carries no programme: the segment is MPEG-TS null
     * packets only.
     */
    byte[] segment(String id, String n) {
        JsonObject c = channel(id);
        long seq;
        try {
            seq = Long.parseLong(n);
        } catch (NumberFormatException e) {
            throw new Http.Failure(404, "no segment " + n);
        }
        int seconds = c.get("segmentSeconds").getAsInt();
        long newest = System.currentTimeMillis() / 1000 / seconds;
        if (seq > newest || seq <= newest - c.get("windowSegments").getAsInt() - 1) {
            throw new Http.Failure(404, "segment " + n + " is not live");
        }
        byte[] ts = new byte[TS_PACKET * 64];
        java.util.Arrays.fill(ts, (byte) 0xFF);
        for (int i = 0; i < ts.length; i += TS_PACKET) {
            ts[i] = 0x47;
            ts[i + 1] = 0x1F;
            ts[i + 2] = (byte) 0xFF;
            ts[i + 3] = 0x10;
        }
        return ts;
    }

    /** GET /content/vmap: the ad schedule for the connected-TV player; the stand-in schedules no ad breaks. */
    static String vmap() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\"></vmap:VMAP>\n";
    }
}
