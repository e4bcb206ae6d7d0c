/*
 * Network task that fills SelectBookActivity's group list with a GroupListAdapter built from the
 * catalogs array of the JSON reply.
 */
package jalrotra.remword.study;

import android.app.Activity;

import org.json.JSONObject;

import jalrotra.remword.NetworkTask;

/**
 * 获得课程列表回调函数
 * 
 */
final class CatalogLoadCallback extends NetworkTask {
	private SelectBookActivity activity;

	CatalogLoadCallback(SelectBookActivity activity1, Activity parent,
			String url, String getstr, String poststr) {
		// Parent activity and request strings go to NetworkTask; the SelectBookActivity is kept
		// separately for the result.
		super(parent, url, getstr, poststr);
		activity = activity1;
	}

	/**
	 * 生成课程列表，将此课程列表显示在界面中
	 */
	@Override
	public final void onResult(JSONObject result, byte[] binary, Object data) {
		// optJSONArray gives null when catalogs is missing, and that null is passed to the
		// adapter.
		activity.groupList
				.setAdapter(new GroupListAdapter(activity, activity, result
						.optJSONArray("catalogs")));
	}

	/**
	 * 回调函数
	 */
	@Override
	public final void onFinish() {
	}
}
