/*
 * Drop-down adapter for word suggestions whose count and rows all come from its WordFilter; the
 * adapter only renders each item as a plain text row.
 */
package jalrotra.remword;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;

public final class SuggestAdapter extends BaseAdapter implements Filterable {

	private Activity activity;
	private WordFilter filter;

	byte[] filterLock = new byte[0];
	Hashtable wordMap; 

	public SuggestAdapter(Activity activity, Hashtable wordMap) {
		this.activity = activity;
		this.wordMap = wordMap;
		if (filter == null) {
			filter = new WordFilter(this);
		}
	}

	/**
	 * The list goes to the filter, not to a local field, because getCount and getItem both read
	 * from the filter.
	 */
	public final void setItems(ArrayList items) {
		filter.setPendingResults(items);
		notifyDataSetChanged();
	}

	public final int getCount() {
		return filter.getCount();
	}

	public final Filter getFilter() {
		return filter;
	}

	public final Object getItem(int position) {
		return filter.getItem(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A null item shows as an empty row; convertView is ignored, so every call builds a new
		// TextView.
		Object item = getItem(position);
		String msg = item != null ? item.toString() : "";
		TextView textView = new TextView(activity);
		textView.setText(msg);
		textView.setTextSize(18);
		textView.setPadding(5, 5, 5, 5);
		return textView;
	}
}
