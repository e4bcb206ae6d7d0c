/*
 * Binds each word book to a row that shows its name, a numbered icon of the words due or a gray
 * book icon, and its word count against capacity as text and as secondary progress. The selected
 * row gets a gray background. Rows reuse their views through a BookViewHolder kept in the view's
 * tag.
 */
package jalrotra.remword.review;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import jalrotra.remword.R;
import jalrotra.remword.WordInfo;
import jalrotra.remword.db.ReviewDatabase;

final class WordBookAdapter extends BaseAdapter {
	private LayoutInflater inflater; // 视图容器
	private ArrayList<WordInfo> books; // 书本列表
	/**
	 * One holder slot per book.
	 */
	private BookViewHolder holders[];
	private WordBookManagerActivity activity;

	public WordBookAdapter(
			WordBookManagerActivity activity,
			Context context,
			ArrayList<WordInfo> books) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.books = books;
		// The holder array is sized once from the book count, so each row position indexes it
		// directly.
		holders = new BookViewHolder[books.size()];
	}

	@Override
	public final int getCount() {
		return books.size();
	}

	@Override
	public final Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position,
			View convertView, ViewGroup parent) {
		WordInfo book = books.get(position);
		BookViewHolder holder;
		// A new row inflates the layout and looks up its four views once. Recycled rows take the
		// holder from the tag, which skips findViewById on later binds.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.newbookitem, null);
			holder = new BookViewHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.review_bookitem_image);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.review_bookitem_name);

			holder.detailView = (TextView) convertView
					.findViewById(R.id.review_bookitem_info);

			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.review_bookitem_progress);

			convertView.setTag(holder);
		} else {
			holder = (BookViewHolder) convertView
					.getTag();
		}

		holder.titleView
				.setText(book.translation);

		// Each bind runs two database queries for its row: the count of words due here and the
		// total word count below.
		final int reviewnum = ReviewDatabase
				.getInstance()
				.getBookNeedReviewCount(
						book.word, activity);
		int itemscount;

		holder.detailView.setText("需要复习单词："
				+ String.valueOf(reviewnum));

		holder.progressBar
				.setMax(book.level);

		itemscount = ReviewDatabase
				.getInstance()
				.getAllWordsCount(book.word,
						activity);

		// Primary progress stays 0. The secondary bar shows the word count over a max of the
		// capacity, so 30 words in a book of capacity 100 fills 30%.
		holder.progressBar.setProgress(0);
		holder.progressBar
				.setSecondaryProgress(itemscount);

		holder.detailView.setText("生词:"
				+ String.valueOf(itemscount)
				+ "                     "
				+ "容量:"
				+ String.valueOf(book.level));

		// 如果有需要复习单词
		if (reviewnum > 0) {
			// A failure while drawing the numbered icon is only logged, leaving whatever image the
			// view already had.
			try {
				holder.imageView
						.setImageBitmap(activity
								.createNumberedIcon(reviewnum));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder.imageView
					.setImageResource(R.drawable.image_reviewbooklist_icon_graybook);

		}

		holders[position] = holder;
		holder.position = position;

		// The background depends on activity.selectedIndex, so a selection change needs
		// notifyDataSetChanged to repaint, as BookItemClickListener does.
		if (position != activity.selectedIndex)
			convertView
					.setBackgroundColor(Color
							.parseColor("#ffffff"));
		else
			convertView.setBackgroundColor(Color
					.rgb(236, 236, 236));

		return convertView;
	}
}
