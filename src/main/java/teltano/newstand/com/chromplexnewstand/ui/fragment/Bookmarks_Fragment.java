/*
 * Lists Dashboard_Item entries stored under a per-device Realtime Database node and keeps the list
 * in step with that node while the view exists. The node path comes from getPath with the phone
 * model and IMEI read through DeviceOnly, and the layout comes from getLayout; both are protected
 * and can be overridden. onViewCreated builds the layout manager and adapter, then attaches a
 * value listener that rebuilds the list on each snapshot, and onDestroyView detaches it. The title
 * bar takes its background from MainActivity.colorSelected, read at creation and again each time
 * the fragment is shown.
 */
package teltano.newstand.com.chromplexnewstand.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import teltano.newstand.com.chromplexnewstand.R;
import teltano.newstand.com.chromplexnewstand.adapter.Dashboard_Adapter;
import teltano.newstand.com.chromplexnewstand.item.Dashboard_Item;
import teltano.newstand.com.chromplexnewstand.manage.AppConfig;
import teltano.newstand.com.chromplexnewstand.manage.DeviceOnly;
import teltano.newstand.com.chromplexnewstand.network.connection.CacheConnection;
import teltano.newstand.com.chromplexnewstand.ui.MainActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class Bookmarks_Fragment extends Fragment {

    List<Dashboard_Item> feedItemList;
    Dashboard_Adapter adapterList;
    RecyclerView recyclerView;
    LinearLayout linnotfound;
    private TextView txtTitle;
    /**
     * Copy of the host's colorSelected; the casts that fill it require the host to be
     * MainActivity.
     */
    private int color;
    private FirebaseDatabase firebaseDatabase = AppConfig.firebaseDatabase;
    private DatabaseReference ref;
    private ValueEventListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        color = ((MainActivity) getActivity()).colorSelected;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        linnotfound = view.findViewById(R.id.linnotfound);
        txtTitle = view.findViewById(R.id.txtTitle);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            color = ((MainActivity) getActivity()).colorSelected;
            // Read again on show, so a colour chosen while the fragment was hidden is applied.
            txtTitle.setBackgroundColor(color);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Two DeviceOnly instances are built, one for the model and one for the IMEI; the path
        // getPath returns is the node the listener watches and onDestroyView detaches from.
        ref = firebaseDatabase.getReference(getPath(new DeviceOnly(getActivity()).getModelSmartphone(), new DeviceOnly(getActivity()).getImei()));
        // Large screens get a two-column grid; every other size gets a single column.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(manager);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        linnotfound.setVisibility(View.GONE);

        feedItemList = new ArrayList<>();
        adapterList = new Dashboard_Adapter(getActivity(), feedItemList, 3);
        recyclerView.setAdapter(adapterList);

        txtTitle.setBackgroundColor(color);

        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title scrolls back to the first entry.
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // addValueEventListener delivers the node's full contents on attach and after every
        // change, until onDestroyView removes the listener with the view.
        listener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each snapshot holds the node's whole contents, so the list is cleared and
                // rebuilt rather than merged, which also drops entries deleted remotely.
                feedItemList.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Dashboard_Item item = postSnapshot.getValue(Dashboard_Item.class);
                    // The item id is taken from idcontent.
                    item.setId(item.getIdcontent());
                    feedItemList.add(item);
                }
                adapterList.notifyDataSetChanged();
                // A node with no children shows the not-found view.
                if (feedItemList.isEmpty()) {
                    linnotfound.setVisibility(View.VISIBLE);
                } else {
                    linnotfound.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                // On cancel the list keeps whatever the last snapshot gave; the failure is only
                // logged.
                Log.e("error", firebaseError.getMessage());
            }
        });
    }

    @Override
    public void onDestroyView() {
        // ref and listener are set in onViewCreated, so this relies on that having run for this
        // view.
        ref.removeEventListener(listener);
        super.onDestroyView();
    }

    /**
     * Layout with the ids txtTitle, recyclerView and linnotfound. History_Fragment supplies its
     * own.
     */
    protected int getLayout() {
        return R.layout.fragment_bookmarks;
    }

    /**
     * Database node listed for this device. History_Fragment lists the history node instead.
     */
    protected String getPath(String model, String id_android) {
        return new CacheConnection().getFirBookmark(model, id_android);
    }

}
