package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The content set the stand-in server answers from, read once from the JSON files in its data
 * folder: articles, authors, tags, categories, collections (programs, in-depth series), pages,
 * menus, web pages, live channels and site settings. Finding and filtering is done here.
 */
final class ContentStore {
    final JsonObject site;
    final JsonObject menus;
    final JsonObject pages;
    final JsonObject collections;
    final JsonArray webpages;
    final JsonArray live;
    final String root;
    final List<Article> articles = new ArrayList<>();
    final Map<String, JsonObject> authors = new LinkedHashMap<>();
    final Map<String, JsonObject> tags = new LinkedHashMap<>();
    /** Category path (in the canonical form) to its entry, in the file's order. */
    final Map<String, JsonObject> categories = new LinkedHashMap<>();
    /** Every image path the data names; only these are served. */
    final Set<String> images = new HashSet<>();

    /** One item of content: a news article, video, program episode, in-depth part or web story. */
    record Article(String id, String type, String title, String path, OffsetDateTime created,
                   OffsetDateTime modified, String description, List<String> tagIds,
                   List<String> authorIds, String image, List<String> body, String videoId) {
    }

    /** What a listing asks for; null or empty fields do not filter. */
    static final class Filter {
        List<String> words = List.of();
        Set<String> tagIds = Set.of();
        String author;
        String category;
        Set<String> types = Set.of();
        Long from;
        Long to;
    }

