/*
 * Shows tag names in an adapter-backed view and turns a tap on a tag into a tag search. getView
 * writes each tag's name into its row and sets a click listener on it. The listener closes the
 * current detail screen, then starts TagActivity with that tag's name and id.
 */
package teltano.newstand.com.chromplexnewstand.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import teltano.newstand.com.chromplexnewstand.R;
import teltano.newstand.com.chromplexnewstand.item.Tag_Item;
import teltano.newstand.com.chromplexnewstand.ui.DetailActivity;
import teltano.newstand.com.chromplexnewstand.ui.TagActivity;

import java.util.ArrayList;

public class Tag_Adapter extends BaseAdapter {

    private Context context;
    private ArrayList<Tag_Item> arrayList;

  /**
   * The context must be a DetailActivity, because the click handler casts it to call onBackPressed
   * before starting the next screen.
   */
  public Tag_Adapter(Context context,ArrayList<Tag_Item> arrayList){
    this.context=context;
      this.arrayList=arrayList;
  }

  @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
        View gridView=null;
        LayoutInflater inflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated only when none is recycled; the tag text and click listener are
        // set on either, so a recycled view shows and opens this position's tag.
        if (convertView == null) {
            gridView = inflator.inflate(R.layout.item_tag, null);
        } else {
            gridView = convertView;
        }

        TextView btntag=gridView.findViewById(R.id.btntag);
        LinearLayout back=gridView.findViewById(R.id.cardview);

        btntag.setText(arrayList.get(position).getName());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((DetailActivity)context).onBackPressed();
                    // The tag's name goes in as the query extra and its id as the id extra;
                    // because position is final, the listener reads the tag for this row.
                    Intent i=new Intent(context,TagActivity.class);
                    Bundle b=new Bundle();
                    b.putString("query",arrayList.get(position).getName());
                    b.putString("id",arrayList.get(position).getId());
                    i.putExtras(b);
                    context.startActivity(i);

            }
        });

        return gridView;
    }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public int getCount() {
    // The row count follows the list size, so one row is shown for each tag.
    return arrayList.size();
  }
}
