/*
 * Network task for the image list: on a response it builds the adapter from the JSON, attaches it
 * to the grid, then starts three loader threads that all share this task.
 */
package jalrotra.remword;

import android.app.Activity;

import org.json.JSONObject;

final class ImageListLoadTask extends NetworkTask {
	
	/**
	 * Kept apart from the base activity so these callbacks can reach the image grid, adapter and
	 * finish.
	 */
	final ImageListActivity imageActivity;

	ImageListLoadTask(ImageListActivity imageActivity, Activity activity, String apiName,
			String query, String message) {
		super(activity, apiName, query, message);
		this.imageActivity = imageActivity;
	}

	@Override
	public void onFinish() {
		// The activity is finished both here and when the user cancels the loading (onBegin).
		imageActivity.finish();
	}

	@Override
	public void onResult(JSONObject response, byte[] bytes,
			Object extra) {
		// 填充定以内容
		imageActivity.imageAdapter = new ImageAdapter(imageActivity,
		        imageActivity,
				response);
		imageActivity.gridView.setAdapter(imageActivity.imageAdapter);
		// 启动自动服务
		(new FirstImageLoaderThread(this)).start();
		(new SecondImageLoaderThread(this)).start();
		(new ThirdImageLoaderThread(this)).start();
	}

	@Override
	public void onBegin() {
		imageActivity.finish();
	}
}
