/*
 * Called when the activity's TextToSpeech engine finishes starting. On success it picks a locale
 * from the target spinner position and speaks the output text, queued after anything already
 * playing.
 */
package jalrotra.remword;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音合成类初始化监听器
 *
 */
final class TtsInitListener implements TextToSpeech.OnInitListener {
	/**
	 * 所属的TranslateActivity对象
	 */
	private TranslateActivity activity;

	/**
	 * 创建语音合成类初始化监听器
	 * 
	 * @param activity 所属的TranslateActivity对象
	 */
	TtsInitListener(TranslateActivity activity) {
		this.activity = activity;
	}

	/**
	 * 初始化成功反馈消息
	 */
	@Override
	public final void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// Positions outside 4 to 7 keep LANG_AVAILABLE and speak in the engine's current
			// language.
			int result = TextToSpeech.LANG_AVAILABLE;
			// 根据目标语言设置合成引擎的语言，并记录语言支持状态
			if (activity.destLanguageSpinner.getSelectedItemPosition() == 4) {
				// 试图设置成法语
				result = activity.tts.setLanguage(Locale.FRENCH);
			} else if (activity.destLanguageSpinner.getSelectedItemPosition() == 5) {
				// 试图设置成德语
				result = activity.tts.setLanguage(Locale.GERMAN);
			}
			// This second chain is separate from the first, but positions 4 and 5 match neither of
			// its tests, so each position sets at most one locale.
			if (activity.destLanguageSpinner.getSelectedItemPosition() == 6) {
				// 试图设置成意大利语
				result = activity.tts.setLanguage(Locale.ITALIAN);
			} else if (activity.destLanguageSpinner.getSelectedItemPosition() == 7) {
				// 试图设置成西班牙语
				result = activity.tts.setLanguage(new Locale("es", "ES"));
			}
			// An unsupported language or missing data ends the method silently, without speaking.
			if (result == TextToSpeech.LANG_NOT_SUPPORTED || result == TextToSpeech.LANG_MISSING_DATA) {
				// 当前语言不支持
				return;
			} else {
				// 当前语言支持，调用合成引擎播放输出框中的语音
				activity.tts.speak(activity.destTextEdit.getText().toString(), TextToSpeech.QUEUE_ADD, null);
			}
		}
	}
}
