package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.ContentStore.str;

/**
 * The JSON answers of the news API, in the shapes of the app's DTOs (propertiesDto, DataDto,
 * HomeDto, HeaderMenuDto, FooterMenuDto, AuthorDetails, TrendingSearch, ForceUpdateDto,
 * ComponentConfigs, and the search and tag results). Every link handed out starts with the base
 * address the client used.
 */
final class NewsApi {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final ContentStore store;
    /** Searches seen that found something, by lower-case text; they rank the trending list. */
    private final Map<String, Integer> searches = new ConcurrentHashMap<>();

    NewsApi(ContentStore store) {
        this.store = store;
    }

    /** GET content/properties: the API links every screen reads after the splash. */
    JsonObject properties(String base) {
        JsonObject item = new JsonObject();
        String data = base + "/content/data?path=";
        item.addProperty("apiForHome", data);
        item.addProperty("apiForMenu", base + "/content/menu/top");
        item.addProperty("apiForHamburgerMenu", base + "/content/menu/hamburger");
        item.addProperty("apiForHeader", base + "/content/menu/header");
        item.addProperty("apiForFooter", base + "/content/menu/footer");
        item.addProperty("apiForAuthorsList", base + "/content/authors");
        item.addProperty("apiForConnectedTvHamburgerMenu", base + "/content/menu/connectedtv");
        item.addProperty("apiForTopNewsInSearchResults", base + "/content/topnews");
        item.addProperty("apiForIndepthListing", data + store.root + "/indepth");
        item.addProperty("apiForIndepthSubListing", data);
        item.addProperty("apiForWeeklyPrograms", data + store.root + "/programs");
        item.addProperty("apiForDailyPrograms", data + store.root + "/programs");
        item.addProperty("apiForWebStoriesListingPage", data + store.root + "/web-stories");
        JsonObject colors = new JsonObject();
        colors.add("theme", store.site.get("colorThemes").deepCopy());
        item.add("apiForColorConfiguration", colors);
        JsonArray categoryColors = new JsonArray();
        for (JsonObject c : store.categories.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("CategoryPath", str(c, "path"));
            o.addProperty("CategoryColor", str(c, "color"));
            categoryColors.add(o);
        }
        JsonObject categoryConfig = new JsonObject();
        categoryConfig.add("CategoryColorConfig", categoryColors);
        item.add("apiForCategoryColorConfiguration", categoryConfig);
        item.addProperty("apiForConnectedTvVmapTag", base + "/content/vmap");
        item.addProperty("apiForLatestNews", base + "/content/latest");
        item.addProperty("apiForTag", base + "/content/tags");
        item.addProperty("apiForSearch", base + "/content/search");
        item.addProperty("apiForTrendingSearch", base + "/content/trending");
        item.addProperty("apiForCategoryListing", data);
        item.add("apiForAmazonSdKAndroid", store.site.get("adSlots").deepCopy());
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject list = new JsonObject();
        list.add("items", items);
        JsonObject inner = new JsonObject();
        inner.add("apiReferenceForMmtvList", list);
        JsonObject out = new JsonObject();
        out.add("data", inner);
        return out;
    }

