/*
 * Opens a group's book list. On a row click it reads the row position from the view's tag and
 * builds a SelectBookAdapter from that group's "books" array. It then flips to the next page and
 * marks the detail page as shown.
 */
package jalrotra.remword.study;

import android.view.View;

/**
 * 分组列表项的点击监听器，显示该分组的书籍列表
 *
 */
final class GroupClickListener implements View.OnClickListener {
	private GroupListAdapter host;
	GroupClickListener(GroupListAdapter adapter){
		this.host = adapter;
	}
	public final void onClick(View view) {
		GroupRowHolder row = (GroupRowHolder)view.getTag();
		//获得分组对象
		host.activity.bookList.setAdapter(new SelectBookAdapter(host.activity, host.activity, host.groups.optJSONObject(row.position).optJSONArray("books")));
		host.activity.flipper.showNext();
		host.activity.detailShown = true;
	}
}
