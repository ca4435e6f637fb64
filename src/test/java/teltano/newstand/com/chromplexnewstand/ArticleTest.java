/*
 * Robolectric tests of DetailActivity, opened either from a feed card or from an intent that holds
 * only an article id. They cover the loaded article's fields and body HTML, and the "more" cards
 * that each open another DetailActivity. They also check that the suggestions' Volley threads have
 * stopped. Other cases are a missing id that ends in a toast, the three font sizes chosen from a
 * popup, and sharing, which is refused before the article loads. The last covers body links: image
 * URLs open Fragment_OpenImage, which back removes, and other URLs start a browser intent. The
 * static helpers wait for the title to fill in before a test reads the screen.
 */
package teltano.newstand.com.chromplexnewstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import teltano.newstand.com.chromplexnewstand.manage.CSSContentControl;
import teltano.newstand.com.chromplexnewstand.manage.CSSContentControlLarge;
import teltano.newstand.com.chromplexnewstand.manage.CSSContentControlSmall;
import teltano.newstand.com.chromplexnewstand.ui.DetailActivity;
import teltano.newstand.com.chromplexnewstand.ui.MainActivity;
import teltano.newstand.com.chromplexnewstand.ui.fragment.Fragment_OpenImage;

/**
 * An article opened from the feed with its "more" articles, its font sizes,
 * sharing it, and the links in its body (image viewer or browser).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * Expected body of article "150". Both the feed's first card and article("150") are checked
     * against it.
     */
    static final String BODY_150 = "<p>App Launch Party.</p><p>Story 50, Event desk.</p>";

    @Before
    public void setUp() throws Exception {
        Site.up();
    }

    @Test
    public void feedCardOpensArticleAndItsMoreArticles() throws Exception {
        // A snapshot of the threads running before launch, so the check below looks only at Volley
        // threads this test started.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        MainActivity main = Site.launch();
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        // The feed fills in asynchronously, so the first card is only clicked once the
        // RecyclerView has a child.
        assertTrue(Site.idleUntil(() -> feed.getChildCount() > 0));
        feed.getChildAt(0).findViewById(R.id.cardview).performClick();
        DetailActivity detail = open(shadowOf(main).getNextStartedActivity());

        assertEquals("App Launch Party", text(detail, R.id.title));
        // Date and author are separate views: the date line ends in "BY " and the name sits in
        // R.id.author.
        assertEquals("FEBRUARY 19, 2026  BY ", text(detail, R.id.date));
        assertEquals("JOHN DOE", text(detail, R.id.author));
        assertEquals("EVENT", text(detail, R.id.category));
        // The body must carry the default CSS, not the small or large variant, and the article's
        // HTML.
        assertTrue(page(detail).contains(new CSSContentControl().csscontrol()) && page(detail).contains(BODY_150));
        assertEquals("event", text(detail.findViewById(R.id.gridtag), R.id.btntag));

        // The "more" section is shown only after its request returns, so the test waits for it to
        // become visible.
        assertTrue(Site.idleUntil(() -> detail.findViewById(R.id.linmore).getVisibility() == View.VISIBLE));
        // The suggestions' request queue has stopped its threads.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getClass().getName().startsWith("com.android.volley.")) {
                // Each new Volley thread gets up to 5000 ms to end before isAlive is asserted
                // false.
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
        for (int more : new int[] {R.id.more1, R.id.more2, R.id.more3}) {
            View card = detail.findViewById(more);
            card.findViewById(R.id.cardview).performClick();
            Intent next = shadowOf(detail).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
            // Each "more" card must open a DetailActivity whose loaded title matches the card's
            // own title.
            assertEquals(text(card, R.id.title), text(open(next), R.id.title));
        }
    }

    @Test
    public void missingArticleEndsTheSpinnerWithMessage() throws Exception {
        // Id "999" has no article, so the load fails. The test checks that the spinner is hidden
        // and the network message is shown as a toast.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, article("999")).setup().get();
        assertTrue(Site.idleUntil(() -> detail.findViewById(R.id.progresscontent).getVisibility() == View.GONE));
        assertEquals("Problem Network Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fontsPopupReloadsBodyWithChosenSizeAndChecksIt() throws Exception {
        DetailActivity detail = open(article("150"));
        // Indexes 0, 1 and 2 of the fonts popup map to the small, default and large CSS in that
        // order.
        String[] css = {new CSSContentControlSmall().csscontrol(), new CSSContentControl().csscontrol(),
                new CSSContentControlLarge().csscontrol()};
        // Index 1, the default size, is checked before any choice is made.
        assertTrue(font(detail, 1).isChecked());
        // The order 2, 0, 1 visits every size and ends on the default. Each pick must reload the
        // body with that CSS and mark that item checked.
        for (int size : new int[] {2, 0, 1}) {
            assertTrue(detail.onMenuItemClick(font(detail, size)));
            assertTrue(page(detail).contains(css[size]) && page(detail).contains(BODY_150));
            assertTrue(font(detail, size).isChecked());
        }
    }

    @Test
    public void shareWaitsForArticleThenOffersChooserWithLink() throws Exception {
        ActivityController<DetailActivity> controller =
                Robolectric.buildActivity(DetailActivity.class, article("150")).create();
        DetailActivity detail = controller.get();
        detail.findViewById(R.id.fabshare).performClick();
        // The rest of the lifecycle runs, and then the test waits for the title, so the early
        // click's snackbar can be checked once the article is present.
        loaded(controller.start().postCreate(null).resume().visible().get());
        TextView snackbar = detail.findViewById(R.id.snackbar_text);
        assertTrue(snackbar.isShown() && snackbar.getText().toString().equals("Please Wait"));
        // The early click must start nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());

        detail.findViewById(R.id.fabshare).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must contain the article's link built from its id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://newsportal.example/?p=150"));
    }

    @Test
    public void imageLinksOpenViewerUntilBackOtherLinksOpenBrowser() throws Exception {
        DetailActivity detail = open(article("103"));
        WebView body = detail.findViewById(R.id.content);
        WebViewClient client = shadowOf(body).getWebViewClient();
        // One image is on the site and one on another host; both must open the viewer.
        for (String image : new String[] {"https://newsportal.example/images/p3.png", "https://x.example/a.jpg"}) {
            assertTrue(client.shouldOverrideUrlLoading(body, image));
            shadowOf(Looper.getMainLooper()).idle();
            // The viewer is a framework fragment, found through getFragmentManager under the tag
            // "30".
            Fragment viewer = detail.getFragmentManager().findFragmentByTag("30");
            assertTrue(viewer instanceof Fragment_OpenImage && viewer.isVisible());
            // The viewer must be attached to the window's content root, so it covers the whole
            // article.
            assertEquals(android.R.id.content, ((View) viewer.getView().getParent()).getId());
            // Back must remove the viewer and leave the article open.
            detail.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(detail.getFragmentManager().findFragmentByTag("30"));
            assertFalse(detail.isFinishing());
        }
        // A link that is not an image must be handled by the app, which starts an ACTION_VIEW
        // intent for it and opens no viewer.
        assertTrue(client.shouldOverrideUrlLoading(body, "https://newsportal.example/about.html"));
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://newsportal.example/about.html", browser.getDataString());
        assertNull(detail.getFragmentManager().findFragmentByTag("30"));
    }

    /** The intent a notification opens an article with: its id alone. */
    static Intent article(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", id);
    }

    static DetailActivity open(Intent intent) throws InterruptedException {
        // setup() runs the full lifecycle, and loaded then waits until the title has been filled
        // in.
        return loaded(Robolectric.buildActivity(DetailActivity.class, intent).setup().get());
    }

    /** Waits until the article's title shows. */
    static DetailActivity loaded(DetailActivity detail) throws InterruptedException {
        // The title is empty until the article arrives, so a non-empty title marks the load as
        // done.
        assertTrue(Site.idleUntil(() -> text(detail, R.id.title).length() > 0));
        return detail;
    }

    static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Reads a TextView inside any view, such as a "more" card or a tag cell, rather than the whole
     * activity.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String page(DetailActivity detail) {
        // Returns the HTML most recently passed to loadDataWithBaseURL, so after a font change it
        // holds the reloaded page.
        return shadowOf((WebView) detail.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data;
    }

    /** Opens the fonts popup from the menu and returns its item at index. */
    private static MenuItem font(DetailActivity detail, int index) {
        shadowOf(detail).clickMenuItem(R.id.fonts);
        // Each call clicks the menu item again, so the latest popup window is the one this call
        // opened.
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return (MenuItem) popup.getAdapter().getItem(index);
    }
}