    /** GET /content/androidversion: the minimum and latest app version. */
    JsonObject androidVersion() {
        JsonObject info = new JsonObject();
        info.add("appUpdateInfo", store.site.get("appUpdate").deepCopy());
        JsonObject item = new JsonObject();
        item.add("apiForAppAndroidUpdateInfo", info);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject list = new JsonObject();
        list.add("items", items);
        JsonObject data = new JsonObject();
        data.add("androidAppVersionForMmtvList", list);
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** GET /content/menu/{name}: top, hamburger, header, footer or connectedtv. */
    JsonObject menu(String name, String base) {
        JsonElement m = store.menus.get(name);
        if (m == null) {
            throw new Http.Failure(404, "no menu " + name);
        }
        return withBase(m.deepCopy(), base).getAsJsonObject();
    }

    /** Replaces "${base}" in every string with the address the client used. */
    static JsonElement withBase(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(withBase(m.getValue(), base));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, withBase(a.get(i), base));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(e.getAsString().replace("${base}", base));
        }
        return e;
    }

    /** GET /content/authors. */
    JsonObject authors() {
        JsonArray list = new JsonArray();
        store.authors.values().stream()
                .sorted(Comparator.comparing(a -> str(a, "name")))
                .forEach(a -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("authorName", str(a, "name"));
                    o.addProperty("authorId", str(a, "id"));
                    list.add(o);
                });
        JsonObject out = new JsonObject();
        out.add("authors", list);
        return out;
    }

    /**
     * GET /content/data?path=P: the page at P as a DataDto. With offset and limit the page's
     * components are paged (hasMore tells whether more follow); with page=N each listing component
     * holds its Nth page of items. A path with no page of its own is listed as a category or
     * collection; a path that names nothing is 404.
     */
    JsonObject data(Map<String, String> q) {
        String path = q.get("path");
        if (path == null || path.isBlank()) {
            throw new Http.Failure(400, "path is required");
        }
        int page = Http.intParam(q, "page", 1, 1);
        JsonObject spec = pageSpec(path);
        List<JsonObject> components = new ArrayList<>();
        for (JsonElement c : spec.getAsJsonArray("components")) {
            components.add(component(c.getAsJsonObject(), page));
        }
        int total = components.size();
        boolean hasMore = false;
        if (q.containsKey("offset") || q.containsKey("limit")) {
            int offset = Http.intParam(q, "offset", 0, 0);
            int limit = Http.intParam(q, "limit", total, 0);
            int from = Math.min(offset, total);
            int to = Math.min(total, from + limit);
            components = components.subList(from, to);
            hasMore = to < total;
        }
        JsonObject out = new JsonObject();
        out.addProperty("title", str(spec, "title"));
        out.addProperty("description", str(spec, "description"));
        out.addProperty("template", "page");
        out.addProperty("maxCount", String.valueOf(total));
        out.addProperty("edge_Cache_Tags", store.canonical(path));
        JsonArray list = new JsonArray();
        components.forEach(list::add);
        out.add("componentConfigs", list);
        out.addProperty("hasMore", hasMore);
        return out;
    }

    private JsonObject pageSpec(String path) {
        for (Map.Entry<String, JsonElement> p : store.pages.entrySet()) {
            if (store.relative(p.getKey()).equals(store.relative(path))) {
                return p.getValue().getAsJsonObject();
            }
        }
        JsonObject category = store.categories.get(store.canonical(path));
        ContentStore.Filter f = new ContentStore.Filter();
        f.category = path;
        if (category == null && store.find(f).isEmpty()) {
            throw new Http.Failure(404, "nothing at " + path);
        }
        String canonical = store.canonical(path);
        String template = str(store.site, "defaultListingTemplate");
        int best = -1;
        for (Map.Entry<String, JsonElement> t : store.site.getAsJsonObject("listingTemplates").entrySet()) {
            if (canonical.startsWith(t.getKey()) && t.getKey().length() > best) {
                template = t.getValue().getAsString();
                best = t.getKey().length();
            }
        }
        String title = category != null ? str(category, "title") : canonical.substring(canonical.lastIndexOf('/') + 1);
        JsonObject titleObj = new JsonObject();
        titleObj.addProperty("title", title);
        titleObj.addProperty("url", path);
        titleObj.addProperty("target", "_self");
        JsonObject query = new JsonObject();
        query.addProperty("category", path);
        JsonObject listing = new JsonObject();
        listing.addProperty("template", template);
        listing.add("title", titleObj);
        listing.addProperty("paged", true);
        listing.add("query", query);
        JsonArray components = new JsonArray();
        components.add(listing);
        JsonObject spec = new JsonObject();
        spec.addProperty("title", title);
        spec.addProperty("description", title);
        spec.add("components", components);
        return spec;
    }

    private JsonObject component(JsonObject spec, int page) {
        JsonObject c = spec.deepCopy();
        for (String k : List.of("query", "paged", "menuFrom", "subMenuFrom")) {
            c.remove(k);
        }
        List<ContentStore.Article> found = store.find(store.filter(spec.getAsJsonObject("query")));
        List<ContentStore.Article> shown;
        if (spec.has("paged") && spec.get("paged").getAsBoolean()) {
            int pageLimit = spec.has("pageLimit") ? spec.get("pageLimit").getAsInt() : store.setting("defaultPageLimit");
            int from = Math.min(found.size(), (page - 1) * pageLimit);
            shown = found.subList(from, Math.min(found.size(), from + pageLimit));
            c.addProperty("pageLimit", String.valueOf(pageLimit));
            c.addProperty("offset", String.valueOf((page - 1) * pageLimit));
        } else {
            JsonObject query = spec.getAsJsonObject("query");
            int limit = query != null && query.has("limit") ? query.get("limit").getAsInt() : store.setting("defaultComponentLimit");
            shown = found.subList(0, Math.min(limit, found.size()));
            c.addProperty("pageLimit", String.valueOf(limit));
            c.addProperty("offset", "0");
        }
        c.add("contents", contentsOf(shown));
        c.addProperty("totalCount", found.size());
        if (spec.has("menuFrom")) {
            JsonElement group = store.collections.get(spec.get("menuFrom").getAsString());
            c.add("menu", group == null ? new JsonArray() : group.deepCopy());
        }
        if (spec.has("subMenuFrom")) {
            JsonObject parent = store.categories.get(store.canonical(spec.get("subMenuFrom").getAsString()));
            JsonArray sub = new JsonArray();
            for (JsonObject child : store.childCategories(spec.get("subMenuFrom").getAsString())) {
                JsonObject o = new JsonObject();
                o.addProperty("title", str(child, "title"));
                o.addProperty("url", str(child, "path"));
                o.addProperty("target", "_self");
                o.addProperty("categoryTitle", parent == null ? null : str(parent, "title"));
                sub.add(o);
            }
            c.add("subMenu", sub);
        }
        JsonObject title = c.getAsJsonObject("title");
        if (!c.has("categoryColor") && title != null && title.has("url")) {
            JsonObject category = store.categoryOf(title.get("url").getAsString());
            if (category != null) {
                c.addProperty("categoryColor", str(category, "color"));
            }
        }
        return c;
    }

    private JsonArray contentsOf(List<ContentStore.Article> list) {
        JsonArray a = new JsonArray();
        list.forEach(x -> a.add(store.contents(x)));
        return a;
    }

    /** GET /content/topnews and /content/latest: the newest items as one component. */
    JsonObject newest(Map<String, String> q, String title, String template, Set<String> types, int dfltLimit) {
        ContentStore.Filter f = filter(q);
        if (f.types.isEmpty()) {
            f.types = types;
        }
        List<ContentStore.Article> found = store.find(f);
        int offset = Http.intParam(q, "offset", 0, 0);
        int limit = Math.min(Http.intParam(q, "limit", dfltLimit, 1), store.setting("maxLimit"));
        List<ContentStore.Article> shown = found.subList(Math.min(offset, found.size()), Math.min(found.size(), offset + limit));
        JsonObject titleObj = new JsonObject();
        titleObj.addProperty("title", title);
        JsonObject c = new JsonObject();
        c.addProperty("template", template);
        c.add("title", titleObj);
        c.addProperty("pageLimit", String.valueOf(limit));
        c.addProperty("offset", String.valueOf(offset));
        c.add("contents", contentsOf(shown));
        c.addProperty("totalCount", found.size());
        JsonArray components = new JsonArray();
        components.add(c);
        JsonObject out = new JsonObject();
        out.addProperty("title", title);
        out.addProperty("template", template);
        out.addProperty("maxCount", String.valueOf(found.size()));
        out.add("componentConfigs", components);
        out.addProperty("hasMore", offset + shown.size() < found.size());
        return out;
    }

    /**
     * GET /content/search?q=&startDate=&endDate=&category=&author=&offset=&limit=: items whose
     * text holds every word of q, in the category (a menu url), by the author (id or name), dated
     * from startDate to the end of the day of endDate (epoch milliseconds). Newest first.
     */
    JsonObject search(Map<String, String> q) {
        ContentStore.Filter f = filter(q);
        if (f.to != null) {
            f.to = f.to + DAY_MILLIS - 1;
        }
        if (f.from != null && f.to != null && f.from > f.to) {
            throw new Http.Failure(400, "startDate is after endDate");
        }
        JsonObject out = result(store.find(f), q);
        String text = String.join(" ", f.words);
        if (!text.isEmpty() && out.get("totalCount").getAsInt() > 0) {
            searches.merge(text, 1, Integer::sum);
        }
        return out;
    }

    /** GET /content/tags?tags=ID[,ID]|author=ID&offset=&limit=: items with any of the tags, or by the author. */
    JsonObject tagResult(Map<String, String> q) {
        boolean byTag = q.get("tags") != null && !q.get("tags").isBlank();
        boolean byAuthor = q.get("author") != null && !q.get("author").isBlank() && !q.get("author").equals("null");
        if (!byTag && !byAuthor) {
            throw new Http.Failure(400, "tags or author is required");
        }
        return result(store.find(filter(q)), q);
    }

    private JsonObject result(List<ContentStore.Article> found, Map<String, String> q) {
        int offset = Http.intParam(q, "offset", 0, 0);
        int limit = Math.min(Http.intParam(q, "limit", store.setting("defaultPageLimit"), 1), store.setting("maxLimit"));
        List<ContentStore.Article> shown = found.subList(Math.min(offset, found.size()), Math.min(found.size(), offset + limit));
        JsonObject out = new JsonObject();
        out.addProperty("totalCount", found.size());
        out.addProperty("offset", offset);
        out.addProperty("limit", limit);
        out.add("contents", contentsOf(shown));
        return out;
    }

    private ContentStore.Filter filter(Map<String, String> q) {
        ContentStore.Filter f = new ContentStore.Filter();
        f.words = ContentStore.words(q.get("q"));
        String category = q.get("category");
        f.category = category == null || category.equals("null") ? null : category;
        String author = q.get("author");
        f.author = author == null || author.equals("null") ? null : author;
        String tags = q.get("tags");
        if (tags != null && !tags.isBlank()) {
            f.tagIds = Set.of(tags.split(","));
        }
        f.from = Http.millisParam(q, "startDate");
        f.to = Http.millisParam(q, "endDate");
        return f;
    }

    /**
     * GET /content/trending: search texts ranked by how often searches for them found something
     * here, then the site's seed terms; a term that finds nothing is left out.
     */
    JsonObject trending(String base) {
        Map<String, Integer> ranked = new LinkedHashMap<>();
        searches.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                .forEach(e -> ranked.put(e.getKey(), e.getValue()));
        for (String seed : ContentStore.strings(store.site.getAsJsonArray("trending"))) {
            ranked.putIfAbsent(seed.toLowerCase(), 0);
        }
        JsonArray menu = new JsonArray();
        for (String term : ranked.keySet()) {
            if (menu.size() >= store.setting("trendingLimit")) {
                break;
            }
            ContentStore.Filter f = new ContentStore.Filter();
            f.words = ContentStore.words(term);
            if (store.find(f).isEmpty()) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", term);
            o.addProperty("url", base + "/content/search?q=" + URLEncoder.encode(term, StandardCharsets.UTF_8));
            o.addProperty("target", "_self");
            menu.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("resType", "trending");
        out.addProperty("template", "trendingsearch");
        out.addProperty("title", "Trending");
        out.add("menu", menu);
        return out;
    }

    /**
     * GET /contents?contentpath=P: the meta of the item at P (a content path, ".html" optional)
     * as a ComponentConfigs; title.url and moreLink.target hold its public page on this server.
     */
    JsonObject articleMeta(Map<String, String> q, String base) {
        String path = q.get("contentpath");
        if (path == null || path.isBlank()) {
            throw new Http.Failure(400, "contentpath is required");
        }
        ContentStore.Article a = store.byPath(path);
        if (a == null) {
            throw new Http.Failure(404, "no content at " + path);
        }
        String share = base + store.relative(a.path()) + ".html";
        JsonObject title = new JsonObject();
        title.addProperty("title", a.title());
        title.addProperty("url", share);
        title.addProperty("target", "_self");
        JsonObject more = new JsonObject();
        more.addProperty("target", share);
        JsonObject out = new JsonObject();
        out.add("title", title);
        out.add("moreLink", more);
        JsonArray contents = new JsonArray();
        contents.add(store.contents(a));
        out.add("contents", contents);
        out.addProperty("totalCount", 1);
        out.addProperty("type", a.type());
        JsonObject category = store.categoryOf(a.path());
        if (category != null) {
            out.addProperty("categoryColor", str(category, "color"));
        }
        return out;
    }
}
