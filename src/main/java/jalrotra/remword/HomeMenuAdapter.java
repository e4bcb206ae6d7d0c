/*
 * Feeds a fixed seven-cell home menu in which each position gets a logo and a title, and positions
 * 0 and 1 also get a badge for pending work. The logos are decoded once in the constructor and
 * shared by every cell. Position 0 sums each registered book's remaining daily plan from
 * LessonBookDb, and position 1 shows the review count from ReviewDatabase. Badges are recomputed
 * on every getView call, so notifying the adapter refreshes them.
 */
package jalrotra.remword;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jalrotra.remword.db.BookRecord;
import jalrotra.remword.db.LessonBookDb;
import jalrotra.remword.db.ReviewDatabase;

/**
 * 主界面菜单数据适配器，用于将指定数据显示到布局文件中
 *
 */
final class HomeMenuAdapter extends BaseAdapter {
	/**
	 * 所对应的RemwordActivity实例
	 */
	private RemwordActivity activity;
	
	/**
	 * 上下文对象
	 */
	private Context context;

	/**
	 * Logo布局文件装载管理器对象
	 */
	private LayoutInflater inflater;
	
	/**
	 * 默认的课程学习Logo图片
	 */
	private Bitmap lessonLogo;
	
	/**
	 * 默认的生词复习Logo图片
	 */
	private Bitmap reviewLogo;

	/**
	 * 默认的整句翻译Logo图片
	 */
	private Bitmap translateLogo;

	/**
	 * 默认的系统设置Logo图片
	 */
	private Bitmap setupLogo;

	/**
	 * 默认的句库学习Logo图片
	 */
	private Bitmap sentenceLogo;

	/**
	 * 默认的数字听力Logo图片
	 */
	private Bitmap numberLogo;

	/**
	 * 默认的词库下载Logo图片
	 */
	private Bitmap dictLogo;

