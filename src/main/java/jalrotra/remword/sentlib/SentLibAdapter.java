/*
 * Adapter for the library list. Each row shows a BookItem's name, its sentence count against its
 * capacity as text and as a bar, and a grey background when its index equals the activity's
 * selectedIndex. Rows are recycled through SentLibViewHolder tags.
 */
package jalrotra.remword.sentlib;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import jalrotra.remword.R;
import jalrotra.remword.db.BookItem;
import jalrotra.remword.db.SentenceDb;

final class SentLibAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Holds BookItem objects; getView casts each element, so any other type throws
     * ClassCastException.
     */
    private ArrayList items;
    private Context context;
    private SentenceLibraryActivity activity;
    
    public SentLibAdapter(SentenceLibraryActivity activity, Context context, ArrayList items) {
    	this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }
    
    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        // The row index doubles as the id, so an id follows the position rather than the library.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
    	
    	SentLibViewHolder holder;
    	
        // A row is inflated only when no recycled view is offered, and its child lookups are done
        // once and kept in the holder.
        if (convertView == null) {
        	convertView = this.inflater.inflate(R.layout.sent_lib_item, null);
            holder = new SentLibViewHolder(this);
            holder.nameView = (TextView)convertView.findViewById(R.id.sent_lib_item_name);
            holder.infoView = (TextView)convertView.findViewById(R.id.sent_lib_item_info);
            holder.progressBar = (ProgressBar)convertView.findViewById(R.id.sent_lib_item_progress);
            convertView.setTag(holder);
        } else {
            holder = (SentLibViewHolder)convertView.getTag();
        }
        
        holder.nameView.setText(((BookItem)this.items.get(position)).name);
        
        // The count is queried from SentenceDb each time a row is bound, including on scrolling
        // and on selection redraws.
        int count = SentenceDb.getInstance().countSentences(((BookItem)this.items.get(position)).id, this.activity);
        
        holder.infoView.setText("句子:" + count + "                     " +
        		                "容量:" + ((BookItem)this.items.get(position)).capacity);
        // The bar's max is the capacity and its secondary progress the count, e.g. capacity 200 and
        // 50 sentences fill a quarter; primary progress stays 0.
        holder.progressBar.setMax(((BookItem)this.items.get(position)).capacity);
        holder.progressBar.setProgress(0);
        holder.progressBar.setSecondaryProgress(count);
        
        holder.position = position;
        
        // Both branches set a colour because a recycled row may still carry another row's
        // highlight.
        if (position == this.activity.selectedIndex) {
        	convertView.setBackgroundColor(Color.rgb(236, 236, 236));
        } else {
        	convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        
        return convertView;
    }

}