    ContentStore(Path dir) throws IOException {
        site = read(dir, "site.json").getAsJsonObject();
        menus = read(dir, "menus.json").getAsJsonObject();
        pages = read(dir, "pages.json").getAsJsonObject();
        collections = read(dir, "collections.json").getAsJsonObject();
        webpages = read(dir, "webpages.json").getAsJsonArray();
        live = read(dir, "live.json").getAsJsonArray();
        root = str(site, "contentRoot");
        for (JsonElement e : read(dir, "authors.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            authors.put(str(a, "id"), a);
            images.add(str(a, "image"));
        }
        for (JsonElement e : read(dir, "tags.json").getAsJsonArray()) {
            tags.put(str(e.getAsJsonObject(), "tagId"), e.getAsJsonObject());
        }
        for (JsonElement e : read(dir, "categories.json").getAsJsonArray()) {
            categories.put(canonical(str(e.getAsJsonObject(), "path")), e.getAsJsonObject());
        }
        for (JsonElement e : read(dir, "articles.json").getAsJsonArray()) {
            articles.add(article(e.getAsJsonObject()));
        }
        articles.sort(Comparator.comparing(Article::created).reversed());
        for (Map.Entry<String, JsonElement> group : collections.entrySet()) {
            for (JsonElement e : group.getValue().getAsJsonArray()) {
                images.add(str(e.getAsJsonObject(), "listImagePath"));
            }
        }
        for (JsonElement e : live) {
            images.add(str(e.getAsJsonObject(), "poster"));
        }
        collectIcons(menus);
        images.remove(null);
    }

    private static JsonElement read(Path dir, String name) throws IOException {
        try (Reader r = Files.newBufferedReader(dir.resolve(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    private Article article(JsonObject o) {
        OffsetDateTime created = OffsetDateTime.parse(str(o, "date"));
        String modified = str(o, "modified");
        for (String t : strings(o.getAsJsonArray("tags"))) {
            if (!tags.containsKey(t)) {
                throw new IllegalArgumentException("article " + str(o, "id") + " names unknown tag " + t);
            }
        }
        for (String a : strings(o.getAsJsonArray("authors"))) {
            if (!authors.containsKey(a)) {
                throw new IllegalArgumentException("article " + str(o, "id") + " names unknown author " + a);
            }
        }
        images.add(str(o, "image"));
        return new Article(str(o, "id"), str(o, "type"), str(o, "title"), str(o, "path"), created,
                modified == null ? created : OffsetDateTime.parse(modified), str(o, "description"),
                strings(o.getAsJsonArray("tags")), strings(o.getAsJsonArray("authors")), str(o, "image"),
                strings(o.getAsJsonArray("body")), str(o, "brightcoveVideoId"));
    }

    private void collectIcons(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (m.getKey().startsWith("iconUrl") || m.getKey().equals("homeicon")) {
                    String v = m.getValue().getAsString();
                    if (!v.isEmpty()) {
                        images.add(v);
                    }
                } else {
                    collectIcons(m.getValue());
                }
            }
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(this::collectIcons);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) {
            a.forEach(e -> out.add(e.getAsString()));
        }
        return out;
    }

    int setting(String key) {
        return site.get(key).getAsInt();
    }

    /**
     * The path without the content root, ".articlefeed.html"/".html", query or trailing slash, so
     * the content form ("/content/mm/mnews/news/kerala"), the short form ("/mnews/news/kerala")
     * and the public form ("/news/kerala") of a path compare equal.
     */
    String relative(String path) {
        String p = path;
        int cut = p.indexOf('?');
        if (cut >= 0) {
            p = p.substring(0, cut);
        }
        if (p.endsWith(".articlefeed.html")) {
            p = p.substring(0, p.length() - ".articlefeed.html".length());
        } else if (p.endsWith(".html")) {
            p = p.substring(0, p.length() - ".html".length());
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        String shortRoot = root.substring(root.lastIndexOf('/'));
        if (p.startsWith(root + "/") || p.equals(root)) {
            p = p.substring(root.length());
        } else if (p.startsWith(shortRoot + "/") || p.equals(shortRoot)) {
            p = p.substring(shortRoot.length());
        }
        return p.startsWith("/") || p.isEmpty() ? p : "/" + p;
    }

    String canonical(String path) {
        return root + relative(path);
    }

    Article byPath(String path) {
        String rel = relative(path);
        for (Article a : articles) {
            if (relative(a.path()).equals(rel)) {
                return a;
            }
        }
        return null;
    }

    Article byId(String id) {
        return articles.stream().filter(a -> a.id().equals(id)).findFirst().orElse(null);
    }

    JsonObject webpage(String path) {
        String rel = relative(path);
        for (JsonElement e : webpages) {
            if (relative(str(e.getAsJsonObject(), "path")).equals(rel)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The deepest category whose path holds the given one, or null. */
    JsonObject categoryOf(String path) {
        String rel = relative(path);
        JsonObject best = null;
        int bestLen = -1;
        for (Map.Entry<String, JsonObject> c : categories.entrySet()) {
            String cr = relative(c.getKey());
            if ((rel.equals(cr) || rel.startsWith(cr + "/")) && cr.length() > bestLen) {
                best = c.getValue();
                bestLen = cr.length();
            }
        }
        return best;
    }

    /** Categories one level below the given one, in the file's order. */
    List<JsonObject> childCategories(String path) {
        String rel = relative(path);
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonObject> c : categories.entrySet()) {
            String cr = relative(c.getKey());
            if (cr.startsWith(rel + "/") && cr.indexOf('/', rel.length() + 1) < 0) {
                out.add(c.getValue());
            }
        }
        return out;
    }

    /** Matching items, newest first. */
    List<Article> find(Filter f) {
        List<Article> out = new ArrayList<>();
        String category = f.category == null || f.category.isBlank() ? null : relative(f.category);
        for (Article a : articles) {
            if (!f.types.isEmpty() && !f.types.contains(a.type())) {
                continue;
            }
            if (category != null) {
                String rel = relative(a.path());
                if (!rel.startsWith(category + "/")) {
                    continue;
                }
            }
            if (!f.tagIds.isEmpty() && a.tagIds().stream().noneMatch(f.tagIds::contains)) {
                continue;
            }
            if (f.author != null && !f.author.isBlank() && !hasAuthor(a, f.author)) {
                continue;
            }
            long t = a.created().toInstant().toEpochMilli();
            if (f.from != null && t < f.from) {
                continue;
            }
            if (f.to != null && t > f.to) {
                continue;
            }
            if (!f.words.isEmpty() && !matchesWords(a, f.words)) {
                continue;
            }
            out.add(a);
        }
        return out;
    }

    private boolean hasAuthor(Article a, String author) {
        for (String id : a.authorIds()) {
            if (id.equals(author) || str(authors.get(id), "name").equalsIgnoreCase(author)) {
                return true;
            }
        }
        return false;
    }

    /** Every word must occur in the title, description, a tag's name or title, or an author's name. */
    private boolean matchesWords(Article a, List<String> words) {
        StringBuilder sb = new StringBuilder().append(a.title()).append(' ').append(a.description());
        for (String t : a.tagIds()) {
            sb.append(' ').append(str(tags.get(t), "tagName")).append(' ').append(str(tags.get(t), "tagTitle"));
        }
        for (String id : a.authorIds()) {
            sb.append(' ').append(str(authors.get(id), "name"));
        }
        String text = sb.toString().toLowerCase(Locale.ROOT);
        return words.stream().allMatch(text::contains);
    }

    static List<String> words(String q) {
        List<String> out = new ArrayList<>();
        if (q != null) {
            for (String w : q.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
                if (!w.isEmpty()) {
                    out.add(w);
                }
            }
        }
        return out;
    }

    /** A filter from a page component's "query" object in pages.json. */
    Filter filter(JsonObject q) {
        Filter f = new Filter();
        if (q == null) {
            return f;
        }
        f.category = str(q, "category");
        f.author = str(q, "author");
        f.words = words(str(q, "q"));
        if (q.has("types")) {
            f.types = Set.copyOf(strings(q.getAsJsonArray("types")));
        }
        if (q.has("tags")) {
            f.tagIds = Set.copyOf(strings(q.getAsJsonArray("tags")));
        }
        return f;
    }

    /** An item in the shape of the app's Contents DTO. */
    JsonObject contents(Article a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id());
        JsonArray thumbs = new JsonArray();
        thumbs.add(image(a, "16:9", 0));
        o.add("thumbnailImgs", thumbs);
        JsonArray imgs = new JsonArray();
        imgs.add(image(a, "16:9", 0));
        o.add("contentImgs", imgs);
        o.addProperty("lastModified", String.valueOf(a.modified().toInstant().toEpochMilli()));
        o.addProperty("createdDate", a.created().toInstant().toEpochMilli());
        o.addProperty("description", a.description());
        JsonObject sub = categoryOf(a.path());
        JsonObject section = sub == null ? null : topCategory(str(sub, "path"));
        o.add("section", titleUrl(section));
        o.add("subSection", titleUrl(sub));
        o.addProperty("type", a.type());
        JsonArray tagList = new JsonArray();
        a.tagIds().forEach(t -> tagList.add(tags.get(t).deepCopy()));
        o.add("tags", tagList);
        JsonObject title = new JsonObject();
        title.addProperty("title", a.title());
        title.addProperty("url", a.path());
        title.addProperty("target", "_self");
        o.add("contentTitle", title);
        o.addProperty("commentsEnabled", false);
        JsonArray authorList = new JsonArray();
        a.authorIds().forEach(id -> authorList.add(authors.get(id).deepCopy()));
        o.add("authors", authorList);
        if (a.videoId() != null) {
            o.addProperty("brightcoveVideoId", a.videoId());
        }
        if (sub != null) {
            o.addProperty("icon", str(sub, "color"));
        }
        return o;
    }

    private JsonObject image(Article a, String ratio, int index) {
        JsonObject o = new JsonObject();
        o.addProperty("aspectratio", ratio);
        o.addProperty("parIndex", index);
        o.addProperty("hoverText", a.title());
        o.addProperty("seoText", a.title());
        o.addProperty("url", a.image());
        return o;
    }

    private JsonObject topCategory(String path) {
        String rel = relative(path);
        int second = rel.indexOf('/', 1);
        return categories.get(canonical(second < 0 ? rel : rel.substring(0, second)));
    }

    private static JsonObject titleUrl(JsonObject category) {
        JsonObject o = new JsonObject();
        if (category != null) {
            o.addProperty("title", str(category, "title"));
            o.addProperty("url", str(category, "path"));
            o.addProperty("categoryColor", str(category, "color"));
        }
        return o;
    }
}
