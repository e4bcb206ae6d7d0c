package jalrotra.remword.review;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

/**
 * Speaking practice: asks the speech recognizer for the current word. The result comes back to
 * WordViewActivity.onActivityResult with request code 115, which scores it.
 */
final class MicButtonListener implements View.OnClickListener {
	private WordViewActivity activity;

	MicButtonListener(WordViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Without a speech recognizer, startActivityForResult throws; the catch shows a toast so
		// the screen does not crash.
		try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toString());
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			// The prompt shows the word being practised, so the user knows what to say.
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, activity.words[activity.position]);
			// The score is 10 minus the index of the matching candidate, so ten candidates are asked for.
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 10);
			// 115 must match the request code that onActivityResult checks.
			activity.startActivityForResult(intent, 115);
		} catch (Exception e) {
			Toast.makeText(activity, "找不到语音设备装置", Toast.LENGTH_SHORT).show();
		}
	}
}
