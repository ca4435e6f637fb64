/*
 * Hosts the main screen: a bottom bar that switches between four fragments stacked in frameMain, a
 * header whose KenBurnsView cycles through featured images loaded from the server, and an options
 * menu for about, search, feedback and rating. handleFragment adds each fragment once under its
 * tag and afterwards only shows or hides them. mSelectedItem tracks the chosen tab, so back first
 * returns to home. Home_Fragment reports pager changes through pagerSeleceted, which recolours the
 * header and plays circular reveals. Launch intents carrying an id extra or an ACTION_VIEW link
 * open DetailActivity.
 */
package teltano.newstand.com.chromplexnewstand.ui;

import android.Manifest;
import android.animation.Animator;
import android.app.FragmentManager;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.widget.LinearLayout;

import teltano.newstand.com.chromplexnewstand.R;
import teltano.newstand.com.chromplexnewstand.manage.PermissionUtils;
import teltano.newstand.com.chromplexnewstand.network.connection.HandlingBaseConnection;
import teltano.newstand.com.chromplexnewstand.network.rest.RestClient;
import teltano.newstand.com.chromplexnewstand.ui.fragment.Bookmarks_Fragment;
import teltano.newstand.com.chromplexnewstand.ui.fragment.History_Fragment;
import teltano.newstand.com.chromplexnewstand.ui.fragment.HomeEvent_Fragment;
import teltano.newstand.com.chromplexnewstand.ui.fragment.Home_Fragment;

import com.bumptech.glide.Glide;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.Transition;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing ViewPagerCallBack is what lets Home_Fragment call pagerSeleceted on this activity.
 */
public class MainActivity extends AppCompatActivity implements Home_Fragment.ViewPagerCallBack {




    /**
     * The header image request that getDataImagehome enqueues; its answer reaches setImageHome.
     */
    Call<ResponseBody> call;
  private Bookmarks_Fragment bookmarks_fragment; private Home_Fragment home_fragment; private History_Fragment history_fragment;
    private HomeEvent_Fragment homeEvent_fragment;
    private BottomNavigationView bottomView;
    View imageGradient;
    KenBurnsView imagehome;
    private LinearLayout circlecenter;
    private CollapsingToolbarLayout colltoolbar;
    Toolbar toolbar;
    /**
     * Holds the colour of the current pager page; it starts as colortab1C in onCreate and is
     * rewritten on each pagerSeleceted call.
     */
    public int colorSelected;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must come before getDataImagehome and the bottomView calls below, since the fields they
        // use are only set here.
        initUI();


         toolbar= findViewById(R.id.toolbar);
        toolbar.setTitle(" ");
        setSupportActionBar(toolbar);
        // The request is asynchronous, so the header stays empty until the server answers with at
        // least one image.
        getDataImagehome();
        bottomView.getMenu().findItem(R.id.home).setChecked(true);

        bottomView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Recorded so that onBackPressed can tell whether a tab other than home is
                // selected.
                mSelectedItem=item.getItemId();

