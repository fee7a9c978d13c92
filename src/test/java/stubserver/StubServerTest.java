package stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StubServerTest {
    private StubServer server;

    @Before
    public void start() throws IOException {
        server = StubServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private HttpURLConnection open(String path) throws IOException {
        return (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
    }

    private static String body(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The search pager counts pages from totalCount, so it must count every match while contents
     * hold only the page asked for; the end date takes in its whole day.
     */
    @Test
    public void searchCountsAllMatchesAndReturnsOnePage() throws IOException {
        // 20 to 28 May 2024, local midnights at +05:30, in the news category.
        String query = "/content/search?q=&startDate=1716143400000&endDate=1716834600000"
                + "&category=/content/mm/mnews/news&author=&offset=2&limit=2";
        JsonObject page = JsonParser.parseString(body(open(query))).getAsJsonObject();
        assertEquals(4, page.get("totalCount").getAsInt());
        JsonArray contents = page.getAsJsonArray("contents");
        assertEquals(2, contents.size());
        assertEquals("a1006", contents.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("a1003", contents.get(1).getAsJsonObject().get("id").getAsString());
    }

    /** Article feed pages are given only to a request carrying a token issued by /token. */
    @Test
    public void articleFeedNeedsIssuedToken() throws IOException {
        String feed = "/content/mm/mnews/news/kerala/2024/05/30/monsoon-reaches-coast-early.articlefeed.html";
        assertEquals(401, open(feed).getResponseCode());

        HttpURLConnection post = open("/token");
        post.setRequestMethod("POST");
        post.setRequestProperty("Authorization", "signed");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("app=newsapp&device=android".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject token = JsonParser.parseString(body(post)).getAsJsonObject();

        HttpURLConnection get = open(feed);
        get.setRequestProperty("X-MMONLINE-API-KEY", token.get("token").getAsString());
        get.setRequestProperty("X-MMONLINE-API-VENDOR", token.get("vendor").getAsString());
        assertEquals(200, get.getResponseCode());
    }
}
