/*
 * Shows search results for a query passed in the launching intent, as a list or as a two-column
 * grid on large screens. onCreate reads the "query" and "id" extras, binds views through initUI,
 * sets up the toolbar and an adapter over an empty list, and constructs a SearchUtil for page 1.
 * onStart attaches a scroll listener that constructs another SearchUtil for the next page once the
 * last laid-out child reaches the bottom. Each SearchUtil gets the same list, adapter, progress
 * bars and not-found view.
 */
package teltano.newstand.com.chromplexnewstand.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import teltano.newstand.com.chromplexnewstand.R;
import teltano.newstand.com.chromplexnewstand.adapter.Dashboard_Adapter;
import teltano.newstand.com.chromplexnewstand.item.Dashboard_Item;
import teltano.newstand.com.chromplexnewstand.network.SearchUtil;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

public class TagActivity extends AppCompatActivity {

    List<Dashboard_Item> feedItemList;
    String query, id;
    RecyclerView recyclerView;
    Dashboard_Adapter adapterList;
    /**
     * Page number handed to SearchUtil; it starts at 1 and goes up by one each time the scroll
     * listener asks for more.
     */
    int pagination = 1;
    ProgressBar progressBar;
    SmoothProgressBar progressBarbottom;
    LinearLayout linnotfound;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null if the intent carried no extras, so the launcher must supply both
        // "query" and "id".
        Bundle b = getIntent().getExtras();
        query = b.getString("query");
        id = b.getString("id");
        setContentView(R.layout.activity_tag);
        // initUI must run after setContentView, because it looks up views in that layout.
        initUI();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setTitle(query);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(manager);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        linnotfound.setVisibility(View.GONE);

        feedItemList = new ArrayList<>();
        adapterList = new Dashboard_Adapter(this, feedItemList, 3);
        recyclerView.setAdapter(adapterList);
        // The SearchUtil instance is not kept; constructing it with the shared list and adapter is
        // the only call made for the first page.
        new SearchUtil(linnotfound, query, pagination, this, feedItemList, adapterList, progressBar, progressBarbottom);
    }

    @Override
    public void onStart() {
        super.onStart();

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // getChildAt returns null when nothing is laid out, and the resulting
                    // exception lands in the catch below, which hides the bottom bar.
                    View view = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    // diff is how far the last child's bottom lies below the visible area: with
                    // bottom 1200, height 1000 and scrollY 0 it is 200, so nothing loads; once the
                    // bottom reaches 1000 it is 0 and the next page is requested.
                    int diff = (view.getBottom() - (recyclerView.getHeight() + recyclerView
                            .getScrollY()));
                    if (diff <= 0) {
                        // The bottom bar's visibility serves as the busy flag: a page is requested
                        // only while it is GONE, and it is made visible first, so further scrolls
                        // request nothing until it is hidden again.
                        if (progressBarbottom.getVisibility() == View.GONE) {
                            progressBarbottom.setVisibility(View.VISIBLE);
                            pagination++;
                            new SearchUtil(linnotfound, query, pagination, TagActivity.this, feedItemList, adapterList, progressBar, progressBarbottom);
                        }
                    }
                } catch (Exception e) {
                    progressBarbottom.setVisibility(View.GONE);
                }
            }
        });
    }

    void initUI() {
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressbar);
        progressBarbottom = findViewById(R.id.progressbarbottom);
        linnotfound = findViewById(R.id.linnotfound);
    }
}
