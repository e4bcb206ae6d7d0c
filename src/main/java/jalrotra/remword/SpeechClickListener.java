/*
 * Starts the system speech recognizer in the language chosen in the source-language spinner. It
 * asks for up to five free-form results under request code 15154, which come back to the
 * activity's result handler. If no recognizer can be launched, a toast appears instead.
 */
package jalrotra.remword;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

final class SpeechClickListener implements View.OnClickListener {
	private TranslateActivity activity;
	SpeechClickListener(TranslateActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			// Positions 0 to 7 map to English, Chinese, Japanese, Korean, French, German, Italian
			// and Spanish ("es"); for example, position 5 puts Locale.GERMAN's string, "de".
			if (activity.srcLanguageSpinner.getSelectedItemPosition() == 0) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toString());
			else if (activity.srcLanguageSpinner.getSelectedItemPosition() == 1) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.CHINESE.toString());
			else if (activity.srcLanguageSpinner.getSelectedItemPosition() == 2) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.JAPANESE.toString());
			else if (activity.srcLanguageSpinner.getSelectedItemPosition() == 3) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.KOREAN.toString());
			// The chain restarts here, but the positions are disjoint, so at most one language is
			// set; positions above 7 set none and leave the recognizer's default.
			if (activity.srcLanguageSpinner.getSelectedItemPosition() == 4) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.FRENCH.toString());
			else if (activity.srcLanguageSpinner.getSelectedItemPosition() == 5) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.GERMAN.toString());
			else if (activity.srcLanguageSpinner.getSelectedItemPosition() == 6) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ITALIAN.toString());
			else if (activity.srcLanguageSpinner.getSelectedItemPosition() == 7) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, new Locale("es").toString());
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始语音监听");
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
			activity.startActivityForResult(intent, 15154);
			} catch (Exception e) {
				Toast.makeText(activity, "找不到语音设备装置", Toast.LENGTH_SHORT).show();
			}
	}
}
