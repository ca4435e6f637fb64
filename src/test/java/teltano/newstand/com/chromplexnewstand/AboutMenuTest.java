/*
 * Robolectric tests of MainActivity's menu. The first test opens About, checks the version text,
 * then opens each of the five site pages in turn. For each page it waits for the WebView to load
 * and checks the toolbar title and a snippet of the page. It then goes back and checks that the
 * fragment has been removed and the title is "About" again. The second test checks the feedback
 * mail intent. It also checks that rating opens the web page while only that is resolvable, and
 * the store link once the market intent also resolves.
 */
package teltano.newstand.com.chromplexnewstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import teltano.newstand.com.chromplexnewstand.ui.AboutActivity;
import teltano.newstand.com.chromplexnewstand.ui.MainActivity;

/**
 * The About screen from the menu with its five site pages and back, and the
 * feedback mail and rating menu items, with the web page when no store app takes the market link.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutMenuTest {
    /**
     * Built fresh for each test in setUp after Site.up(), so the two tests share no state.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Site.up();
        // With both permissions granted, MainActivity starts no permission request of its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs the full lifecycle up to resumed, so the menu items can be clicked straight
        // away.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aboutShowsVersionAndSitePages() throws Exception {
        shadowOf(main).clickMenuItem(R.id.about);
        // getNextStartedActivity takes the oldest started intent off the queue, so each call
        // returns a different one.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), open.getComponent().getClassName());
        // Built with the intent MainActivity actually started, so any extras it carries reach
        // AboutActivity.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        assertEquals("version App 1.0", ((TextView) about.findViewById(R.id.versi)).getText().toString());
        Toolbar toolbar = about.findViewById(R.id.toolbar);
        // Each row is the button to press, the toolbar title it should show, and a snippet the
        // loaded HTML must contain.
        Object[][] pages = {
            {R.id.btnteam, "Our Team", "We are a small team of editors"},
            {R.id.btnofuse, "Term Of Service", "By using this app you agree"},
            {R.id.btnsource, "Open Source License", "licensed under the Apache License 2.0"},
            {R.id.btnprivacy, "Privacy Policy", "We collect no personal data"},
            {R.id.btncontact, "Contact Us", "news@newsportal.example"},
        };
        for (Object[] page : pages) {
            about.findViewById((Integer) page[0]).performClick();
            // The page loads asynchronously, so the test waits until the content WebView exists
            // and has received its HTML before asserting.
            Site.idleUntil(() -> about.findViewById(R.id.content) != null
                    && shadowOf((WebView) about.findViewById(R.id.content)).getLastLoadDataWithBaseURL() != null);
            assertEquals(page[1], toolbar.getTitle().toString());
            ShadowWebView.LoadDataWithBaseURL shown =
                    shadowOf((WebView) about.findViewById(R.id.content)).getLastLoadDataWithBaseURL();
            // The message includes the title and the full HTML, so a failing page can be seen in
            // the test output.
            assertTrue(page[1] + ": " + shown.data, shown.data.contains((String) page[2]));
            // Back should pop the page fragment from frameMain and restore the "About" title
            // without closing the activity.
            about.onBackPressed();
            Site.idleFor(50);
            assertNull(about.getSupportFragmentManager().findFragmentById(R.id.frameMain));
            assertEquals("About", toolbar.getTitle().toString());
        }
        // After five pages opened and closed, the activity must still be running; only one more
        // back finishes it.
        assertFalse(about.isFinishing());
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackMailAndRatingFallsBackToWebPage() {
        shadowOf(main).clickMenuItem(R.id.feedback);
        // The started intent is a wrapper, and the mail intent itself is read from its
        // EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:hubungi%40newsroom.example?subject=Feedback%20for%20Newsroom&body=", mail.getDataString());

        // With this check on, startActivity throws when no activity resolves the intent, the same
        // as on a device. This is what makes the fallback testable.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=teltano.newstand.com.chromplexnewstand";
        // Only the web link resolves here, so the rating item must fall back to it.
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        shadowOf(main).clickMenuItem(R.id.ratting);
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());

        String market = "market://details?id=teltano.newstand.com.chromplexnewstand";
        // Once the market link resolves too, it should be opened with FLAG_ACTIVITY_NO_HISTORY.
        // The final assertNull checks that no web fallback started as well.
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse(market)));
        shadowOf(main).clickMenuItem(R.id.ratting);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(market, store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Lets an app on the device take intent. */
    private static void resolvable(Intent intent) {
        // Adds an empty ResolveInfo for this intent to the shadow package manager, so
        // startActivity finds a match.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(intent, new ResolveInfo());
    }
}
