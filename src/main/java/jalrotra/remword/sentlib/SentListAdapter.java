/*
 * Binds sentence rows for SentListActivity. It inflates a row only when no recycled view is
 * offered and otherwise reuses the row's SentItemViewHolder tag. It then fills both text views.
 */
package jalrotra.remword.sentlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jalrotra.remword.R;
import jalrotra.remword.db.Sentence;

/**
 * List adapter for sentences: text holds the English text and translation the Chinese.
 */
final class SentListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Elements must be Sentence objects, because getView casts them.
	 */
	private ArrayList items;
	private Context context;
	private SentListActivity activity;
	
	public SentListAdapter(SentListActivity activity, Context context, ArrayList items) {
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
        // The position is the id, so getItemId(3) returns 3.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
    	
    	SentItemViewHolder holder;
    	
        // Finding the two text views once per inflated row and keeping them in the tag avoids
        // repeating findViewById while scrolling.
        if (convertView == null) {
        	convertView = this.inflater.inflate(R.layout.sent_sent_item, null);
        	holder = new SentItemViewHolder(this);
            holder.sentEnView = (TextView)convertView.findViewById(R.id.sent_sent_item_sent_en);
            holder.sentChView = (TextView)convertView.findViewById(R.id.sent_sent_item_sent_ch);
            convertView.setTag(holder);
            
        } else {
            holder = (SentItemViewHolder)convertView.getTag();
        }
        
        holder.sentEnView.setText(((Sentence)this.items.get(position)).text);
        holder.sentChView.setText(((Sentence)this.items.get(position)).translation);
        // Set on every bind because a recycled row may last have shown another index.
        holder.position = position;
        
        return convertView;
    }
}
