/*
 * Checks, under Robolectric, two routes into an article. A push message handled by ServiceNotif
 * posts a notification whose tap intent carries the post id to MainActivity, which then starts
 * DetailActivity with that id. A VIEW link whose query ends in "ID<id>" makes MainActivity start
 * DetailActivity. The recreate test also shows that a tap intent is acted on once and not again
 * when the activity is rebuilt.
 */
package teltano.newstand.com.chromplexnewstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import com.google.firebase.messaging.RemoteMessage;

import teltano.newstand.com.chromplexnewstand.manage.notification.ServiceNotif;
import teltano.newstand.com.chromplexnewstand.ui.DetailActivity;
import teltano.newstand.com.chromplexnewstand.ui.MainActivity;

/**
 * A push message shown as a notification that opens the article through
 * MainActivity, and article links ending in "ID<id>" opening DetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationLinkTest {

    @Before
    public void setUp() throws Exception {
        // Site.up starts the site server only when nothing answers on port 443, so later tests
        // reuse the same process.
        Site.up();
        // With both permissions granted, MainActivity starts no permission request of its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void pushMessageNotifiesAndOpensArticle() {
        // setupService creates the service and runs its onCreate, so onMessageReceived runs on a
        // started service.
        ServiceNotif service = Robolectric.setupService(ServiceNotif.class);
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        service.onMessageReceived(new RemoteMessage(Map.of("id", "42"), "Big news", "Read all about it"));
        // The notification is read back by id 100; a message posted under another id would leave
        // this null, and the next line would fail.
        Notification shown = notifications.getNotification(100);
        assertEquals("Big news", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Read all about it", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gets back the Intent wrapped in the PendingIntent, which is what a tap
        // would deliver.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("42", tap.getStringExtra("id"));
        // Running setup with the tap intent drives MainActivity through create, start and resume,
        // where it forwards the id.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("42", open.getStringExtra("id"));

        // A second message before the first is tapped opens its own article.
        service.onMessageReceived(new RemoteMessage(Map.of("id", "43"), "More news", "Again"));
        // The id is still 100, so the second notification replaces the first, and its intent must
        // carry "43" rather than the earlier "42".
        assertEquals("43", shadowOf(notifications.getNotification(100).contentIntent).getSavedIntent().getStringExtra("id"));

        // Clearing first makes the size check below count only what the next two messages post.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage(Map.of("kind", "news"), "No id", "Body"));
        service.onMessageReceived(new RemoteMessage(Map.of("id", "43"), null, null));
        // Neither a message without an "id" entry nor one with a null title and body posts a
        // notification.
        assertEquals(0, notifications.size());
    }

    @Test
    public void recreatedMainActivityOpensTheArticleOnceAndKeepsOneTabShown() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("id", "42");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertEquals("42", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("id"));
        // recreate rebuilds the activity with the same intent, and the null check shows it does
        // not open the article a second time.
        MainActivity main = controller.recreate().get();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.event).performClick();
        // Idling the main looper lets the tab click's fragment transactions commit before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f);
            }
        }
        // Exactly one visible fragment, tagged "homeevent", shows that no restored fragment stays
        // shown beside the new one.
        assertEquals(1, shown.size());
        assertEquals("homeevent", shown.get(0).getTag());
    }

    @Test
    public void articleLinkOpensDetailByIdAndOtherLinksOpenNothing() {
        MainActivity main = launch("https://newsportal.example/2026/01/some-article/?ID42");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("42", open.getStringExtra("id"));
        // A link carries no image, so the extra is empty text rather than null.
        assertEquals("", open.getStringExtra("image"));
        // The link starts only one activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // A link without the "ID" suffix starts nothing.
        main = launch("https://newsportal.example/2026/01/some-article/");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * The explicit class name makes Robolectric build MainActivity with the VIEW action and the
     * link as its data.
     */
    private static MainActivity launch(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, view).setup().get();
    }
}
