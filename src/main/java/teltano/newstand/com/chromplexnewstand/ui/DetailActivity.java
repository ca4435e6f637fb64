/*
 * Shows one news article and lets the reader share, bookmark and resize it. onCreate reads the
 * article id, and optionally an image and a register link, from the launching intent. It then sets
 * up two Firebase references keyed by the device and starts a Retrofit request for the article's
 * JSON. When the response arrives, onResponse fills the header views, renders the HTML body in the
 * WebView, writes a history entry, starts an App Indexing view action and watches the article's
 * bookmark node. Until then, statusshare stays 0, and the share button and the bookmark item
 * refuse to act. setDataMore fills three related-article cards, each of which opens another
 * instance of this screen.
 */
package teltano.newstand.com.chromplexnewstand.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import teltano.newstand.com.chromplexnewstand.R;
import teltano.newstand.com.chromplexnewstand.adapter.Tag_Adapter;
import teltano.newstand.com.chromplexnewstand.item.Dashboard_Item;
import teltano.newstand.com.chromplexnewstand.item.Tag_Item;
import teltano.newstand.com.chromplexnewstand.manage.AppConfig;
import teltano.newstand.com.chromplexnewstand.manage.CSSContentControl;
import teltano.newstand.com.chromplexnewstand.manage.CSSContentControlLarge;
import teltano.newstand.com.chromplexnewstand.manage.CSSContentControlSmall;
import teltano.newstand.com.chromplexnewstand.manage.DeviceOnly;
import teltano.newstand.com.chromplexnewstand.manipulation.DetectDate;
import teltano.newstand.com.chromplexnewstand.manipulation.GridViewCustom;
import teltano.newstand.com.chromplexnewstand.network.MoreActicleUtil;
import teltano.newstand.com.chromplexnewstand.network.RetrofitError;
import teltano.newstand.com.chromplexnewstand.network.connection.CacheConnection;
import teltano.newstand.com.chromplexnewstand.network.rest.RestClient;
import teltano.newstand.com.chromplexnewstand.ui.fragment.Fragment_OpenImage;

