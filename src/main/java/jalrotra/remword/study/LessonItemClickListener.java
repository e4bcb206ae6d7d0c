/*
 * Handles a tap on a lesson book row: it records the selection, shows that book's details and
 * slides the flipper to the detail page.
 */
package jalrotra.remword.study;

import android.view.View;
import android.widget.AdapterView;

/**
 *       
 * 每个单词表内查看单词列表回调函数
 * 
 */
class LessonItemClickListener implements AdapterView.OnItemClickListener {
	private LessonBookListActivity activity;

	LessonItemClickListener(LessonBookListActivity a) {
		activity = a;
	}

	/**
	 * 回调函数
	 */
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// 记录选择位置
		if (activity.selectedIndex != position) {
			activity.selectedIndex = position;
			// Redraws the list only when the selection actually changes.
			activity.adapter.notifyDataSetChanged();
		}
		// 显示此列表具体情况
		activity.showBookDetail(activity.books.get(position));
		// 准备过渡动画
		activity.flipper.setInAnimation(activity.slideLeftIn);
		activity.flipper.setOutAnimation(activity.slideLeftOut);
		activity.flipper.showNext();
		// Marks that the detail page is now the visible flipper child.
		activity.detailShown = true;
	}
}
