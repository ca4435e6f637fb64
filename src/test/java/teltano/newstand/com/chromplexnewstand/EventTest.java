/*
 * Drives MainActivity's Event tab over entries written to content/event in
 * AppConfig.firebaseDatabase. Each event that put() writes has an id, title, date, start and end
 * time, and a register link that may be null; tearDown deletes every key in KEYS. The test checks
 * the "now" and "all" pages, found by their date argument. rows() forces each list to bind every
 * item, and detail() follows a row tap into a freshly set-up DetailActivity.
 */
package teltano.newstand.com.chromplexnewstand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import teltano.newstand.com.chromplexnewstand.manage.AppConfig;
import teltano.newstand.com.chromplexnewstand.ui.DetailActivity;
import teltano.newstand.com.chromplexnewstand.ui.MainActivity;

/**
 * The Event tab's "now" and "all" pages over content/event, their date order and
 * "not found", and a row opening DetailActivity with or without the Register button.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTest {
    /**
     * Every key put() is given in the test must be listed here, or tearDown leaves it in the
     * database that all tests share.
     */
    private static final String[] KEYS = {"evtest-apr", "evtest-dec", "evtest-bad", "evtest-mar", "evtest-now", "evtest-late"};

    @Before
    public void setUp() throws Exception {
        Site.up();
    }

    @After
    public void tearDown() {
        for (String key : KEYS) {
            // Setting a value to null deletes the key.
            AppConfig.firebaseDatabase.getReference("content/event").child(key).setValue(null);
        }
    }

    @Test
    public void eventTabListsSortedEventsAndOpensRegisterLink() throws Exception {
        put("evtest-apr", "109", "EvApril", "2030-04-01", null);
        put("evtest-dec", "110", "EvDecember", "2029-12-31", null);
        // This date is not in yyyy-MM-dd form and is expected at the end of the "all" order.
        put("evtest-bad", "111", "EvUndated", "01/05/2030", null);
        put("evtest-mar", "112", "EvMarch", "2030-03-01", null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.event).performClick();
        Site.idleFor(300);
        View now = page(main, "now");
        View all = page(main, "all");
        // None of these events falls on today, so "now" shows its not-found panel while "all"
        // lists them.
        assertEquals(View.VISIBLE, now.findViewById(R.id.linnotfound).getVisibility());
        assertEquals(View.GONE, all.findViewById(R.id.linnotfound).getVisibility());
        List<String> mine = titles(all);
        // retainAll drops any other events under content/event and keeps the list order of the
        // four written here.
        mine.retainAll(List.of("EvApril", "EvDecember", "EvUndated", "EvMarch"));
        // The three well-formed dates come in ascending order whatever order they were written in,
        // with the unparseable one last.
        assertEquals(List.of("EvDecember", "EvMarch", "EvApril", "EvUndated"), mine);
        // The stored yyyy-MM-dd date is shown with the full month name, a two-digit day and the
        // year.
        assertEquals("March 01, 2030", text(row(all, "EvMarch"), R.id.date));

        // Today's date in the same format the events use, so this event belongs on the "now" page.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        put("evtest-now", "108", "EvToday", today, "https://events.example/register/42");
        Site.idleFor(300);
        assertEquals(View.GONE, now.findViewById(R.id.linnotfound).getVisibility());
        // The event dated today is the only one on the "now" page.
        assertEquals(List.of("EvToday"), titles(now));

        row(now, "EvToday").performClick();
        DetailActivity detail = detail(main, "108");
        View register = detail.findViewById(R.id.btnRegister);
        assertEquals(View.VISIBLE, register.getVisibility());
        register.performClick();
        // The Register button starts a view intent whose data is the event's register value.
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://events.example/register/42", link.getDataString());

        row(all, "EvMarch").performClick();
        // An event stored with a null register keeps the button hidden.
        assertEquals(View.GONE, detail(main, "112").findViewById(R.id.btnRegister).getVisibility());

        // Once the tab is gone its pages no longer follow the events.
        RecyclerView list = all.findViewById(R.id.recyclerView);
        // The count is taken before the activity is destroyed and must not change after a new
        // event is written.
        int shown = list.getAdapter().getItemCount();
        controller.pause().stop().destroy();
        put("evtest-late", "113", "EvLate", "2030-05-01", null);
        Site.idleFor(100);
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    /** The DetailActivity a row tap started, checked to be for the event id. */
    private static DetailActivity detail(MainActivity main, String id) {
        // Asserts that the intent targets DetailActivity and carries the expected id, then sets up
        // a new DetailActivity from that same intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("id"));
        return Robolectric.buildActivity(DetailActivity.class, open).setup().get();
    }

    private static void put(String key, String id, String title, String date, String register) {
        // Map.of rejects null values, so the fixed fields go into a HashMap copy and register,
        // which may be null, is added with put.
        Map<String, Object> event = new HashMap<>(Map.of("id", id, "title", title, "date", date,
                "timestart", "09:00", "timeend", "11:00"));
        event.put("register", register);
        AppConfig.firebaseDatabase.getReference("content/event").child(key).setValue(event);
    }

    /** The view of the Event tab's page whose filter is date. */
    private static View page(MainActivity main, String date) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("homeevent");
        // Scans the child fragments of "homeevent" for the one whose "date" argument matches; with
        // no match, an AssertionError is thrown.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (date.equals(f.getArguments().getString("date"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + date);
    }

    /** The rows of a page's list, laid out tall enough to bind every event. */
    private static List<View> rows(View page) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // A 20000-pixel height lets the RecyclerView lay out every row rather than only those that
        // fit a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        // Fails if any item was left unbound, so titles() and row() always see the whole list.
        assertEquals(list.getAdapter().getItemCount(), rows.size());
        return rows;
    }

    private static List<String> titles(View page) {
        return rows(page).stream().map(row -> text(row, R.id.title)).collect(Collectors.toList());
    }

    private static View row(View page, String title) {
        // indexOf gives -1 for a missing title, so get throws rather than return a wrong row.
        return rows(page).get(titles(page).indexOf(title));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
