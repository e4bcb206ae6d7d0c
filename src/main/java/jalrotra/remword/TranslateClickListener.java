/*
 * Handles the translate button and rejects empty input. When the source and target languages
 * match, it copies the text across; otherwise it hides the keyboard and starts a TranslateTask
 * that calls the translate API.
 */
package jalrotra.remword;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.net.URLEncoder;

/**
 * 翻译按钮的点击事件监听实现类
 *
 */
final class TranslateClickListener implements View.OnClickListener {
	/**
	 * 所属的TranslateActivity对象
	 */
	final TranslateActivity activity;
	
	/**
	 * 创建点击事件监听实现类
	 * 
	 * @param activity 所属的TranslateActivity对象
	 */
	TranslateClickListener(TranslateActivity activity) {
		this.activity = activity;
	}

	/**
	 * 提交翻译请求
	 */
	@Override
	public final void onClick(View v) {
		// The empty check tests the untrimmed text, while the query below sends the text trimmed.
		if (activity.srcTextEdit.getText().toString().equals("")) {
			// 必须输入源，否则无法开展翻译操作
			Toast.makeText(activity, "源输入不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// 依次获取源语言和目标语言的代码参数
			activity.sourceLang = TranslateActivity.languageName(activity.srcLanguageSpinner.getSelectedItemPosition());
			// Both codes are read before the query is built from them. For example, input "hello
			// world" becomes q=hello+world&sl=<sourceLang>&dl=<targetLang>, because URLEncoder
			// turns spaces into plus signs.
			activity.targetLang = TranslateActivity.languageName(activity.destLanguageSpinner.getSelectedItemPosition());
			// 如果源语言和目标语言都相同，则不翻译，直接将输入内容显示到输出框
			if (activity.sourceLang.equals(activity.targetLang)) {
				// With the same language on both sides, the input is echoed without any network
				// call.
				activity.destTextEdit.setText(activity.srcTextEdit.getText().toString());
			} else {
				//取消输入法，方便用户查阅翻译结果
				try {
					InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					// If no view has focus, getCurrentFocus returns null and the resulting
					// exception is swallowed by the catch.
					imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					//这里只是让输入法消失，不必十分关注这种明显的错误
				}
				//开启一个后台任务，将请求参数传递给服务器请求在线翻译服务
				new TranslateTask(this, activity, "translate",
						"q=" + URLEncoder.encode(activity.srcTextEdit.getText().toString().trim()) + "&sl=" + activity.sourceLang + "&dl=" + activity.targetLang, "正在联网翻译中...").start();
			}
		}
	}

}
