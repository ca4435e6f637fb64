/*
 * Lists events from the Realtime Database event node, filtered by the "date" argument and kept
 * live while the view exists. getData builds a query ordered by the date child, narrows it to one
 * date unless the filter is "all", and attaches a value listener. Each snapshot replaces the list,
 * reformats each date through DetectDate, sorts with StringDateComparator and refreshes the
 * adapter. onDestroyView detaches the listener from the same query.
 */
package teltano.newstand.com.chromplexnewstand.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import teltano.newstand.com.chromplexnewstand.R;
import teltano.newstand.com.chromplexnewstand.adapter.Event_Adapter;
import teltano.newstand.com.chromplexnewstand.item.Event_Item;
import teltano.newstand.com.chromplexnewstand.manage.AppConfig;
import teltano.newstand.com.chromplexnewstand.manipulation.DetectDate;
import teltano.newstand.com.chromplexnewstand.manipulation.StringDateComparator;
import teltano.newstand.com.chromplexnewstand.network.connection.CacheConnection;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class Event_Fragment extends Fragment {
    private DatabaseReference myRef;
    private RecyclerView recyclerView;
    private ArrayList<Event_Item> items = new ArrayList<>();
    private Event_Adapter adapter;
    /**
     * "now" means today's date, "all" means no date filter, and any other value must match the
     * stored date exactly.
     */
    private String datefilter;
    private LinearLayout linnotfound;
    private Query query;
    private ValueEventListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datefilter = getArguments().getString("date");
        FirebaseDatabase firebaseDatabase = AppConfig.firebaseDatabase;
        // The reference is made once per fragment, while the query and its listener are rebuilt
        // with each view.
        myRef = firebaseDatabase.getReference(new CacheConnection().getEvent());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        linnotfound = view.findViewById(R.id.linnotfound);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new Event_Adapter(getActivity(), items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        // This unfiltered ordering is the one kept for "all".
        query = myRef.orderByChild("date");
        if (datefilter.equals("now")) {
            // Today's date in the device's default time zone, formatted as yyyy-MM-dd for an exact
            // match on the date child.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String datenow = dateFormat.format(new Date());
            query = myRef.orderByChild("date").equalTo(datenow);
        } else if (!datefilter.equals("all")) {
            query = myRef.orderByChild("date").equalTo(datefilter);
        }
        // Added with the view and removed with it in onDestroyView.
        listener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                items.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    Event_Item item = ds.getValue(Event_Item.class);
                    // Each date is converted before sorting, so the comparator sees the converted
                    // strings, not the stored ones.
                    item.setDate(new DetectDate().dateEvent(item.getDate()));
                    items.add(item);
                }
                // Sorting happens on the device after conversion, so the database's ordering by
                // date does not decide the displayed order.
                Collections.sort(items, new StringDateComparator());
                adapter.notifyDataSetChanged();
                if (items.isEmpty()) {
                    linnotfound.setVisibility(View.VISIBLE);
                } else {
                    linnotfound.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a cancelled query the previous items stay, and the not-found view is shown
                // only if there are none.
                if (items.isEmpty()) {
                    linnotfound.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        query.removeEventListener(listener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
