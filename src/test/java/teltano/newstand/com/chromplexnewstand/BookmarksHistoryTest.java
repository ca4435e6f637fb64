/*
 * Exercises bookmarking from DetailActivity and the Bookmarks and History tabs of MainActivity
 * against AppConfig.firebaseDatabase. setUp brings up Site, gives the emulated telephony service
 * this test's device id and launches MainActivity. Each test then opens a tab through tab(), acts
 * on an article screen or writes straight to the database, and idles before checking the
 * RecyclerView rows, the not-found panel, toasts or the toolbar icon. Bookmarks live under a path
 * built from Build.MODEL, a dash and the device id.
 */
package teltano.newstand.com.chromplexnewstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static teltano.newstand.com.chromplexnewstand.ArticleTest.article;
import static teltano.newstand.com.chromplexnewstand.ArticleTest.text;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import teltano.newstand.com.chromplexnewstand.manage.AppConfig;
import teltano.newstand.com.chromplexnewstand.ui.DetailActivity;
import teltano.newstand.com.chromplexnewstand.ui.MainActivity;

/**
 * Bookmarks and the history of opened articles, kept per device in the Firebase
 * stand-in and listed on MainActivity's Bookmarks and History tabs. Each test is a new device (its
 * own IMEI), so its lists start empty.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksHistoryTest {
    /**
     * The nanoTime suffix gives each test instance a different device id.
     */
    private String imei = "imei" + System.nanoTime();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Site.up();
        Application app = RuntimeEnvironment.getApplication();
        // The id is set before Site.launch, so MainActivity starts with this test's device id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        main = Site.launch();
        // The user accepts MainActivity's request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void bookmarkIsAddedListedAndRemovedOnlyAfterLoad() throws Exception {
        // The tab is opened first, so its list is already showing when the bookmark changes.
        View tab = tab(R.id.bookmarks, "bookmarks");
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, article("120")).create();
        // The article is only created, not started, so this tap must only toast a wait message and
        // add nothing.
        shadowOf(controller.get()).clickMenuItem(R.id.bookmarks);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Please W"));
        // ArticleTest.loaded is given the fully started activity; a bookmark tap is expected to
        // count only after this.
        DetailActivity detail = ArticleTest.loaded(controller.start().postCreate(null).resume().visible().get());
        Site.idleFor(100);
        // After idling, the not-found panel is still visible, which shows that the early tap
        // stored nothing.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.linnotfound).getVisibility());

        shadowOf(detail).clickMenuItem(R.id.bookmarks);
        assertTrue(Site.idleUntil(() -> "Add Bookmarks".equals(ShadowToast.getTextOfLatestToast())));
        // The icon switches to ic_bookmarkblock while the article is bookmarked and back to
        // ic_bookmark after removal.
        assertEquals(R.mipmap.ic_bookmarkblock, icon(detail));
        assertTrue(Site.idleUntil(() -> list.getChildCount() == 1));
        // The new row shows the same title as the article screen.
        assertEquals(text(detail, R.id.title), text(list.getChildAt(0), R.id.title));
        assertEquals(View.GONE, tab.findViewById(R.id.linnotfound).getVisibility());

        shadowOf(detail).clickMenuItem(R.id.bookmarks);
        assertTrue(Site.idleUntil(() -> "Remove Bookmarks".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Site.idleUntil(() -> tab.findViewById(R.id.linnotfound).getVisibility() == View.VISIBLE));
        assertEquals(R.mipmap.ic_bookmark, icon(detail));

        // In the same article screen, the next tap adds it again.
        shadowOf(detail).clickMenuItem(R.id.bookmarks);
        assertTrue(Site.idleUntil(() -> "Add Bookmarks".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.mipmap.ic_bookmarkblock, icon(detail));
        assertTrue(Site.idleUntil(() -> list.getChildCount() == 1));
    }

    /**
     * Reads which drawable resource the toolbar's bookmarks icon was created from, so the tests
     * can tell which of the two bookmark icons is shown.
     */
    private static int icon(DetailActivity detail) {
        return shadowOf(((Toolbar) detail.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.bookmarks).getIcon()).getCreatedFromResId();
    }

    @Test
    public void bookmarksAreReadFromDevicePathAndTitleTapScrollsToTop() throws Exception {
        // Writes 20 bookmarks, ids 101 to 120, straight to this device's path, each with only an
        // id and a title.
        for (int id = 101; id <= 120; id++) {
            Map<String, String> post = new HashMap<>();
            post.put("idcontent", "" + id);
            post.put("title", "Post " + id);
            AppConfig.firebaseDatabase.getReference("Users/" + Build.MODEL + "-" + imei + "/bookmarks/" + id).setValue(post);
        }
        View tab = tab(R.id.bookmarks, "bookmarks");
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(Site.idleUntil(() -> list.getChildCount() > 0));
        // Row 0 is the lowest id, which is also the first one written.
        assertEquals("Post 101", text(list.getChildAt(0), R.id.title));
        // Position 19 is the last of the 20 rows, so the first visible position moves past 0
        // before the title tap is checked to bring it back.
        list.scrollToPosition(19);
        assertTrue(Site.idleUntil(() -> layout.findFirstVisibleItemPosition() > 0));
        tab.findViewById(R.id.txtTitle).performClick();
        assertTrue(Site.idleUntil(() -> layout.findFirstVisibleItemPosition() == 0));
        // Stored without author or date, the row still opens its article.
        list.getChildAt(0).findViewById(R.id.cardview).performClick();
        // The started intent carries the stored idcontent as its "id" extra.
        assertEquals("101", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void openedArticleIsListedOnceInHistory() throws Exception {
        View tab = tab(R.id.history, "history");
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The title the opened article shows is kept to compare with the history row.
        String title = text(ArticleTest.open(article("130")), R.id.title);
        assertTrue(Site.idleUntil(() -> list.getChildCount() == 1));
        assertEquals(title, text(list.getChildAt(0), R.id.title));

        // Opened again, from the history list itself.
        list.getChildAt(0).findViewById(R.id.cardview).performClick();
        ArticleTest.open(shadowOf(main).getNextStartedActivity());
        // The count is read from the adapter, so rows that are not laid out count too; still 1
        // means reopening added no second entry.
        Site.idleFor(100);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void closedTabStopsListening() throws Exception {
        // A separate MainActivity is built through its own controller so that it can be destroyed;
        // main is replaced so that tab() clicks in this activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        RecyclerView list = tab(R.id.bookmarks, "bookmarks").findViewById(R.id.recyclerView);
        // The activity is destroyed before the write, so the bookmark added afterwards must not
        // reach the adapter.
        controller.pause().stop().destroy();
        AppConfig.firebaseDatabase.getReference("Users/" + Build.MODEL + "-" + imei + "/bookmarks/120")
                .setValue(Map.of("idcontent", "120", "title", "Post 120"));
        Site.idleFor(100);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Taps the bottom navigation item and returns the view of the tab's fragment. */
    private View tab(int item, String tag) throws InterruptedException {
        main.findViewById(item).performClick();
        // The fragment is looked up by tag only once it reports visible; if it never does, the
        // assertion fails before its view is read.
        assertTrue(Site.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag).isVisible()));
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }
}
