/*
 * Robolectric tests of the two routes into TagActivity: a tag tapped in DetailActivity's tag grid,
 * and a query submitted through MainActivity's search action. Both routes use open, which takes
 * the next started intent, checks that it targets TagActivity and builds that activity. Results
 * come from the local site server, so each check on loaded content waits in Site.idleUntil, which
 * runs the main looper until the condition holds or twenty seconds pass. Scrolling to the end of
 * the list starts the next page's load, and the bottom progress bar shows while it runs.
 */
package teltano.newstand.com.chromplexnewstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import teltano.newstand.com.chromplexnewstand.ui.DetailActivity;
import teltano.newstand.com.chromplexnewstand.ui.MainActivity;
import teltano.newstand.com.chromplexnewstand.ui.TagActivity;

/**
 * A tag tapped in DetailActivity and a search submitted from MainActivity's menu
 * open TagActivity, which lists the posts found, loads further pages at the end of the list and
 * shows "Not Found" when nothing matches.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTagTest {

    @Before
    public void setUp() throws Exception {
        // Each test needs the site server reachable before any activity starts loading.
        Site.up();
    }

    @Test
    public void tagTapClosesDetailAndListsPostsForTag() throws Exception {
        // Post 104 is opened with empty image text, and its tags come from the server, hence the
        // wait for three grid children.
        Intent open = new Intent().putExtra("id", "104").putExtra("image", "");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        ViewGroup tags = detail.findViewById(R.id.gridtag);
        assertTrue(Site.idleUntil(() -> tags.getChildCount() == 3));
        for (int i = 0; i < 3; i++) {
            // Clicks only the grid child whose label reads "event".
            if ("event".contentEquals(((TextView) tags.getChildAt(i).findViewById(R.id.btntag)).getText())) {
                tags.getChildAt(i).performClick();
            }
        }
        // Tapping a tag finishes DetailActivity as it starts TagActivity.
        assertTrue(detail.isFinishing());
        TagActivity tag = open(detail);
        // The tapped tag becomes the toolbar title.
        assertEquals("event", ((Toolbar) tag.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = tag.findViewById(R.id.recyclerView);
        assertTrue(Site.idleUntil(() -> "App Launch Party".equals(text(list, 0))));
        // Ten posts say "event"; the end of the list asks for page 2, which is empty.
        View bottom = tag.findViewById(R.id.progressbarbottom);
        // A scroll far past the content reaches the end and starts the page 2 load at once, so the
        // bar is visible before any idling.
        list.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertTrue(Site.idleUntil(() -> bottom.getVisibility() == View.GONE));
        // Page 2 adds nothing, so the count stays at the first page's ten.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, tag.findViewById(R.id.linnotfound).getVisibility());

        // A view the grid recycles for another position shows and opens that position's tag.
        ListAdapter adapter = ((GridView) tags).getAdapter();
        // Asks for position 1 while passing in the view built for position 0, as a grid does when
        // it reuses a row; the result must show and open position 1's tag, not the old one.
        View recycled = adapter.getView(1, adapter.getView(0, null, tags), tags);
        String second = ((TextView) tags.getChildAt(1).findViewById(R.id.btntag)).getText().toString();
        assertEquals(second, ((TextView) recycled.findViewById(R.id.btntag)).getText().toString());
        recycled.findViewById(R.id.cardview).performClick();
        // The tag reaches the next activity as its "query" extra.
        assertEquals(second, shadowOf(detail).getNextStartedActivity().getStringExtra("query"));
    }

    @Test
    public void searchSubmitListsAndPagesResults() throws Exception {
        // "Story 1" is in posts 101 and 110 to 119: ten on page 1, 101 alone on page 2.
        TagActivity tag = search("Story 1");
        assertEquals("Story 1", ((Toolbar) tag.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = tag.findViewById(R.id.recyclerView);
        assertTrue(Site.idleUntil(() -> "Building a RecyclerView adapter".equals(text(list, 0))));
        View bottom = tag.findViewById(R.id.progressbarbottom);
        list.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // Page 2 adds the one remaining result, giving eleven rows.
        assertTrue(Site.idleUntil(() -> list.getAdapter().getItemCount() == 11 && bottom.getVisibility() == View.GONE));
        // Scrolls again so the eleventh row gets a view holder before its title is read.
        list.scrollBy(0, 100000);
        assertEquals("Why open standards still matter", text(list, 10));
    }

    @Test
    public void searchWithoutResultsShowsNotFound() throws Exception {
        TagActivity tag = search("zzqx");
        // A search with no matches shows a "Not Found" toast and the not-found layout, and hides
        // the main progress bar.
        assertTrue(Site.idleUntil(() -> "Not Found".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, tag.findViewById(R.id.linnotfound).getVisibility());
        assertEquals(View.GONE, tag.findViewById(R.id.progressbar).getVisibility());
    }

    private static TagActivity search(String text) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper for 200 ms so that posted start-up work has run before the menu is
        // used.
        Site.idleFor(200);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_search);
        // Performs the search action before the query is set; setQuery with submit set to true
        // then sends the query as if it had been entered.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        ((SearchView) item.getActionView()).setQuery(text, true);
        return open(main);
    }

    private static TagActivity open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(TagActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TagActivity.class, next).setup().get();
    }

    /**
     * Gives the title shown in a row's view holder, or null while that row has no view, so
     * idleUntil can poll it before the list has loaded.
     */
    private static String text(RecyclerView list, int row) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(row);
        return h == null ? null : ((TextView) h.itemView.findViewById(R.id.title)).getText().toString();
    }
}
