/*
 * Handles the speak button for the translation output. For target spinner positions above 3, it
 * asks the platform to check the TTS data, and the answer returns to the activity under request
 * code 3565. For positions 0 to 3, it shows a progress dialog and starts a SoundThread.
 */
package jalrotra.remword;

import android.app.ProgressDialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

/**
 * 发音按钮事件监听实现类
 *
 */
final class TtsButtonListener implements View.OnClickListener {
	/**
	 * 所属的TranslateActivity对象
	 */
	final TranslateActivity activity;
	
	/**
	 * 创建事件监听实现类
	 * 
	 * @param activity 所属的TranslateActivity对象
	 */
	TtsButtonListener(TranslateActivity activity) {
		this.activity = activity;
	}

	/**
	 * 获取指定的目标语言发音
	 */
	@Override
	public final void onClick(View v) {
		if (activity.destTextEdit.getText().toString().equals("")) {
			// 此时输出结果为空，无法进行语音回放
			Toast.makeText(activity, "请先进行翻译", Toast.LENGTH_SHORT).show();
		} else {
			// 检查语音引擎是否已经安装
			if (activity.destLanguageSpinner.getSelectedItemPosition()>3) {
				try {
					// Starting this intent throws if nothing can handle the TTS check, and that
					// case is reported as a missing engine.
					Intent checkIntent = new Intent();
					checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
					activity.startActivityForResult(checkIntent, 3565);
				} catch (Exception e) {
					Toast.makeText(activity, "请先安装语音合成引擎", Toast.LENGTH_SHORT).show();
				}
			} else {
				// 获取目标语言的代码参数
				activity.targetLang = TranslateActivity.languageName(activity.destLanguageSpinner.getSelectedItemPosition());
				//显示进度提示框
				activity.progressDialog = new ProgressDialog(activity);
				activity.progressDialog.setTitle("请稍候");
				activity.progressDialog.setMessage("正在生成语音数据...");
				//开启并显示进度提示框
				activity.progressDialog.show();
				//开启新线程，以避免阻塞界面线程
				new SoundThread(this).start();
			}
		}
	}

}
