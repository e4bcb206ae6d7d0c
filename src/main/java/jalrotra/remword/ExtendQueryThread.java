/*
 * Background thread that fetches a word's extended data from the queryfield endpoint and stores
 * the parsed JSON on the word. It then posts one of three UI-thread runnables. A network error is
 * shown when parsing yields null, and a server error when result is not 1. Otherwise the content
 * is shown after the raw bytes are cached.
 */
package jalrotra.remword;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

import jalrotra.remword.db.CacheManager;

final class ExtendQueryThread extends Thread {
	
	final WordPresenter panel;

	ExtendQueryThread(WordPresenter panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		Credentials credentials = RemwordHelper.getCredentials(panel.activity);
		String postData = "t=extend" + "&word=" + encodeParam(panel.wordData.getId());
		// Credentials are appended only when stored, and every value is URL-encoded, so & or =
		// cannot split the form fields.
		if (credentials != null) {
			postData += "&username=" + encodeParam(credentials.username) + "&pwd="
					+ encodeParam(credentials.password);
		}
		byte bytes[] = RemwordHelper.fetchBytesFromServer(panel.activity,
				"queryfield", postData, null);
		JSONObject data = RemwordHelper.parseJson(bytes);
		// 保存结果
		panel.wordData.setExtra(data);
		// 检测错误
		if (data == null) {
			panel.activity.runOnUiThread(new ShowNetworkErrorRunnable(this));
		} else if (panel.wordData.getExtra()
				.optInt("result") != 1) {
			// 显示服务端错误信息
			panel.activity.runOnUiThread(new ShowExtendErrorRunnable(this));
		} else {
			// 网络访问正常且返回成功！
			CacheManager.getInstance().updateWordExtra(panel.wordData.getId(), bytes, panel.wordData.getExtra(), panel.activity);
			panel.activity.runOnUiThread(new ShowContentRunnable(this));
		}
	}

	/**
	 * Null becomes an empty parameter; UTF-8 is always supported, so the checked exception is
	 * rethrown as unchecked.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
