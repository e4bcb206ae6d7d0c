/*
 * Launches the platform speech recognizer for free-form English with up to five candidates when
 * DictBar's voice button is tapped. Any exception from starting the intent is caught and shown as
 * a short toast, so a device without a recognizer only sees that message.
 */
package jalrotra.remword;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

/**
 * DictBar's voice-search button: starts English speech recognition; request code 5 brings the
 * results back to DictBar.handleVoiceResult through the host activity.
 */
final class DictBarSpeechClickListener implements View.OnClickListener {
	
	/**
	 * The bar whose activity both starts the recognizer and hosts the toast.
	 */
	private DictBar owner;
	
	DictBarSpeechClickListener(DictBar owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toString());
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始语音监听");
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
			owner.activity.startActivityForResult(intent, 5);
		} catch (Exception e) {
			Toast.makeText(owner.activity, "找不到语音设备装置", Toast.LENGTH_SHORT).show();
		}
	}

}
