/*
 * Covers MainActivity's start and the Home fragment's category pages. The tests find the "home"
 * fragment, its ViewPager pages by the FragmentPagerAdapter tag and their RecyclerViews, then read
 * bound rows through text(). text() returns null until a row is bound, so it can serve as a
 * Site.idleUntil condition. Private fields of KenBurnsView, MainActivity and SwipeRefreshLayout
 * are reached by reflection to drive the header rotation and the refresh listener. Paging is
 * checked by row counts: 10 per page, 11 while a footer row waits, and back to 10 when a page
 * fails.
 */
package teltano.newstand.com.chromplexnewstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import teltano.newstand.com.chromplexnewstand.ui.MainActivity;

/**
 * The start (home tab, bottom navigation, rotating header), the category feeds of
 * Home_Fragment with the header recolouring, and feed paging, pull-to-refresh and failures.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Site.up();
        activity = Site.launch();
    }

    @Test
    public void startShowsHomeTabAndRotatesHeaderImages() throws Exception {
        assertTrue(home().isVisible());
        Menu nav = ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getMenu();
        int[] ids = {R.id.home, R.id.event, R.id.bookmarks, R.id.history};
        for (int i = 0; i < 4; i++) {
            assertEquals(ids[i], nav.getItem(i).getItemId());
        }
        assertTrue(nav.findItem(R.id.home).isChecked());
        // Set once the 10 newest posts' images are read (146 has only "medium"); each transition
        // end moves to the next image, wrapping after the last.
        KenBurnsView header = activity.findViewById(R.id.imagehome);
        // A non-null value in this private KenBurnsView field means MainActivity has installed its
        // transition listener.
        Field listener = field(KenBurnsView.class, "mTransitionListener");
        assertTrue(Site.idleUntil(() -> get(listener, header) != null));
        Field data = field(MainActivity.class, "data");
        // data is MainActivity's current header image index; its starting value is read rather
        // than assumed.
        int first = data.getInt(activity);
        for (int i = 1; i <= 10; i++) {
            ((KenBurnsView.TransitionListener) get(listener, header)).onTransitionEnd(null);
            // With 10 images, ten transition ends take the index through every value and back to
            // the start; starting at 3, for example, it goes 4, 5 … 9, 0, 1, 2, 3.
            assertEquals((first + i) % 10, data.getInt(activity));
        }
    }

    @Test
    public void eachCategoryPageListsItsPostsAndRecoloursHeader() throws Exception {
        assertTrue(Site.idleUntil(() -> "App Launch Party".equals(text(0, 0, R.id.title))));
        // The date line ends with "BY " because the author is a separate TextView.
        assertEquals("FEBRUARY 19, 2026  BY ", text(0, 0, R.id.date));
        assertEquals("JOHN DOE", text(0, 0, R.id.author));
        assertEquals("Event", text(0, 0, R.id.category));
        // The first title expected on each tab; page 0's entry is null because page 0 is already
        // checked above.
        String[] first = {null, "Reading habits are changing", "Museum launches virtual tours",
                "Review of the Atlas router", "Caching images on Android", "App Launch Party"};
        int[] colors = {R.color.colortab1C, R.color.colortab2C, R.color.colortab3C, R.color.colortab4C,
                R.color.colortab5C, R.color.colortab1C};
        TabLayout tabs = home().getView().findViewById(R.id.tabs);
        // 0 and 5 share a colour, so each page is reached from one of another colour.
        for (int page : new int[] {1, 5, 2, 0, 3, 4}) {
            tabs.getTabAt(page).select();
            // The colour is asserted right after select, before any idling, so it must change as
            // soon as the tab is selected.
            assertEquals(activity.getResources().getColor(colors[page]), activity.colorSelected);
            // A page may not be bound yet, so the test waits until its row 0 has a title.
            assertTrue(Site.idleUntil(() -> text(page, 0, R.id.title) != null));
            String title = text(page, 0, R.id.title);
            if (page > 0) {
                assertEquals(first[page], title);
                // Only the date's shape is checked, because the day differs from post to post.
                assertTrue(text(page, 0, R.id.date).matches("FEBRUARY 1\\d, 2026  BY "));
            }
        }
    }

    @Test
    public void scrollingPagesRefreshReloadsAndFailureToasts() throws Exception {
        assertTrue(Site.idleUntil(() -> text(0, 0, R.id.title) != null));
        RecyclerView list = list(0);
        List<Integer> removed = new ArrayList<>();
        // Records where each removed range starts, to show that the footer row leaves from
        // position 10.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                removed.add(start);
            }
        });
        // Scrolling far past the end triggers loading of the next page.
        list.scrollBy(0, 100000);
        // The footer row is added at once, before the next page's answer is handled.
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        // Position 10 is the footer row, which has no title view.
        assertNull(list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.title));
        assertTrue(Site.idleUntil(() -> list.getAdapter().getItemCount() == 20));
        assertEquals("Security Night Lisbon", text(0, 10, R.id.title));
        // The footer row at 10 made way for page 2.
        assertEquals(List.of(10), removed);

        SwipeRefreshLayout swipe = page(0).getView().findViewById(R.id.swipeRefresh);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) get(field(SwipeRefreshLayout.class, "mListener"), swipe)).onRefresh();
        // Refresh empties the adapter at once, before the reload arrives.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(Site.idleUntil(() -> !swipe.isRefreshing()));
        // The extra idle shows that nothing is appended after the refresh; the list stays at the
        // first 10 rows.
        Site.idleFor(500);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("App Launch Party", text(0, 0, R.id.title));

        // Offline: the next page fails with the network text and its footer goes away.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network info, the next page load fails with the network toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list.scrollBy(0, 100000);
        assertTrue(Site.idleUntil(() -> "Problem Network Connection".equals(ShadowToast.getTextOfLatestToast())));
        // The failed page's footer has been removed, leaving the 10 loaded rows.
        assertEquals(10, list.getAdapter().getItemCount());
        // Back online, the same page 2 is asked again.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Scrolling up a little and then down again reaches the end anew, which triggers the retry
        // of page 2.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        assertTrue(Site.idleUntil(() -> list.getAdapter().getItemCount() == 20));
        assertEquals("Security Night Lisbon", text(0, 10, R.id.title));
    }

    @Test
    public void unreadablePageFailsAndDropsItsFooter() throws Exception {
        // Editorial's page 2 holds post 101 and post 100, which has no featured image.
        ((TabLayout) home().getView().findViewById(R.id.tabs)).getTabAt(1).select();
        assertTrue(Site.idleUntil(() -> "Reading habits are changing".equals(text(1, 0, R.id.title))));
        list(1).scrollBy(0, 100000);
        // The footer row appears at once, before the page fails.
        assertEquals(11, list(1).getAdapter().getItemCount());
        assertTrue(Site.idleUntil(() -> "Problem Network Connection".equals(ShadowToast.getTextOfLatestToast())));
        // After the failure the count is back to 10 and row 9 keeps the last title of page 1.
        assertEquals(10, list(1).getAdapter().getItemCount());
        assertEquals("DevFest Lisbon 2026", text(1, 9, R.id.title));
    }

    private Fragment home() {
        return activity.getSupportFragmentManager().findFragmentByTag("home");
    }

    private Fragment page(int i) {
        return home().getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
    }

    private RecyclerView list(int i) {
        Fragment f = page(i);
        // Returns null if the page fragment has not been created yet or has no view.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView);
    }

    private String text(int page, int row, int id) {
        RecyclerView list = list(page);
        RecyclerView.ViewHolder h = list == null ? null : list.findViewHolderForAdapterPosition(row);
        return h == null ? null : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        // Makes the private field readable from the test.
        f.setAccessible(true);
        return f;
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            // Wrapping the checked exception lets get be called inside idleUntil lambdas, which
            // cannot throw it.
            throw new AssertionError(e);
        }
    }
}
