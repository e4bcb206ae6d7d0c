/*
 * Supplies the rows of the book list shown after a group is picked, one row per element of the
 * books JSON array. getView reuses rows through a ListItemHolder stored in the view's tag and
 * fills in name, word count, size and cost from the book object. It takes the cover from the
 * activity's byte cache, or starts a CoverLoadThread to download it. Each row gets a
 * BookCreateClickListener and an alternating background colour.
 */
package jalrotra.remword.study;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.R;

public final class SelectBookAdapter extends BaseAdapter {
	JSONArray books;
	final SelectBookActivity activity;
	
	public SelectBookAdapter(SelectBookActivity activity, Context context, JSONArray books){
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.books = books;
	}
	/**
	 * books must be non-null here; its length is the row count.
	 */
	public final int getCount() {
		return books.length();
	}

	public final Object getItem(int position) {
		Object result;
		try{
			// JSONArray.get throws for an out-of-range index, and the catch turns that into a null
			// item.
			result = books.get(position);
		}
		catch(Exception e){
			result = null;
		}
		return result;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View current;
		ListItemHolder holder;
		// View lookups happen only when a row is first inflated; recycled rows reuse the holder
		// kept in their tag.
		if (convertView == null){
			current = inflater.inflate(R.layout.bookinfo, null);
			holder = new ListItemHolder(this);
			holder.image = (ImageView)current.findViewById(R.id.bookicon);
			holder.name = (TextView)current.findViewById(R.id.bookNameTextView);
			holder.total = (TextView)current.findViewById(R.id.bookTotalTextView);
			holder.size = (TextView)current.findViewById(R.id.bookSizeTextView);
			holder.cost = (TextView)current.findViewById(R.id.bookCostTextView);
			current.setTag(holder);
		}
		else{
			current = convertView;
			holder = (ListItemHolder)convertView.getTag();
		}
		
		JSONObject book = books.optJSONObject(position);
		//设置封面图片
		if (activity.coverCache.containsKey(book.optString("cover"))){
			byte[] data = activity.coverCache.get(book.optString("cover"));
			// Cached bytes are decoded on every bind, so scrolling back to a row decodes the cover
			// again.
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			holder.image.setImageBitmap(bmp);
		}
		else{
			//根据URL下载图片
			new CoverLoadThread(this, book.optString("cover"), holder.image).start();
		}
		holder.name.setText(book.optString("name"));
		holder.total.setText("单词量：" + book.optString("amount"));
		holder.size.setText("大小：" + book.optString("len"));
		holder.cost.setText("云币：" + book.optString("cost"));
		// Rewritten on each bind, because a recycled view's holder would otherwise keep the index
		// of the row it last showed.
		holder.position = position;
		//为列表项设置监听器
		current.setOnClickListener(new BookCreateClickListener(this));
		// Rows alternate colours: for example, rows 0, 2 and 4 are white and rows 1, 3 and 5 are
		// light grey.
		if (position%2 == 0){
			current.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		else{
			current.setBackgroundColor(Color.parseColor("#ececec"));
		}
		return current;
	}
	
	private LayoutInflater inflater;
	
}
