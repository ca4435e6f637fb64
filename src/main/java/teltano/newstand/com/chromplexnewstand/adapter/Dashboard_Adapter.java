/*
 * Fills a RecyclerView with article cards and a loading footer, and opens a detail screen when a
 * card is tapped. getItemViewType picks each row's kind from its position and whether the item has
 * an id. onCreateViewHolder inflates the layout for that kind, and the mode value given to the
 * constructor decides which layouts are used. onBindViewHolder then fills the title, date,
 * category, author and image according to that same mode. The adapter keeps the caller's list by
 * reference, so rows show its contents as they are at bind time.
 */
package teltano.newstand.com.chromplexnewstand.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import teltano.newstand.com.chromplexnewstand.R;
import teltano.newstand.com.chromplexnewstand.item.Dashboard_Item;
import teltano.newstand.com.chromplexnewstand.manipulation.DetectDate;
import teltano.newstand.com.chromplexnewstand.ui.DetailActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class Dashboard_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Dashboard_Item> feedItemList;
    private Activity mContext;
    /**
     * Display mode from the constructor: 0 uses the plain dashboard layout for every content row,
     * while any other value switches to large and small layouts; 1 and 3 also change how the
     * category and date text are formatted.
     */
    private int data = 0;
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    private int VIEW_PROGRESS = 12, VIEW_CONTENT = 13,VIEW_CONTENTLARGE=14;

    public Dashboard_Adapter(Activity context, List<Dashboard_Item> feedItemList,int data) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.data=data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        RecyclerView.ViewHolder viewHolder = null;
        // The footer check comes before the mode check, so footer rows use item_footer in every
        // mode.
        if (i == VIEW_PROGRESS) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_footer, viewGroup, false);
            viewHolder = new Dashboard_Holder(v1);
        } else if(data==0) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dashboard, viewGroup, false);
            viewHolder = new Dashboard_Holder(v1);
        }else {

            // In modes other than 0, large rows (position 0 and every multiple of 5) get
            // item_dashboardother and all other rows get item_dashboard_small.
            if(i==VIEW_CONTENTLARGE) {
                View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dashboardother, viewGroup, false);
                viewHolder = new Dashboard_Holder(v1);
            }else{
                View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dashboard_small, viewGroup, false);
                viewHolder = new Dashboard_Holder(v1);
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

        // Footer rows hold no article, so nothing is bound to them.
        if (viewHolder.getItemViewType() != VIEW_PROGRESS) {
            final Dashboard_Holder feedListRowHolder = (Dashboard_Holder) viewHolder;
            // A text that fails to bind skips the texts after it, but the image and click listener
            // below are still bound, so a recycled row never keeps another article's.
            try {
                feedListRowHolder.title.setText(Html.fromHtml(feedItemList.get(i).getTitle()));

                // Mode 3 removes every BY from the uppercased date. Mode 1 also sets the category
                // and keeps BY only on large rows, where the category is left in its own case.
                // Other modes show the uppercased date unchanged.
                if(data==3) {
                    feedListRowHolder.date.setText(DetectDate.dateCustom(feedItemList.get(i).getDate()).toUpperCase().replace("BY",""));
                }else if(data==1){

                    if(viewHolder.getItemViewType()==VIEW_CONTENTLARGE) {
                        feedListRowHolder.category.setText(feedItemList.get(i).getCategory());
                        feedListRowHolder.date.setText(DetectDate.dateCustom(feedItemList.get(i).getDate()).toUpperCase());
                    }else{
                        feedListRowHolder.category.setText(feedItemList.get(i).getCategory().toUpperCase());
                       feedListRowHolder.date.setText(DetectDate.dateCustom(feedItemList.get(i).getDate()).toUpperCase().replace("BY",""));
                    }

                } else {
                    feedListRowHolder.date.setText(DetectDate.dateCustom(feedItemList.get(i).getDate()).toUpperCase());
                }


                // An item without an author shows none.
                String author = feedItemList.get(i).getAuthor();
                feedListRowHolder.author.setText(author == null ? "" : author.toUpperCase());
            } catch (Exception ignored) {
            }

            try {
                Glide.with(mContext).load(feedItemList.get(i).getImage()).into(feedListRowHolder.image);
            } catch (Exception e) {
            }

            // The listener captures the bind position i, so a tap opens the article that was at
            // that position when the row was bound, passing its id and image as the id and image
            // extras.
            feedListRowHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // From Lollipop on, the card is shared with the detail screen under the
                    // transition name dashboard; older versions start the same intent without that
                    // animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent intent = new Intent(mContext, DetailActivity.class);

                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(mContext,
                                feedListRowHolder.cardView, "dashboard");
                        Bundle b = new Bundle();
                        b.putString("id", feedItemList.get(i).getId());
                        b.putString("image", feedItemList.get(i).getImage());
                        intent.putExtras(b);
                        mContext.startActivity(intent, options.toBundle());

                    } else {
                        Intent intent = new Intent(mContext, DetailActivity.class);
                        Bundle b = new Bundle();
                        b.putString("id", feedItemList.get(i).getId());
                        b.putString("image", feedItemList.get(i).getImage());
                        intent.putExtras(b);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always large, before its id is checked. At other positions a null id marks
        // the footer, otherwise positions 5 and 10 are large and 1 to 4 and 6 to 9 are regular.
        if (position == 0) {
            return VIEW_CONTENTLARGE;
        } else {
            return feedItemList.get(position).getId() == null ? VIEW_PROGRESS : (position % 5 == 0)?VIEW_CONTENTLARGE:VIEW_CONTENT;
        }
    }

    @Override
    public int getItemCount() {
        return feedItemList.size();
    }

    /**
     * Looks up the views any of the layouts may hold; findViewById gives null for an id the
     * inflated layout lacks, as on the footer, whose holder is never bound.
     */
    class Dashboard_Holder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title, date, category, author;
        public LinearLayout linmain;
        public CardView cardView;

        public Dashboard_Holder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            date = view.findViewById(R.id.date);
            author = view.findViewById(R.id.author);
            category = view.findViewById(R.id.category);
            linmain = view.findViewById(R.id.linmain);
            cardView = view.findViewById(R.id.cardview);
        }
    }
}
