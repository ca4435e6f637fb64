/*
 * Unit tests, without Robolectric, of plain helpers: DetectDate's relative and calendar dates,
 * TextRegex, ResponseCode and RetrofitError texts, AboutContent pages, HandlingBaseConnection's
 * query URLs, and CacheConnection's paths and entry map. The expected strings pin the exact
 * output, including spacing and spelling, so any change to those texts must change these asserts
 * too.
 */
package teltano.newstand.com.chromplexnewstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

import teltano.newstand.com.chromplexnewstand.manage.AboutContent;
import teltano.newstand.com.chromplexnewstand.manage.ResponseCode;
import teltano.newstand.com.chromplexnewstand.manipulation.DetectDate;
import teltano.newstand.com.chromplexnewstand.manipulation.TextRegex;
import teltano.newstand.com.chromplexnewstand.network.RetrofitError;
import teltano.newstand.com.chromplexnewstand.network.connection.CacheConnection;
import teltano.newstand.com.chromplexnewstand.network.connection.HandlingBaseConnection;

/**
 * The plain calls the screens rest on, for dates, text, codes, errors, pages and URLs.
 */
public class PureCallsTest {

    /**
     * Formats a moment that is millis before now in the pattern the date helpers read, with date
     * and time run together and no separator; 30000 gives a time thirty seconds ago.
     */
    private static String ago(long millis) {
        return new SimpleDateFormat("yyyy-MM-ddHH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void dateCustomNamesTheAgeBandAndEndsForTheAuthor() {
        // Each age sits a few seconds inside its band (thirty seconds, five minutes plus five
        // seconds, three hours plus a minute), so the time the test takes to run does not push it
        // across a boundary. The text ends in " by " ready for an author name.
        assertEquals("Just Posted ago  by ", DetectDate.dateCustom(ago(30000)));
        assertEquals("5 Minutes ago  by ", DetectDate.dateCustom(ago(5 * 60000 + 5000)));
        assertEquals("3 Hours ago  by ", DetectDate.dateCustom(ago(3 * 3600000 + 60000)));
        // A fixed date older than the hour bands is written as month name, day and year.
        assertEquals("March 04, 2026  by ", DetectDate.dateCustom("2026-03-0410:20:30"));
    }

    @Test
    public void dateEventFormatsTheDayOrGivesEmptyText() {
        assertEquals("January 05, 2026", new DetectDate().dateEvent("2026-01-05"));
        // Text that does not parse as yyyy-MM-dd gives empty text rather than an exception.
        assertEquals("", new DetectDate().dateEvent("soon"));
    }

    @Test
    public void textRegexRemovesEveryCapitalT() {
        // Every capital T is removed, including the one in "Test", while lower-case letters stay.
        assertEquals("2016-05-0110:00:00 est", new TextRegex().run("2016-05-01T10:00:00 Test"));
    }

    @Test
    public void responseCodesAndErrorsHaveTheirTexts() {
        ResponseCode codes = new ResponseCode();
        assertEquals("Not found", codes.getResponsecode(404));
        assertEquals("Connetion Time Out", codes.getResponsecode(408));
        assertEquals("Internal Server Error", codes.getResponsecode(500));
        // A code with no text of its own gives the string "null".
        assertEquals("null", codes.getResponsecode(200));
        assertEquals("Connection Timeout", RetrofitError.resultError(new SocketTimeoutException()));
        assertEquals("Problem Network Connection", RetrofitError.resultError(new UnknownHostException()));
        // A null throwable gets the same network message as an unknown host.
        assertEquals("Problem Network Connection", RetrofitError.resultError(null));
    }

    @Test
    public void aboutPagesAreWholeDocuments() {
        String privacy = new AboutContent().privacypolicy();
        assertTrue(privacy.contains("<title>Privacy Policy</title>") && privacy.trim().endsWith("</html>"));
        assertTrue(new AboutContent().termofuse().contains("<h2>Terms of Service</h2>"));
    }

    @Test
    public void urlsCarryTheFiltersAndTheEncodedSearch() {
        HandlingBaseConnection urls = new HandlingBaseConnection();
        // The page number comes last, after the fixed filters for status, page size and order.
        assertEquals("https://newsportal.example/wp-json/posts?filter[post_status]=publish&filter[posts_per_page]=10"
                + "&filter[orderby]=date&filter[order]=desc&page=2", urls.AllContent(2));
        assertTrue(urls.CategoryReview(1).contains("filter[category_name]=review&"));
        assertTrue(urls.CategoryEvent(3).endsWith("filter[tag]=event&page=3"));
        assertTrue(urls.team().endsWith("type=page&filter[pagename]=team"));
        assertTrue(urls.partner().endsWith("type=page&filter[pagename]=partner"));
        // The search text is form-encoded: the space becomes a plus and the ampersand becomes %26.
        assertTrue(urls.Search("a b&c", 2).endsWith("&page=2&filter[s]=a+b%26c"));
        // A null query is sent as the literal text "null".
        assertTrue(urls.Search(null, 1).endsWith("&filter[s]=null"));
    }

    @Test
    public void devicePathsAndEntryMap() {
        CacheConnection cache = new CacheConnection();
        // The two ids are joined with a hyphen under Users.
        assertEquals("Users/A1-x9/bookmarks", cache.getFirBookmark("A1", "x9"));
        assertEquals("Users/A1-x9/history", cache.getFirHistory("A1", "x9"));
        assertEquals("content/event", cache.getEvent());
        // Even with a null second argument, the map holds an "image" key.
        Map<String, String> entry = cache.getHashList("7", null, "Title", "date", "Ann", "News");
        assertEquals("7", entry.get("idcontent"));
        assertEquals("Title", entry.get("title"));
        assertEquals("Ann", entry.get("author"));
        assertEquals("date", entry.get("date"));
        assertEquals("News", entry.get("category"));
        assertTrue(entry.containsKey("image"));
    }
}