                handleFragment(item.getItemId());
                return true;
            }
        });

       // Both launch paths, a notification extra and an ACTION_VIEW link, open DetailActivity;
       // onNewIntent is called by hand because the system only delivers later intents to it. A
       // recreated activity has opened it already.
       if (savedInstanceState == null) {
           fromNotification();

           onNewIntent(getIntent());
       }

        // Both permissions are requested together under request code 1.
        PermissionUtils.requestPermission(this, 1, Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        colorSelected=getResources().getColor(R.color.colortab1C);
        // After recreation the fragments the manager restored are taken up again under their tags.
        home_fragment = restored("home", new Home_Fragment());
        history_fragment = restored("history", new History_Fragment());
        bookmarks_fragment = restored("bookmarks", new Bookmarks_Fragment());
        homeEvent_fragment=restored("homeevent", new HomeEvent_Fragment());

        // After recreation the manager has already restored the fragments with their shown or
        // hidden state, so only a first creation picks home.
        if(savedInstanceState == null) {
            handleFragment(R.id.home);
        }

    }
    /**
     * The fragment added under tag, or created when there is none.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restored(String tag, T created) {
        // The cast is unchecked: whatever fragment sits under the tag is taken as T, and created
        // is dropped when one is found.
        Fragment added = getSupportFragmentManager().findFragmentByTag(tag);
        return added != null ? (T) added : created;
    }

    /**
     * Builds one transaction that shows the fragment for id and hides the rest; ids other than the
     * four cases commit nothing. Example: on a fresh start home is added under "home"; choosing
     * event then hides home and adds homeevent; choosing home again takes the isAdded branch,
     * which shows home and hides the other three.
     */
    private void handleFragment(int id){
        FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
        switch(id){
            case R.id.history:
                if (history_fragment.isAdded()){
                    ft.show(history_fragment);ft.hide(home_fragment);ft.hide(bookmarks_fragment);ft.hide(homeEvent_fragment);
                    ft.commit();
                }else{
                    if(bookmarks_fragment.isAdded()){ft.hide(bookmarks_fragment);}if(home_fragment.isAdded()){ft.hide(home_fragment);}if(homeEvent_fragment.isAdded()){ft.hide(homeEvent_fragment);}
                    // The tag must match the one passed to restored in onCreate; otherwise a
                    // recreated activity would not find this fragment and would add a second one.
                    ft.add(R.id.frameMain,history_fragment,"history");
                    // Allowing state loss lets the add go through even after the state has been
                    // saved, but such a change can be dropped if the activity is recreated.
                    ft.commitAllowingStateLoss();
                    ft.show(history_fragment);
                }
                break;

            case R.id.home:
                if (home_fragment.isAdded()){
                    ft.show(home_fragment);ft.hide(history_fragment);ft.hide(bookmarks_fragment);ft.hide(homeEvent_fragment);ft.commit();
                }else{
                    if(history_fragment.isAdded()){ft.hide(history_fragment);}if(bookmarks_fragment.isAdded()){ft.hide(bookmarks_fragment);}if(homeEvent_fragment.isAdded()){ft.hide(homeEvent_fragment);}
                    ft.add(R.id.frameMain,home_fragment,"home");
                    ft.commitAllowingStateLoss();
                    ft.show(home_fragment);
                }
                break;

            case R.id.bookmarks:
                if (bookmarks_fragment.isAdded()){
                    ft.show(bookmarks_fragment);ft.hide(history_fragment);ft.hide(home_fragment);ft.hide(homeEvent_fragment);ft.commit();
                }else{
                    if(history_fragment.isAdded()){ft.hide(history_fragment);}if(home_fragment.isAdded()){ft.hide(home_fragment);}if(homeEvent_fragment.isAdded()){ft.hide(homeEvent_fragment);}
                    ft.add(R.id.frameMain,bookmarks_fragment,"bookmarks");
                    ft.commitAllowingStateLoss();
                    ft.show(bookmarks_fragment);
                }
                break;

            case R.id.event:
                if (homeEvent_fragment.isAdded()){
                    ft.show(homeEvent_fragment);ft.hide(home_fragment);ft.hide(bookmarks_fragment);ft.hide(history_fragment);ft.commit();
                }else{
                    if(home_fragment.isAdded()){ft.hide(home_fragment);}if(bookmarks_fragment.isAdded()){ft.hide(bookmarks_fragment);}if(history_fragment.isAdded()){ft.hide(history_fragment);}
                    ft.add(R.id.frameMain,homeEvent_fragment,"homeevent");
                    ft.commitAllowingStateLoss();
                    ft.show(homeEvent_fragment);
                }
                break;
            default:

                break;
        }
    }


/**
 * Assigns every view field except toolbar, which onCreate looks up after this call.
 */
void    initUI(){
  imageGradient =findViewById(R.id.imageGradiend);
    imagehome= findViewById(R.id.imagehome);
    circlecenter= findViewById(R.id.laycirlcecenter);
     colltoolbar=findViewById(R.id.collapsing_toolbar);
        bottomView = findViewById(R.id.bottom_navigation);
    }

/**
 * Starts on home to match the menu item that onCreate checks.
 */
