/*
 * Shows a paged feed of Dashboard_Item entries for one category, with pull-to-refresh and, in
 * single-column layouts, loading of further pages as the list nears its end. The fragment and a
 * DashboardViewModel share feedItemList: the fragment asks the view model for a category and page,
 * and the view model reports back through result and failure. isLoading and pagination tie these
 * together. A request sets isLoading, and a 200 result clears it and advances the page. A failure
 * on a non-empty list drops the trailing placeholder row and clears it.
 */
package teltano.newstand.com.chromplexnewstand.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import teltano.newstand.com.chromplexnewstand.R;
import teltano.newstand.com.chromplexnewstand.adapter.Dashboard_Adapter;
import teltano.newstand.com.chromplexnewstand.databinding.FragmentDashboardBinding;
import teltano.newstand.com.chromplexnewstand.item.Dashboard_Item;
import teltano.newstand.com.chromplexnewstand.network.RetrofitError;
import teltano.newstand.com.chromplexnewstand.viewmodel.CallBackServiceResponse;
import teltano.newstand.com.chromplexnewstand.viewmodel.DashboardViewModel;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

public class Dashboard_Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, CallBackServiceResponse {

    private ArrayList<Dashboard_Item> feedItemList = new ArrayList<>();
    private Dashboard_Adapter adapterList;
    /**
     * Category id from the arguments; 0 chooses adapter mode 1, any other value chooses mode 0.
     */
    private int category;
    /**
     * Set only for single-column layouts; it stays null on large screens, where the scroll
     * listener then does nothing.
     */
    private LinearLayoutManager linearLayoutManager;
    private boolean isLoading;
    private int pagination = 1;
    /**
     * visibleThreshold is how many rows before the end a new page is requested.
     */
    private int totalItemCount, lastVisibleItem, visibleThreshold = 5;
    private FragmentDashboardBinding binding;
    private DashboardViewModel viewModel;

    public static final Dashboard_Fragment newInstance(int id) {
        Dashboard_Fragment f = new Dashboard_Fragment();
        Bundle args = new Bundle();
        args.putInt("category", id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = getArguments().getInt("category", 0);
        // The view model gets the same list instance the adapter displays, and this fragment as
        // its callback.
        viewModel = new DashboardViewModel(getActivity(), feedItemList, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        binding = FragmentDashboardBinding.bind(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.swipeRefresh.setOnRefreshListener(this);
        binding.recyclerView.setItemAnimator(new SlideInLeftAnimator());
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            binding.recyclerView.setLayoutManager(manager);
        } else {
            linearLayoutManager = new LinearLayoutManager(getActivity());
            binding.recyclerView.setLayoutManager(linearLayoutManager);
        }
        if (category == 0) {
            adapterList = new Dashboard_Adapter(getActivity(), feedItemList, 1);
        } else {
            adapterList = new Dashboard_Adapter(getActivity(), feedItemList, 0);
        }
        binding.recyclerView.setAdapter(adapterList);
        scrollCustom();
        // The first request uses page 1; pagination only advances in result.
        viewModel.getData(category, pagination);
    }

    // add new view to recycler when at the bottom
    private void scrollCustom() {
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (linearLayoutManager != null) {
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // With 20 items and the last visible row at 15, 20 <= 15 + 5 holds and the
                    // next page is requested; isLoading then blocks further requests until result
                    // or failure.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (!feedItemList.isEmpty()) {
                            // An empty Dashboard_Item is appended as a trailing row while the page
                            // loads, and failure removes it through removeItem. It is skipped for
                            // an empty list, and failure skips the removal in that case too.
                            feedItemList.add(new Dashboard_Item());
                            adapterList.notifyItemInserted(feedItemList.size() - 1);
                        }
                        viewModel.getData(category, pagination);
                        isLoading = true;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewModel.destroy();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Acts only when the swipe gesture left the layout refreshing; otherwise it just clears
        // the indicator.
        if (binding.swipeRefresh.isRefreshing()) {
            feedItemList.clear();
            adapterList.notifyDataSetChanged();
            pagination = 1;
            scrollCustom();
            // isLoading is set so that scrolling over the emptied list does not send a second
            // request for page 1.
            isLoading = true;
            viewModel.getData(category, pagination);
        } else {
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    public void scrollTop() {
        binding.recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void result(int type) {
        // Any type other than 200 leaves isLoading, pagination and the refresh indicator
        // unchanged.
        if (type == 200) {
            adapterList.notifyDataSetChanged();
            isLoading = false;
            pagination++;
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void failure(Throwable t) {
        if (!feedItemList.isEmpty()) {
            removeItem();
            adapterList.notifyDataSetChanged();
            isLoading = false;
        }
        // getActivity is null once the fragment is detached, so the indicator and toast are only
        // touched while attached.
        if (getActivity() != null) {
            binding.swipeRefresh.setRefreshing(false);
            Toast.makeText(getActivity(), RetrofitError.resultError(t), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void removeItem() {
        // Removes the last row, the placeholder added by the scroll listener, so the list must not
        // be empty; notifyItemRemoved gets the size after removal, which is the removed row's
        // former position.
        feedItemList.remove(feedItemList.size() - 1);
        adapterList.notifyItemRemoved(feedItemList.size());
    }

}
