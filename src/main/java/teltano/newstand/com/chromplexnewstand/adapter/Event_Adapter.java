/*
 * Binds a caller-supplied list of Event_Item objects to event cards in a RecyclerView.
 * onCreateViewHolder inflates item_event once per holder, and Event_Holder caches its views.
 * onBindViewHolder then fills those cached views from the item at the bound position and sets an
 * image through Glide. Each bind also attaches a click listener that packs that item's id, image
 * and, when present, register link into a Bundle and starts DetailActivity from the stored
 * Activity.
 */
package teltano.newstand.com.chromplexnewstand.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import teltano.newstand.com.chromplexnewstand.R;
import teltano.newstand.com.chromplexnewstand.item.Event_Item;
import teltano.newstand.com.chromplexnewstand.ui.DetailActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Feeds a RecyclerView of Event_Item rows. Tapping a row opens the event in DetailActivity.
 */
public class Event_Adapter extends RecyclerView.Adapter<Event_Adapter.Event_Holder> {

    /**
     * The caller's list is held by reference, so getItemCount and every bind read whatever that
     * list holds at the moment.
     */
    private ArrayList<Event_Item> items;
    /**
     * Kept as an Activity because it serves both as Glide's lifecycle owner and as the context
     * that starts DetailActivity.
     */
    private Activity mContext;

    public Event_Adapter(Activity context, ArrayList<Event_Item> items) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public Event_Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself; passing true
        // would add it to the parent twice.
        View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_event, viewGroup, false);
        return new Event_Holder(v1);
    }

    @Override
    public void onBindViewHolder(Event_Holder holder, final int i) {
        holder.title.setText(items.get(i).getTitle());
        holder.date.setText(items.get(i).getDate());
        // The item's start and end are joined around " - ", so "09:00" and "11:00" show as "09:00
        // - 11:00"; a missing value shows as the text "null".
        holder.time.setText(items.get(i).getTimestart() + " - " + items.get(i).getTimeend());
        holder.desc.setText(items.get(i).getDesc());

        try {
            Glide.with(mContext).load(items.get(i).getImage()).into(holder.image);
        } catch (Exception e) {
        }

        // A new listener replaces the one from the holder's previous bind, so a recycled card
        // opens the item at the position captured here.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailActivity.class);
                Bundle b = new Bundle();
                // The id and image extras are always sent, even when they are null.
                b.putString("id", items.get(i).getId());
                b.putString("image", items.get(i).getImage());
                // DetailActivity shows its register button whenever this extra is present, so it
                // is only passed for events that have a link.
                String register = items.get(i).getRegister();
                if (register != null && !register.isEmpty()) {
                    b.putString("register", register);
                }
                intent.putExtras(b);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each child view once, by its id in item_event, so that binding does no findViewById
     * calls.
     */
    class Event_Holder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title, date, time, desc;
        public CardView cardView;

        public Event_Holder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);
            desc = view.findViewById(R.id.desc);
            cardView = view.findViewById(R.id.cardview);
        }
    }
}
