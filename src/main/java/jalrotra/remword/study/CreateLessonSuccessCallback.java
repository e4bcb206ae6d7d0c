/*
 * NetworkTask whose result handler writes the returned words into the local lesson book, then
 * closes the creation screen with RESULT_OK. The book key is the response's des field and the
 * words come from its words array; onFinish does nothing.
 */
package jalrotra.remword.study;

import android.app.Activity;

import org.json.JSONObject;

import jalrotra.remword.NetworkTask;
import jalrotra.remword.db.LessonBookDb;

final class CreateLessonSuccessCallback extends NetworkTask {
	private CreateLessonRecaller recaller;

	CreateLessonSuccessCallback(CreateLessonRecaller recaller,
			Activity activity, String api, String query, String array) {
		super(activity, api, query, array);
		this.recaller = recaller;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see jalrotra.remword.NetworkTask#onFinish()
	 */
	@Override
	public final void onFinish() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see jalrotra.remword.NetworkTask#onResult(org.json.JSONObject, byte[],
	 * java.lang.Object)
	 */
	@Override
	public final void onResult(JSONObject json, byte[] data, Object args) {
		// 写入数据库
		LessonBookDb.getInstance().addWordsToBook(json.optString("des"),
				json.optJSONArray("words"), this.recaller.activity);

		// The starting intent is returned as the result data; setResult must come before finish,
		// or the caller does not receive it.
		this.recaller.activity.setResult(Activity.RESULT_OK, this.recaller.activity.getIntent());
		this.recaller.activity.finish();
	}
}
