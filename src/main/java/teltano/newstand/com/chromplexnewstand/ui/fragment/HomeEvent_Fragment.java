/*
 * Builds the event tab from the same fragment_home layout that Home_Fragment uses: one tab strip
 * over a ViewPager. It creates two Event_Fragment pages that differ only in their "date" argument.
 * They are placed in Home_Fragment's ViewPagerAdapter and tied to the tabs.
 */
package teltano.newstand.com.chromplexnewstand.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import teltano.newstand.com.chromplexnewstand.R;

/**
 * Event tab: today's events and all events, as two Event_Fragment pages.
 */
public class HomeEvent_Fragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager owns the pages because they are nested inside this fragment.
        // Unlike Home_Fragment, no page-selected or tab-reselected listener is added here.
        Home_Fragment.ViewPagerAdapter adapter = new Home_Fragment.ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(eventPage("now"), "Now");
        adapter.addFragment(eventPage("all"), "All");
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's getPageTitle, which gives the two
        // tabs "Now" and "All" in the order they were added.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * date is Event_Fragment's filter: "now" for today, "all" for every event.
     */
    private Event_Fragment eventPage(String date) {
        Event_Fragment f = new Event_Fragment();
        Bundle args = new Bundle();
        args.putString("date", date);
        f.setArguments(args);
        return f;
    }
}
