package jalrotra.remword;

import android.app.Activity;

import org.json.JSONObject;

final class ImageListLoadTask extends NetworkTask {
	
	final ImageListActivity activity2;

	ImageListLoadTask(ImageListActivity activity2_, Activity activity, String url,
			String userMessage, String postData) {
		super(activity, url, userMessage, postData);
		this.activity2 = activity2_;
	}

	@Override
	public void onFinish() {
		// The activity is finished both here and when the user cancels the loading (onBegin).
		activity2.finish();
	}

	@Override
	public void onResult(JSONObject response, byte[] bytes,
			Object extra) {
		// 填充定以内容
		activity2.imageAdapter = new ImageAdapter(activity2,
		        activity2,
				response);
		activity2.gridView.setAdapter(activity2.imageAdapter);
		// 启动自动服务
		(new LoopAdvanceThread(this)).start();
		(new SecondImageLoaderThread(this)).start();
		(new ThirdImageLoaderThread(this)).start();
	}

	@Override
	public void onBegin() {
		activity2.finish();
	}
}
