/*
 * Shows an About screen whose sub pages open inside frameMain while the toolbar title follows
 * whichever page is on top. onCreate sets up the toolbar with a back arrow, looks up the views
 * through initUI and prints the app version. onStart gives each button a handler that sets the
 * title, swaps in a TeamFragment and records the swap on the back stack under that title.
 * onBackPressed pops the stack and takes the title back from the entry that is then on top.
 */
package teltano.newstand.com.chromplexnewstand.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import teltano.newstand.com.chromplexnewstand.R;
import teltano.newstand.com.chromplexnewstand.manage.VersionName;
import teltano.newstand.com.chromplexnewstand.network.connection.HandlingBaseConnection;
import teltano.newstand.com.chromplexnewstand.ui.fragment.TeamFragment;

public class AboutActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate; onBackPressed and every button handler use it to set the title.
     */
    Toolbar toolbar;
    /**
     * Stay null until initUI runs, and onStart needs all five, so initUI must run in onCreate
     * first.
     */
    Button team,ofuse,privacy,contact,source;
    TextView versi;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbar= findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setTitle("About");
        // The arrow goes through onBackPressed, so it pops sub pages and restores titles the same
        // way the system back key does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must run before the next line, because versi is only assigned inside initUI.
        initUI();
        versi.setText("version App " +new VersionName().getVersionName(this));

    }
    /**
     * Only looks up views; it sets no listeners, because onStart does that.
     */
    void initUI(){
        team= findViewById(R.id.btnteam);
        ofuse= findViewById(R.id.btnofuse);
         source= findViewById(R.id.btnsource);
        privacy= findViewById(R.id.btnprivacy);
        contact= findViewById(R.id.btncontact);
        versi= findViewById(R.id.versi);
    }

    @Override
    public void onBackPressed() {
        // Each sub page overwrote the title, so it is reset before the pop, and after it takes
        // the title the page under it was added with; with an empty back stack the activity just
        // finishes.
        toolbar.setTitle("About");
        super.onBackPressed();
        // FragmentActivity pops the support back stack at once, so this count no longer includes
        // the removed entry; for example, after Our Team then Privacy Policy a back press leaves a
        // count of 1, and entry 0's name "Our Team" becomes the title again.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            toolbar.setTitle(getSupportFragmentManager().getBackStackEntryAt(count - 1).getName());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are attached in onStart, so they are set again each time the activity returns
        // to the foreground, and each set replaces the previous listener.
        team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar.setTitle("Our Team");
                // TeamFragment serves all five pages, and only the HandlingBaseConnection argument
                // differs; the back stack entry, named by the title, lets back return to the
                // previous page.
                getSupportFragmentManager().beginTransaction().replace(R.id.frameMain,
                        TeamFragment.newInstance(new HandlingBaseConnection().team())).
                        addToBackStack(toolbar.getTitle().toString()).commit();

            }
        });

        // Follows the same steps as the team handler: the title is set first, because
        // addToBackStack reads it back as the entry name that onBackPressed later restores.
        ofuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar.setTitle("Term Of Service");
                getSupportFragmentManager().beginTransaction().replace(R.id.frameMain,
                        TeamFragment.newInstance(new HandlingBaseConnection().termofservice())).
                        addToBackStack(toolbar.getTitle().toString()).commit();
            }
        });

        // Same pattern; the stored name "Open Source License" is what the toolbar shows again when
        // back returns to this page.
        source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar.setTitle("Open Source License");
                getSupportFragmentManager().beginTransaction().replace(R.id.frameMain,
                        TeamFragment.newInstance(new HandlingBaseConnection().mobilelicense())).
                        addToBackStack(toolbar.getTitle().toString()).commit();
            }
        });
        // Same pattern, with the privacy policy value as the fragment argument.
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar.setTitle("Privacy Policy");
                getSupportFragmentManager().beginTransaction().replace(R.id.frameMain,
                        TeamFragment.newInstance(new HandlingBaseConnection().privacypolicy())).
                        addToBackStack(toolbar.getTitle().toString()).commit();
            }
        });
        // Same pattern; opening pages one after another stacks them, so back walks through them in
        // reverse before the activity closes.
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar.setTitle("Contact Us");
                getSupportFragmentManager().beginTransaction().replace(R.id.frameMain,
                        TeamFragment.newInstance(new HandlingBaseConnection().contactus())).
                        addToBackStack(toolbar.getTitle().toString()).commit();
            }
        });
    }
}
