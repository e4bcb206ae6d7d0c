package jalrotra.remword;

import android.app.Activity;

import org.json.JSONObject;

/**
 * 在线翻译的后台任务
 *
 */
final class TranslateTask extends NetworkTask {
	/**
	 * 所属TranslateClickListener
	 */
	private TranslateClickListener owner;
	
	/**
	 * 创建在线翻译的后台任务
	 * 
	 * @param owner 所属TranslateClickListener
	 * @param activity 所属Activity
	 * @param apiName 调用的服务器API名称
	 * @param query 请求参数
	 * @param message 显示的提示信息
	 */
	TranslateTask(TranslateClickListener owner, Activity activity, String apiName, String query, String message) {
		// Activity, API name, query and message go to NetworkTask; only the owner is kept here.
		super(activity, apiName, query, message);
		// The owner's activity gives destTextEdit, where the result's des field is written; a
		// missing des writes an empty string.
		this.owner = owner;
	}

	/**
	 * 显示翻译结果
	 */
	@Override
	public final void onResult(JSONObject result, byte[] data, Object tag) {
		//显示翻译结果
		this.owner.activity.destTextEdit.setText(result.optString("des"));
	}

	/**
	 * 处理任务结束时的扫尾工作
	 */
	@Override
	public final void onFinish() {
		//空方法
	}
	
}
