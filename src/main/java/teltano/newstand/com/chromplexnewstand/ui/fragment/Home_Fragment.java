/*
 * Builds the home tab. Six Dashboard_Fragment pages, numbered 0 to 5, go into a ViewPager whose
 * tabs come from the page titles. When a different page is selected, its position is passed to the
 * host activity through ViewPagerCallBack. Reselecting the tab already shown asks that page to
 * scroll to the top. ViewPagerAdapter keeps the page list and the title list in step by index, and
 * it swaps in the fragment instance the manager actually shows.
 */
package teltano.newstand.com.chromplexnewstand.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import teltano.newstand.com.chromplexnewstand.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab: one Dashboard_Fragment page per category under a TabLayout. The host activity must
 * implement ViewPagerCallBack.
 */
public class Home_Fragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Told the position of each newly selected page.
     */
    public interface ViewPagerCallBack {
        /**
         * Gets the ViewPager position of the page just selected, from 0 to 5, in the order the
         * pages are added below.
         */
        void pagerSeleceted(int position);
    }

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
        // The page index is the category number DashboardViewModel expects.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(Dashboard_Fragment.newInstance(0), "All");
        adapter.addFragment(Dashboard_Fragment.newInstance(1), "Editorial");
        adapter.addFragment(Dashboard_Fragment.newInstance(2), "News");
        adapter.addFragment(Dashboard_Fragment.newInstance(3), "Review");
        adapter.addFragment(Dashboard_Fragment.newInstance(4), "Tutorial");
        adapter.addFragment(Dashboard_Fragment.newInstance(5), "Event");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The listener casts getActivity() at call time, so a host that does not implement
        // ViewPagerCallBack fails with a ClassCastException on the first page change.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((ViewPagerCallBack) getActivity()).pagerSeleceted(position);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab already shown scrolls its list back to the top.
                ((Dashboard_Fragment) adapter.getItem(tab.getPosition())).scrollTop();
            }
        });
    }

    /**
     * Pages with titles, in the order added. getItem returns the stored instance, and
     * instantiateItem stores whichever instance the manager actually shows (a restored one after
     * recreation), so getItem always reaches the live page.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * fragmentList and titleList are parallel: the entry at position n of each belongs to the
         * same page, so both are appended together.
         */
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Pages must be added before setAdapter, since getCount is read from fragmentList.size().
         */
        void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The manager may hand back a fragment it already holds, such as one restored after
            // recreation. The set on the next line replaces the constructed instance with it.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Gives the tab text; it is indexed the same way as fragmentList.
            return titleList.get(position);
        }
    }
}
