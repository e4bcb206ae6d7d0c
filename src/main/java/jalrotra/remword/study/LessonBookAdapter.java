/*
 * List adapter for the lesson book screen. Each row shows a book's name, learnt and total word
 * counts, a secondary progress bar and an icon. When a book has a daily plan and words remain for
 * today, the icon is replaced by a bitmap from createNumberIcon, which draws the remaining count
 * over a scaled raw image. Counts are read from LessonBookDb on every getView call, and rows
 * alternate white and light grey.
 */
package jalrotra.remword.study;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import jalrotra.remword.RemwordHelper;
import jalrotra.remword.R;
import jalrotra.remword.db.BookRecord;
import jalrotra.remword.db.LessonBookDb;

/**
 *
 *  课程列表适配器，用于将课程列表显示到界面上 
 * 
 */
final class LessonBookAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Raw list whose elements are cast to BookRecord in getView; the caller's list object is held
	 * by reference.
	 */
	private ArrayList books;
	private LessonBookListActivity activity;

	public LessonBookAdapter(LessonBookListActivity activity1,
			Context context1, ArrayList inbooks) {
		super();
		activity = activity1;
		inflater = LayoutInflater.from(context1);
		context = context1;
		books = inbooks;
	}

	/**
	 * 为课程绘制带数字的图标
	 */
	private Bitmap createNumberIcon(int count) {
		// 从Res中读取出来单词背景图像
		try {
			// Any failure in reading, decoding or scaling lands in the catch below and returns
			// null, which getView then passes to setImageBitmap.
			InputStream is = activity.getResources().openRawResource(
					R.raw.redbook);
			// Read the entire resource into a local byte buffer.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int r;
			while ((r = is.read(buf)) != -1) {
				bos.write(buf, 0, r);
			}

			bos.close();
			is.close();
			// 背景图像转换成 bitmap 格式
			byte[] imageBytes = bos.toByteArray();
			Bitmap sourceBitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
					imageBytes.length);
			// Scaled to 43 by 51 dp, converted to pixels for this screen.
			Bitmap scaledBitmap = Bitmap
					.createScaledBitmap(sourceBitmap, (int) RemwordHelper.dpToPx(
							activity, 43f), (int) RemwordHelper.dpToPx(activity,
							51f), false);
			// A Canvas needs a mutable bitmap, so the scaled image is copied into a mutable
			// ARGB_8888 one.
			Bitmap ret = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);

			// 弄个画布
			Canvas canvas = new Canvas(ret);
			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#5a000b"));
			// Text size 16 is in raw pixels, unlike the icon size and baseline, which are in dp.
			paint.setTextSize(16);
			paint.setAntiAlias(true);
			int textWidth = (int) paint.measureText(String.valueOf(count));
			// Centred from the measured width: a 100 px wide icon with 20 px text gives x = 40;
			// the y value is the baseline at 29 dp.
			canvas.drawText(String.valueOf(count),
					(ret.getWidth() - textWidth) / 2,
					RemwordHelper.dpToPx(activity, 29f), paint);
			// 回收之前的bitmap
			sourceBitmap.recycle();
			// Both intermediate bitmaps are recycled after the copy; only ret is returned.
			scaledBitmap.recycle();
			return ret;
		} catch (Exception x) {
		}
		return null;
	}

	/** 获取课程个数 */
	public final int getCount() {
		return books.size();
	}

	/** 获取某个课程详细信息 */
	public final Object getItem(int currentIndex) {
		return books.get(currentIndex);
	}

	/** 获取课程ID */
	public final long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	/** 生成课程列表各个单元的格式 */
	public final View getView(int currentIndex, View convertView,
			ViewGroup parent) {
		ViewHolder holder;

		// Rows are recycled through a ViewHolder kept in the view's tag, so findViewById runs once
		// per inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.study_list_item, null);

			holder = new ViewHolder(this);
			holder.image = (ImageView) convertView
					.findViewById(R.id.study_list_item_bookIcon);
			holder.title = (TextView) convertView
					.findViewById(R.id.study_list_item_bookName);
			holder.count = (TextView) convertView
					.findViewById(R.id.study_list_item_status);
			holder.progress = (ProgressBar) convertView
					.findViewById(R.id.study_list_item_progress);
			// 每个课程主界面显示为一个ViewHolder类结构
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int today_count, learnt_count, all_count;
		// Reset to the default icon first, since a recycled row may still show another book's
		// number icon.
		holder.image.setImageResource(R.drawable.image_lessonbooklist_defaultbookicon);
		// 显示每个课程今日还需学习的单词个数
		if (((BookRecord) books.get(currentIndex)).plan > 0) {
			// 获取今日预计学习单词个数
			today_count = ((BookRecord) books.get(currentIndex)).plan;
			// 获得今日已经学习的单词个数
			learnt_count = LessonBookDb.getInstance().getTodayStudyCount(
					((BookRecord) books.get(currentIndex)).bookId, activity);
			// 计算还需要学习的单词个数
			today_count = today_count - learnt_count;
			// 如果还需要学习的单词个数大于0，在课本上显示还需要学习单词的个数
			if (today_count > 0) {
				// Example: plan 30 with 12 learnt today draws 18; at 30 or more learnt the default
				// icon stays.
				holder.image.setImageBitmap(this.createNumberIcon(today_count));
			}
		}
		// 记录单词列表名称
		holder.title.setText(((BookRecord) books.get(currentIndex)).bookName);
		all_count = LessonBookDb.getInstance().getBookCount(
				((BookRecord) books.get(currentIndex)).bookId, activity);
		learnt_count = LessonBookDb.getInstance().getBookLearntCount(
				((BookRecord) books.get(currentIndex)).bookId, activity);
		// 记录已学单词个数和总单词个数
		holder.count.setText("已学:" + learnt_count + "                       "
				+ "总共:" + all_count);
		// Guards against dividing by zero for an empty book; 25 learnt of 200 gives 12, as 12.5 is
		// truncated.
		if (all_count > 0) {
			holder.progress.setSecondaryProgress((int) ((float) learnt_count / all_count * 100.0f));
		} else {
			holder.progress.setSecondaryProgress(0);
		}
		holder.position = currentIndex;
		// Even positions are white, odd ones light grey.
		if (currentIndex % 2 == 0)
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		else
			convertView.setBackgroundColor(Color.rgb(236, 236, 236));
		return convertView;
	}
}