int  mSelectedItem=R.id.home;
    @Override
    public void onBackPressed() {

        // From any other tab, back returns to home and checks its item instead of leaving. From
        // home, the branches read the platform FragmentManager, not the support one that
        // handleFragment uses; when its stack is empty the default back runs.
        if (mSelectedItem!=R.id.home){
            mSelectedItem=R.id.home;
            handleFragment(R.id.home);
            bottomView.getMenu().findItem(R.id.home).setChecked(true);
        }else {
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else if (getFragmentManager().getBackStackEntryCount() == 1) {
                getFragmentManager().popBackStack();

            } else {
                getFragmentManager().popBackStack();
            }
        }


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case breaks out to the superclass call, so the value returned is always the
        // superclass result.
        switch (item.getItemId()) {
            case R.id.about:
                Intent aboutIntent=new Intent(this,AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.action_search:
                item.expandActionView();
                // The collapse listener is set when the item is first selected; when the search
                // view later collapses, it pops everything on the platform back stack.
                MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        getFragmentManager().popBackStack(null,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        return true;
                    }
                });

                SearchView searchview = (SearchView) MenuItemCompat.getActionView(item);
                //get the searchable service

                SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                // Takes the searchable configuration declared for this activity's component.
                searchview.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    // Hides the keyboard and opens TagActivity with the text under "query",
                    // then rebuilds the menu. Returning false leaves the SearchView's own handling
                    // in place.
                    @Override public boolean onQueryTextSubmit(String query) {

                        getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        Intent intent = new Intent(MainActivity.this, TagActivity.class);
                        Bundle extras = new Bundle();

                        extras.putString("query", query);

                        intent.putExtras(extras);
                        startActivity(intent);
                        invalidateOptionsMenu();

                        return false;
                    }

                    @Override public boolean onQueryTextChange(String newText) {
                        return false;
                    }
                });
                break;

            case R.id.feedback:
                // Builds a mailto URI with the recipient, subject and an empty body each encoded,
                // then lets the user pick a mail app through a chooser.
                Intent send = new Intent(Intent.ACTION_SENDTO);
                String uriText = "mailto:" + Uri.encode("hubungi@newsroom.example") +
                        "?subject=" + Uri.encode("Feedback for Newsroom") +
                        "&body=" + Uri.encode("") ;
                Uri uri = Uri.parse(uriText);

                send.setData(uri);
                startActivity(Intent.createChooser(send, "Send mail..."));
                break;

            case R.id.ratting:
                Uri uris = Uri.parse("market://details?id=teltano.newstand.com.chromplexnewstand");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uris);
                // Opens the store listing as a separate document in its own task and keeps it out
                // of the history.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=teltano.newstand.com.chromplexnewstand")));
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Index of the header image on display; it keeps its value across calls to setImageHome.
     */
    int data=0;
    /**
     * Loads url[data] right away, then steps to the next image at the end of each Ken Burns
     * transition. An empty list makes url.get throw; when getDataImagehome is the caller, its
     * catch swallows that exception.
     */
    public void setImageHome(ArrayList<String> url) {
        Glide.with(this).load(url.get(data)).into(imagehome);
        imagehome.setTransitionListener(new KenBurnsView.TransitionListener() {

            @Override
            public void onTransitionStart(Transition transition) {
            }
            @Override
            public void onTransitionEnd(Transition transition) {
               // Wraps around after the last image: with three URLs the index runs 0, 1, 2, 0, and
               // so on.
               if(data==url.size()-1){
                   data=0;
               }
                else{
                   data=data+1;
               }
                Glide.with(getApplicationContext()).load(url.get(data)).into(imagehome);

            }
        });

    }


void viewCircularAnim(){
    // Below Lollipop nothing animates, because circular reveal needs API 21.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Reveals the gradient from a point 50 px above its bottom centre. For a 400×300 view, cx
        // is 200, cy is 300, the centre is (200, 250) and the radius is hypot(200, 300) ≈ 360.6.
        // Before layout the measured sizes are zero, which gives a zero radius.
        int cx = imageGradient.getMeasuredWidth() / 2;
        int cy = imageGradient.getMeasuredHeight();

// get the final radius for the clipping circle
        float finalRadius = (float) Math.hypot(cx, cy);

// create the animator for this view (the start radius is zero)
        Animator anim =
                ViewAnimationUtils.createCircularReveal(imageGradient, cx, cy-50, 0, finalRadius);


        // The circle grows from its own centre to half its diagonal; a 100×100 view gives
        // hypot(50, 50) ≈ 70.7.
        int cxs = circlecenter.getMeasuredWidth() / 2;
        int cys = circlecenter.getMeasuredHeight() / 2;



// get the final radius for the clipping circle
        float finalRadiuss = (float) Math.hypot(cxs, cys);


        Animator animcenter =
                ViewAnimationUtils.createCircularReveal(circlecenter, cxs, cys, 0, finalRadiuss);
        anim.setDuration(500);
        animcenter.setDuration(500);

        // Both reveals start together and last 500 ms each.
        anim.start();
        animcenter.start();

    }

}
    /**
     * Fetches the content list for AllContent(1) and collects one image URL per post from
     * featured_image.attachment_meta.sizes, using medium_large and falling back to medium. A post
     * missing any of these keys throws, and the whole batch is dropped. Unsuccessful responses and
     * failures change nothing.
     */
    void getDataImagehome(){

        RestClient.ApiInterface service = RestClient.getClient(this);
        call = service.getAllcontent(new HandlingBaseConnection().AllContent(1));
        call.enqueue(new Callback<ResponseBody>() {
            @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        ArrayList<String> imagestring = new ArrayList<String>();
                        // The body can be read only once, so it is turned into a string before
                        // parsing.
                        String responsedata = response.body().string();
                        JSONArray jsonArray = new JSONArray(responsedata);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            JSONObject featuredimage = jsonObject.getJSONObject("featured_image");
                            JSONObject attachmentMetaObject = featuredimage.getJSONObject("attachment_meta");
                            JSONObject sizesObject = attachmentMetaObject.getJSONObject("sizes");
                            JSONObject sizeObject;
                            try {
                                //Getting medium_large image size
                                sizeObject = sizesObject.getJSONObject("medium_large");
                            } catch (Exception e) {
                                //If medium_large image size is not exist. Getting medium image size.
                                sizeObject=sizesObject.getJSONObject("medium");
                            }
                            String contentimage = sizeObject.getString("url");

                            imagestring.add(contentimage);

                        }


                        setImageHome(imagestring);


                    }


                } catch (Exception ignored) {

                }
            }

            @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

}


