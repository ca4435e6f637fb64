package teltano.newstand.com.chromplexnewstand.databinding;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import teltano.newstand.com.chromplexnewstand.R;

/**
 * Binding for layout fragment_dashboard, as data binding would generate it: one field per view
 * with an id.
 */
public class FragmentDashboardBinding {
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;

    private FragmentDashboardBinding(SwipeRefreshLayout swipeRefresh, RecyclerView recyclerView) {
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
    }

    public static FragmentDashboardBinding bind(View view) {
        return new FragmentDashboardBinding(view.findViewById(R.id.swipeRefresh),
                view.findViewById(R.id.recyclerView));
    }
}