import com.bumptech.glide.Glide;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    TextView title, date, author, category,in,tag;
    ImageView image;
    WebView content;
    private Button btnRegister;
    /**
     * imagedata comes from the intent extra, or from the response's featured image when no extra
     * was given. The string fields below it are filled only by onResponse. linkcontent is the text
     * shared by the share button.
     */
    String id, imagedata="", contenttitle, contentdata, contentdate, authordata, categorydata, linkcontent, registerUrl;
    ProgressBar progressBarcontent;
    FloatingActionButton fabshare;
    NestedScrollView scrollview;
    GridViewCustom layouttag;
    /**
     * statusshare becomes 1 once the response has been parsed and the views filled. statusbookmark
     * mirrors whether this article has a bookmark node, as reported by the child listener.
     * statuscheck is the checked position in the font popup: 0 small, 1 normal (the start value),
     * 2 large.
     */
    int statusshare = 0, statuscheck = 1, statusbookmark = 0;
    /**
     * fir is the device's bookmark root and firhistory its history root; articles are stored under
     * both as children keyed by their id.
     */
    DatabaseReference fir,firhistory;
    private GoogleApiClient mClient;
    private Uri mUrl;
    String mTitle,mDescription;
    /**
     * The pending request is kept so that onDestroy can cancel it.
     */
    private Call<ResponseBody> call;
    private RestClient.ApiInterface service;

    /**
     * Captured in onCreateOptionsMenu so the bookmark listener can change the icon of its second
     * item.
     */
    private Menu menu;
    private Query queryRef;
    private ChildEventListener bookmarkListener;
    /**
     * All references come from the single database instance held by AppConfig.
     */
    FirebaseDatabase firebaseDatabase = AppConfig.firebaseDatabase;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        service = RestClient.getClient(getApplicationContext());

        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        try {
            // The node paths come from the phone model and IMEI. If reading either throws, the
            // catch builds the paths from the getModelSmartphoneError and getImeiError values, so
            // the references are still set.
            fir = firebaseDatabase.getReference(new CacheConnection().getFirBookmark(new DeviceOnly(this).getModelSmartphone(), new DeviceOnly(this).getImei()));
            firhistory = firebaseDatabase.getReference(new CacheConnection().getFirHistory(new DeviceOnly(this).getModelSmartphone(), new DeviceOnly(this).getImei()));
        } catch (Exception e) {
            fir = firebaseDatabase.getReference(new CacheConnection().getFirBookmark(new DeviceOnly(this).getModelSmartphoneError(), new DeviceOnly(this).getImeiError()));
            firhistory = firebaseDatabase.getReference(new CacheConnection().getFirHistory(new DeviceOnly(this).getModelSmartphoneError(), new DeviceOnly(this).getImeiError()));

        }

        // initUI must run before the extras are read, because the register button and the image
        // view are used right after.
        initUI();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getSupportActionBar().setTitle(" ");

        Bundle extras = getIntent().getExtras();
        // The intent must carry extras, or getExtras returns null and this line throws; "id"
        // selects the article to fetch.
        id = extras.getString("id");

        // When the caller passes an image URL it is shown at once, and onResponse skips parsing
        // the featured image.
        imagedata = extras.getString("image");
        registerUrl = extras.getString("register");
        // The register button is shown only when the launcher supplied a register link; cards
        // opened from setDataMore never pass one.
        if(registerUrl != null){
            btnRegister.setVisibility(View.VISIBLE);
        }
        if (imagedata != null) {
            Glide.with(this).load(imagedata).into(image);
        }


        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(registerUrl != null){
                    try {
                        // Opens the register link with any app that handles VIEW; with none
                        // installed, the toast is shown instead.
                        Intent i = new Intent("android.intent.action.VIEW", Uri.parse(registerUrl));
                        startActivity(i);
                    }catch (ActivityNotFoundException e){
                        Toast.makeText(getApplicationContext(),"Install your Browser",Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

        fabshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Sharing needs linkcontent, which exists only after a parsed response; before
                // that the user only gets a wait message.
                if (statusshare == 1) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Shared from Newsstand Android App  \n\n" + linkcontent + "\n\n" + " https://play.google.com/store/apps/details?id=com.example.newsstand");

                    startActivity(Intent.createChooser(shareIntent, "Share article"));
                } else {
                    Snackbar.make(v, "Please Wait", Snackbar.LENGTH_LONG).show();
                }

            }
        });



        // The request is started last, once every view and listener it touches is in place.
        setData();


    }

    /**
     * Binds every view that the response handlers and the font menu use later; it must run before
     * setData.
     */
    void initUI() {
        title = findViewById(R.id.title);
        date = findViewById(R.id.date);
        author = findViewById(R.id.author);
        category = findViewById(R.id.category);
        image = findViewById(R.id.image);
        content = findViewById(R.id.content);
        btnRegister = findViewById(R.id.btnRegister);
        progressBarcontent = findViewById(R.id.progresscontent);
        fabshare = findViewById(R.id.fabshare);
        layouttag = findViewById(R.id.gridtag);
        in = findViewById(R.id.in);
        tag = findViewById(R.id.tag);


        scrollview = findViewById(R.id.scrollView);


    }

    /**
     * The article is requested by appending its id to the posts endpoint. All work is done in the
     * Retrofit callbacks. An exception while building or enqueuing the request is ignored, and the
     * progress bar keeps showing.
     */
    public void setData() {
        try {

            String url = "https://newsportal.example/wp-json/posts/" + id;
            call = service.getAllcontent(url);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // A missing key, a null body or an empty category array throws here. The rest
                    // of the block is then skipped, so statusshare stays 0, and the catch takes the
                    // progress bar down with a message.
                    try {
                        // Reads the whole response body into one string. A body can be read only
                        // once, so it is parsed from this copy.
                        String restData = response.body().string();
                        JSONObject jsonObject = new JSONObject(restData);


                        //text
                        contenttitle = jsonObject.getString("title");
                        contentdate = jsonObject.getString("date");
                        // Every "T" is removed from the date text before DetectDate.dateCustom
                        // formats it for display.
                        contentdate = contentdate.replace("T", "");
                        contentdata = jsonObject.getString("content");
                        linkcontent = jsonObject.getString("link");


                        //author
                        JSONObject authorObject = jsonObject.getJSONObject("author");
                        // The author label is the first and last name joined with one space.
                        authordata = authorObject.getString("first_name") + " "+authorObject.getString("last_name");




                        //image
                        if (imagedata == null) {

                                // The image path is featured_image, then attachment_meta, then
                                // sizes, then one size entry.
                                JSONObject featuredImageObject = jsonObject.getJSONObject("featured_image");

                                JSONObject attachmentMetaObject = featuredImageObject.getJSONObject("attachment_meta");
                                JSONObject sizesObject = attachmentMetaObject.getJSONObject("sizes");

                                JSONObject imageObject;
                                try {
                                    // Prefers the medium_large size and falls back to medium. If
                                    // medium is also missing, that exception escapes to the outer
                                    // catch.
                                    imageObject = sizesObject.getJSONObject("medium_large");
                                } catch (Exception e) {
                                    imageObject = sizesObject.getJSONObject("medium");
                                }
                                imagedata = imageObject.getString("url");


                            Glide.with(getApplicationContext()).load(imagedata).into(image);


                        }


                        //category
                        JSONObject termsObject = jsonObject.getJSONObject("terms");
                        JSONArray categoryArray = termsObject.getJSONArray("category");
                        // Only the first category's name is shown, even when the post has several.
                        JSONObject categoryObject = categoryArray.getJSONObject(0);
                        categorydata = categoryObject.getString("name");

                        // The indexed URL is the article link followed by "ID" and the id. For
                        // example, link "L" with id "42" gives "LID42".
                        mUrl = Uri.parse(linkcontent+"ID" + id);
                        mTitle =  contenttitle;
                        mDescription = contentdata;
                        // The view action stays open until onStop ends it with an Action built
                        // from the same fields.
                        AppIndex.AppIndexApi.start(mClient, getAction());



                        //tag
                        JSONArray tagArray = termsObject.getJSONArray("post_tag");
                        ArrayList<Tag_Item> datatag = new ArrayList<>();

                        // Each post_tag entry becomes a Tag_Item with its ID and name, kept in
                        // response order. An empty tag array gives an empty list, and setTag still
                        // makes the tag label visible.
                        for (int b = 0; b < tagArray.length(); b++) {
                            JSONObject tagObject = tagArray.getJSONObject(b);
                            String tagId = tagObject.getString("ID");
                            String name = tagObject.getString("name");
                            Tag_Item itemsdata = new Tag_Item();
                            itemsdata.setId(tagId);
                            itemsdata.setName(name);
                            datatag.add(itemsdata);

                        }
                        setTag(datatag);


                        // The body is wrapped in a page whose head holds the normal-size
                        // stylesheet. onMenuItemClick rebuilds the same page with the small or
                        // large stylesheet.
                        String datahtml = "<html><head>"+new CSSContentControl().csscontrol()+"</head><body>"+contentdata+"</body><script>playerVars: { \n         'autoplay': 0,\n         'controls': 0, \n         'rel' : 0\n  }}</script></html>";

                        // From here on, share and bookmark actions are allowed.
                        statusshare = 1;
                        in.setVisibility(View.VISIBLE);
                        progressBarcontent.setVisibility(View.GONE);
                        title.setText(Html.fromHtml(contenttitle));
                        // The header labels are upper-cased. The title is parsed as HTML, so
                        // entities in it show as characters.
                        date.setText(DetectDate.dateCustom(contentdate).toUpperCase());
                        author.setText(authordata.toUpperCase());
                        category.setText(categorydata.toUpperCase());
                        content.getSettings().setJavaScriptEnabled(true);
                        content.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // Returning true consumes every long press, so the WebView's own
                                // long-press handling does not run.
                                return true;
                            }
                        });


                        // With the wide viewport off, the page is laid out to the width of the
                        // view.
                        content.getSettings().setUseWideViewPort(false);

                        content.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                try {
                                    // The checks are plain, case-sensitive substring searches
                                    // anywhere in the URL. "photo.jpg?x=1" opens the image viewer,
                                    // while "PHOTO.PNG" goes to the browser.
                                    Pattern p1 = Pattern.compile("jpg");
                                    Matcher m1 = p1.matcher(url);


                                    Pattern p2 = Pattern.compile("png");
                                    Matcher m2 = p2.matcher(url);

                                    // image links open in the in-app viewer, everything else in the browser
                                    if (m1.find() == true) {

                                        // The image viewer replaces the whole content area and is
                                        // added to the back stack, so onBackPressed pops it before
                                        // leaving the article.
                                        getFragmentManager().beginTransaction().replace(android.R.id.content, Fragment_OpenImage.newInstance(url), "30").addToBackStack(null).commitAllowingStateLoss();
                                    } else {
                                        if (m2.find() == true) {
                                            getFragmentManager().beginTransaction().replace(android.R.id.content, Fragment_OpenImage.newInstance(url), "30").addToBackStack(null).commitAllowingStateLoss();
                                        } else {
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            startActivity(browserIntent);
                                        }
                                    }
                                }catch (Exception e){

                                }

                                // Returning true means the WebView never navigates itself; every
                                // link is handled above, and any exception there is ignored.
                                return true;

                            }
                        });


                        content.getSettings().setPluginState(WebSettings.PluginState.ON);
                        content.getSettings().setAllowFileAccess(false);
                        content.setLongClickable(false);
                        content.loadDataWithBaseURL("", datahtml, "text/html", "UTF-8", "null");


                        new MoreActicleUtil(DetailActivity.this);

                        // The history entry is written with setValue under the article id. Opening
                        // the same article again overwrites it rather than adding a second entry.
                        firhistory.child(id).setValue(new CacheConnection().getHashList(id, imagedata, contenttitle, contentdate, authordata, categorydata));
                        // Any child under this article's bookmark node means it is bookmarked. The
                        // listener turns on the filled icon and makes the next tap remove the
                        // bookmark; when the entry goes, it turns both back.
                        queryRef = fir.child(id).orderByValue();
                        // Attach a listener to read the data at our posts reference; onDestroy
                        // removes it.
                        bookmarkListener = queryRef.addChildEventListener(new ChildEventListener() {
                            @Override
                            public void onChildAdded(DataSnapshot postSnapshot, String previousChildKey) {
                                // The bookmark flag and icon change only here and in
                                // onChildRemoved. onOptionsItemSelected writes or deletes the node
                                // and relies on these callbacks to update the state.
                                statusbookmark = 1;

                                // Index 1 is the second item of the menu inflated from
                                // R.menu.content.
                                menu.getItem(1).setIcon(getResources().getDrawable(R.mipmap.ic_bookmarkblock));

                            }

                            @Override
                            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                            }

                            @Override
                            public void onChildRemoved(DataSnapshot dataSnapshot) {
                                statusbookmark = 0;
                                menu.getItem(1).setIcon(getResources().getDrawable(R.mipmap.ic_bookmark));
                            }

                            @Override
                            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

                    } catch (Exception e) {
                        // Any parsing or view error ends with the progress bar hidden and an error
                        // message; the share and bookmark gate stays closed.
                        progressBarcontent.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), RetrofitError.resultError(e), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Calls cancelled by onDestroy are not reported, since the screen is gone.
                    if (!call.isCanceled()) {
                        progressBarcontent.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), RetrofitError.resultError(t), Toast.LENGTH_SHORT).show();
                    }
                }
            });


        } catch (Exception e) {

        }
    }

    /**
     * Hands the parsed tags to a Tag_Adapter on the UI thread, expands the custom grid and shows
     * the tag label.
     */
    void setTag(final ArrayList<Tag_Item> tagdata) {


        runOnUiThread(new Runnable() {
            public void run() {

                Tag_Adapter adapter = new Tag_Adapter(DetailActivity.this, tagdata);
                layouttag.setExpanded(true);
                layouttag.setAdapter(adapter);
                tag.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * Expects at least three items, since positions 0 to 2 are read directly; fewer throws at the
     * first missing index. It hides the related-articles spinner, shows their container and fills
     * the three cards, which share one layout and are told apart by their parent view.
     */
    public void setDataMore(final ArrayList<Dashboard_Item> arrayList) {

        ProgressBar progressBarmore = findViewById(R.id.progressbarmore);
        progressBarmore.setVisibility(View.GONE);

        LinearLayout linmore = findViewById(R.id.linmore);
        linmore.setVisibility(View.VISIBLE);

        View more1 = findViewById(R.id.more1);
        TextView title1 = more1.findViewById(R.id.title);
        TextView date1 = more1.findViewById(R.id.date);
        TextView author1 = more1.findViewById(R.id.author);
        ImageView image1 = more1.findViewById(R.id.image);
        CardView cardView1 = more1.findViewById(R.id.cardview);

        title1.setText(Html.fromHtml(arrayList.get(0).getTitle()));
        // After formatting and upper-casing, every "BY" is removed from the date text.
        date1.setText(DetectDate.dateCustom(arrayList.get(0).getDate()).toUpperCase().replace("BY", ""));
        author1.setText(arrayList.get(0).getAuthor().toUpperCase());
        Glide.with(this).load(arrayList.get(0).getImage()).into(image1);

        View more2 = findViewById(R.id.more2);
        TextView title2 = more2.findViewById(R.id.title);
        TextView date2 = more2.findViewById(R.id.date);
        TextView author2 = more2.findViewById(R.id.author);
        ImageView image2 = more2.findViewById(R.id.image);
        CardView cardView2 = more2.findViewById(R.id.cardview);

        title2.setText(Html.fromHtml(arrayList.get(1).getTitle()));
        date2.setText(DetectDate.dateCustom(arrayList.get(1).getDate()).toUpperCase().replace("BY", ""));
        author2.setText(arrayList.get(1).getAuthor().toUpperCase());
        Glide.with(this).load(arrayList.get(1).getImage()).into(image2);

        View more3 = findViewById(R.id.more3);
        TextView title3 = more3.findViewById(R.id.title);
        TextView date3 = more3.findViewById(R.id.date);
        TextView author3 = more3.findViewById(R.id.author);
        ImageView image3 = more3.findViewById(R.id.image);
        CardView cardView3 = more3.findViewById(R.id.cardview);

        title3.setText(Html.fromHtml(arrayList.get(2).getTitle()));
        date3.setText(DetectDate.dateCustom(arrayList.get(2).getDate()).toUpperCase().replace("BY", ""));
        author3.setText(arrayList.get(2).getAuthor().toUpperCase());
        Glide.with(this).load(arrayList.get(2).getImage()).into(image3);

        cardView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed first pops an open image viewer if there is one; otherwise it
                // finishes this screen, so the new article replaces it instead of stacking on it.
                // The new screen gets only the id and image, so it loads the rest itself.
                onBackPressed();
                Intent i = new Intent(DetailActivity.this, DetailActivity.class);
                Bundle b = new Bundle();
                b.putString("id", arrayList.get(0).getId());
                b.putString("image", arrayList.get(0).getImage());
                i.putExtras(b);
                startActivity(i);


            }
        });

        cardView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Intent i = new Intent(DetailActivity.this, DetailActivity.class);
                Bundle b = new Bundle();
                b.putString("id", arrayList.get(1).getId());
                b.putString("image", arrayList.get(1).getImage());
                i.putExtras(b);
                startActivity(i);


            }
        });


        cardView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Intent i = new Intent(DetailActivity.this, DetailActivity.class);
                Bundle b = new Bundle();
                b.putString("id", arrayList.get(2).getId());
                b.putString("image", arrayList.get(2).getImage());
                i.putExtras(b);
                startActivity(i);
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so the bookmark listener can change the icon later; the menu comes from
        // R.menu.content.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.content, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bookmarks:
                // Both bookmark actions need the fields filled by the response, hence the
                // statusshare gate.
                if(statusshare == 1){
                    if(statusbookmark == 0){
                        // Adds a bookmark by storing the same map that the history entry uses
                        // under this article's id. The completion listener only logs an error or
                        // shows a toast.
                        fir.child(id).setValue(new CacheConnection().getHashList(id, imagedata, contenttitle, contentdate, authordata, categorydata), new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError error, DatabaseReference ref) {
                                if (error != null) {
                                    Log.e("error", error.getMessage());
                                } else {
                                    Toast.makeText(getApplicationContext(), "Add Bookmarks", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }else {
                        // Deleting the article's node fires onChildRemoved on the bookmark
                        // listener, which resets the flag and the icon.
                        fir.child(id).removeValue(new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError error, DatabaseReference ref) {
                                if (error != null) {
                                    Log.e("error", error.getMessage());
                                } else {
                                    Toast.makeText(getApplicationContext(), "Remove Bookmarks", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                }else {
                    Toast.makeText(getApplicationContext(),"Please With",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fonts:

                // The popup is anchored to the view of the fonts item in the toolbar.
                View menuItemView = findViewById(R.id.fonts);
                PopupMenu popupMenu = new PopupMenu(this, menuItemView);
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.inflate(R.menu.fonts);
                popupMenu.show();
                // After the popup is shown, the item at statuscheck is checked to mark the current
                // text size.
                popupMenu.getMenu().getItem(statuscheck).setChecked(true);
                break;
        }
        // The superclass result is returned even when a case above handled the item.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Back-stack entries come from the image viewer. While one is open, back closes only that
        // fragment.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From Lollipop on, the WebView is destroyed before the activity finishes; on
                    // older versions it only finishes. An exception during either is ignored.
                    content.destroy();
                    super.onBackPressed();
                } else {
                    super.onBackPressed();
                }
            } catch (Exception e) {

            }
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Each size reloads the saved article body with its own stylesheet and records its popup
     * position in statuscheck. Before a response has arrived, contentdata is still null.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.small:
                String datahtml = "<html><head>"+new CSSContentControlSmall().csscontrol()+"</head><body>"+contentdata+"</body><script>playerVars: { \n         'autoplay': 0,\n         'controls': 0, \n         'rel' : 0\n  }}</script></html>";

                content.loadDataWithBaseURL("", datahtml, "text/html", "UTF-8", "null");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From Lollipop the WebView's height wraps its content; below Lollipop it
                    // matches the parent. The same rule is repeated for every size.
                    content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                statuscheck = 0;
                result = true;
                break;
            case R.id.normal:
                String datahtml2 = "<html><head>"+new CSSContentControl().csscontrol()+"</head><body>"+contentdata+"</body><script>playerVars: { \n         'autoplay': 0,\n         'controls': 0, \n         'rel' : 0\n  }}</script></html>";
                content.loadDataWithBaseURL("", datahtml2, "text/html", "UTF-8", "null");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                statuscheck = 1;
                result = true;
                break;
            case R.id.large:
                String datahtml3 = "<html><head>"+new CSSContentControlLarge().csscontrol()+"</head><body>"+contentdata+"</body><script>playerVars: { \n         'autoplay': 0,\n         'controls': 0, \n         'rel' : 0\n  }}</script></html>";
                content.loadDataWithBaseURL("", datahtml3, "text/html", "UTF-8", "null");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                statuscheck = 2;
                result = true;
                break;

        }

        // True only for the three size items; any other item is left unhandled.
        return result;
    }

    /**
     * Builds a completed VIEW action from the title, description and URL that onResponse stored.
     * Before the response those fields are null.
     */
    public Action getAction() {
        Thing object =
                new Thing.Builder()
                        .setName(mTitle)
                        .setDescription(mDescription)
                        .setUrl(mUrl)
                        .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }


    @Override
    public void onStart() {
        super.onStart();

        try{
            // The client is connected for the whole time the screen is visible, and any error on
            // connect is ignored.
            mClient.connect();
        }catch (Exception e){

        }
    }

    @Override
    public void onStop() {
        try{
            // This ends the view action started after the response. Any exception here, including
            // when start never ran, is ignored, and the client is disconnected either way.
            AppIndex.AppIndexApi.end(mClient, getAction());
        }catch (Exception e){

        }finally {
            mClient.disconnect();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending request keeps onResponse from touching views of the destroyed
        // screen; Retrofit reports a cancelled call through onFailure. The bookmark listener is
        // removed for the same reason.
        super.onDestroy();
        // call is null only if setData threw before the request was created.
        if (call != null) {
            call.cancel();
        }
        if (queryRef != null) {
            queryRef.removeEventListener(bookmarkListener);
        }
    }
}