/*
FOR NOTIFICATION AND INTENT PURPOSE
 */


    @Override protected void onNewIntent(Intent intent) {
        // Takes everything after the first case-sensitive "ID" in the data string as the post id;
        // for example, "xID42" ends the match at index 3, which gives "42". With no "ID", find
        // returns false, end() throws, and the catch means nothing is opened. The local data hides
        // the image index field.
        String action = intent.getAction();
        String data = intent.getDataString();
       if(Intent.ACTION_VIEW.equals(action)&&data!=null) {
           try {
               Pattern p = Pattern.compile("ID");
               Matcher matcher = p.matcher(data);
               matcher.find();
               int index = matcher.end();
               data = data.substring(index, data.length());
               setContent(data);
           }catch (Exception ignored){

           }
       }

    }


    /**
     * Opens DetailActivity with the id and an empty image extra.
     */
    void setContent(String id){
        Intent intent=new Intent(this,DetailActivity.class);
        Bundle extras=new Bundle();
        extras.putString("id",id);
        extras.putString("image","");
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Positions 0 to 4 each pick their tab's colour, circle and gradient, and 5 reuses tab 1's.
     * Any other position skips the switch but still plays the reveal. Any exception, including one
     * from the animation, is swallowed.
     */
    @Override public void pagerSeleceted(int position) {


        try {
        switch (position){
            case 0:
                colorSelected=getResources().getColor(R.color.colortab1C);
                circlecenter.setBackgroundResource(R.drawable.circle_tab1);
                imageGradient.setBackgroundResource(R.drawable.gradienttab1);

                // The collapsing toolbar's scrim takes the same colour, so it matches the page
                // when collapsed.
                colltoolbar.setContentScrimColor(colorSelected);
                break;
            case 1:
                colorSelected=getResources().getColor(R.color.colortab2C);
                circlecenter.setBackgroundResource(R.drawable.circle_tab2);
                imageGradient.setBackgroundResource(R.drawable.gradienttab2);

                colltoolbar.setContentScrimColor(colorSelected);
                break;
            case 2:
                colorSelected=getResources().getColor(R.color.colortab3C);
                circlecenter.setBackgroundResource(R.drawable.circle_tab3);
                imageGradient.setBackgroundResource(R.drawable.gradienttab3);

                colltoolbar.setContentScrimColor(colorSelected);
                break;

            case 3:
                colorSelected=getResources().getColor(R.color.colortab4C);
                circlecenter.setBackgroundResource(R.drawable.circle_tab4);
                imageGradient.setBackgroundResource(R.drawable.gradienttab4);

                colltoolbar.setContentScrimColor(colorSelected);
                break;
                case 4:
                colorSelected=getResources().getColor(R.color.colortab5C);
                circlecenter.setBackgroundResource(R.drawable.circle_tab5);
                imageGradient.setBackgroundResource(R.drawable.gradienttab5);
                colltoolbar.setContentScrimColor(colorSelected);

                break;
            case 5:
                colorSelected=getResources().getColor(R.color.colortab1C);
                circlecenter.setBackgroundResource(R.drawable.circle_tab1);
                imageGradient.setBackgroundResource(R.drawable.gradienttab1);
                colltoolbar.setContentScrimColor(colorSelected);

                break;

        }
        viewCircularAnim();
        }catch (Exception ignored){

        }

    }
    /*
    FOR NOTIFICATION
     */
    private void fromNotification(){
        // Acts only when the launch intent carries an "id" extra, and passes just that id on to
        // DetailActivity.
        if(getIntent().hasExtra("id")) {
            final String id = getIntent().getExtras().getString("id");
            Log.e("data",id);
            Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }
}