	/**
	 * 创建主界面菜单数据适配器
	 * 
	 * @param activity 所对应的RemwordActivity实例
	 * @param context 上下文对象
	 */
	public HomeMenuAdapter(RemwordActivity activity, Context context) {
		// The bitmaps decoded here live as long as the adapter, and getView only assigns them, so
		// each logo is decoded once rather than once per cell.
		super();
		this.activity = activity;
		this.context = context;
		//创建LayoutInflater对象
		this.inflater = LayoutInflater.from(this.context);
		//获得默认的Logo图片
		this.lessonLogo = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.image_homepage_logo_lesson);
		this.reviewLogo = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.image_homepage_logo_review);
		this.translateLogo = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.image_homepage_logo_translate);
		this.setupLogo = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.image_homepage_logo_setup);
		this.sentenceLogo = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.image_homepage_logo_sentlib);
		this.numberLogo = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.image_homepage_logo_numlisten);
		this.dictLogo = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.image_homepage_logo_dictdownload);
	}

	/**
	 * 覆盖BaseAdapter的方法，指定菜单条目数量为7个
	 */
	@Override
	public final int getCount() {
		// The fixed count must match the cases in getView; a position of 7 or more would get no
		// logo and no title.
		return 7;
	}

	/**
	 * 覆盖BaseAdapter的方法
	 */
	@Override
	public final Object getItem(int position) {
		// There are no item objects, so callers work from the position alone.
		return null;
	}

	/**
	 * 覆盖BaseAdapter的方法
	 */
	@Override
	public final long getItemId(int position) {
		// Positions serve as IDs; they stay stable because the switch below fixes the menu order.
		return position;
	}

	/**
	 * 将每个菜单条目显示到布局文件中
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		// A new view is inflated on every call and convertView is not read, so each refresh
		// rebuilds all seven cells.
		View view = null;
		//用于显示菜单Logo图片的ImageView对象
		ImageView imageView;
		//用于显示提醒信息的文字框对象
		TextView alarmText;
		//用于显示提醒信息的布局对象
		FrameLayout alarmLayout;
		//用于显示菜单标题的文字框对象
		TextView titleText;
		
		//LayoutInflater对象，获得装载布局文件的对象
		view = inflater.inflate(R.layout.home_menu_item, null);
		//获得显示图片容器的ImageView对象
		imageView = (ImageView)view.findViewById(R.id.home_menuItem_image);
		alarmLayout = (FrameLayout)view.findViewById(R.id.home_menuItem_alarm);
		alarmText = (TextView)view.findViewById(R.id.home_menuItem_alarmText);
		//获得显示菜单标题的文字框对象
		titleText = (TextView)view.findViewById(R.id.home_menuItem_text);
		// count feeds the badge only for positions 0 and 1; the other positions leave the badge
		// layout as the layout file defines it.
		int count = 0;
		switch (position) {
			//按照需要显示的Logo的次序，指定相应的ImageView对象的Logo图片
			case 0:
				//课程学习
				imageView.setImageBitmap(this.lessonLogo);
				LessonBookDb db = LessonBookDb.getInstance();
				//获得词典库列表
				ArrayList<BookRecord> bookList = db.getLessonBooks(this.activity);
				//累计各词库今天尚未完成的学习数量
				count = 0;
				// A book adds to the total only if hasBook is true and its plan is positive, and
				// it adds its plan minus today's studies, floored at zero. Example: plans 20 and
				// 30 with 25 and 10 done give 0 + 20 = 20.
				for (int i=0;i<bookList.size();i++) {
					if (RegisterStore.hasBook(this.activity, bookList.get(i).bookId) && bookList.get(i).plan>0) {
						int todayCount = db.getTodayStudyCount(bookList.get(i).bookId, this.activity);
						int restCount = bookList.get(i).plan - todayCount;
						if (restCount<0) {
							restCount = 0;
						}
						count = count + restCount;
					}
				}
				if (count>0) {
					// Badge sizes: 1 to 9 uses 16, 10 to 99 uses 13, and 100 to 999 uses 12. Above
					// 999 the count becomes -1, which lands in the size-16 branch and is then
					// reset to 18 for the infinity sign.
					if (count>999) {
						//大于999以无限大来显示
						count = -1;
					}
					if (count>99) {
						alarmText.setTextSize(12);
					} else if (count>9) {
						alarmText.setTextSize(13);
					} else {
						alarmText.setTextSize(16);
					}
					if (count==-1) {
						alarmText.setTextSize(18);
						alarmText.setText("∞");
					} else {
						alarmText.setText(count+"");
					}
					// The badge is made visible only when work is pending; a zero count leaves its
					// visibility untouched.
					alarmLayout.setVisibility(View.VISIBLE);
				}
				titleText.setText("课程学习");
				break;
			case 1:
				//生词复习
				imageView.setImageBitmap(this.reviewLogo);
				ReviewDatabase rdb = ReviewDatabase.getInstance();
				//获得需要复习的生词个数
				count = rdb.getNeedReviewWordsCount(this.context);
				if (count>0) {
					if (count>999) {
						//大于999以无限大来显示
						count = -1;
					}
					if (count>99) {
						alarmText.setTextSize(12);
					} else if (count>9) {
						alarmText.setTextSize(13);
					} else {
						alarmText.setTextSize(16);
					}
					if (count==-1) {
						alarmText.setTextSize(18);
						alarmText.setText("∞");
					} else {
						alarmText.setText(count+"");
					}
					alarmLayout.setVisibility(View.VISIBLE);
				}
				titleText.setText("生词复习");
				break;
			case 2:
				//好句收藏
				imageView.setImageBitmap(this.sentenceLogo);
				//指定菜单标题的内容
				titleText.setText("好句收藏");
				break;
			case 3:
				//整句翻译
				imageView.setImageBitmap(this.translateLogo);
				//指定菜单标题的内容
				titleText.setText("整句翻译");
				break;
			case 4:
				//数字听力
				imageView.setImageBitmap(this.numberLogo);
				//指定菜单标题的内容
				titleText.setText("数字听力");
				break;
			case 5:
				//词库下载
				imageView.setImageBitmap(this.dictLogo);
				//指定菜单标题的内容
				titleText.setText("词库下载");
				break;
			case 6:
				//系统设置
				imageView.setImageBitmap(this.setupLogo);
				//指定菜单标题的内容
				titleText.setText("系统设置");
				break;

		}
		return view;
	}

}
