/*
 * Provides a translation screen with source and target language spinners, two text fields, and
 * microphone, speak and translate buttons, each wired to a listener built with this activity. The
 * spinner choices start from indexes saved in preferences. onActivityResult handles two results: a
 * passed voice data check creates the TextToSpeech engine, and speech recognition fills the source
 * field with the top match. The engine is shut down in onDestroy.
 */
package jalrotra.remword;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * @classname TranslateActivity
 * @description 翻译Activity
 */
public class TranslateActivity extends Activity {
	Spinner srcLanguageSpinner;
	Spinner destLanguageSpinner;
	String sourceLang;
	String targetLang;
	ProgressDialog progressDialog;
	EditText srcTextEdit;
	EditText destTextEdit;
	TextToSpeech tts;

	byte[] audioData = null;

	
	/**
	 * Maps a spinner position to an English language name, in the same order as the Chinese labels
	 * added in onCreate. For example, 2 gives Japanese for 日语, and an index outside 0 to 7 gives
	 * null.
	 */
	static String languageName(int i) {
		if (i == 0)
			return "English";
		else if (i == 1)
			return "Chinese";
		else if (i == 2)
			return "Japanese";
		else if (i == 3)
			return "Korean";
		else if (i == 4)
			return "French";
		else if (i == 5)
			return "German";
		else if (i == 6)
			return "Italian";
		else if (i == 7)
			return "Spanish";
		else
			return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 3565: 语音数据检查; 15154: 语音识别
		if (requestCode == 3565) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// The engine is created only after the voice data check passes. TtsInitListener
				// receives the init result. The engine of an earlier tap is shut down first.
				if (tts != null)
					tts.shutdown();
				tts = new TextToSpeech(this, new TtsInitListener(this));
			} else {
				Toast.makeText(this, "语音引擎出现错误", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 15154) {
			if (resultCode == RESULT_OK) {
				data.getExtras();

				ArrayList<String> srclist = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// An empty result list shows a toast and leaves the source text as it was.
				if (srclist.size() == 0) {
					Toast.makeText(this, "对不起，没能听懂您在说什么",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The recognizer orders its results by confidence, so index 0 is its best match.
				this.srcTextEdit.setText(srclist.get(0));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the engine; tts stays null when the voice data check never passed.
		if (tts != null)
			tts.shutdown();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.translate);

		// One adapter feeds both spinners, so a position means the same language on either side
		// and matches languageName.
		ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAdapter.add("英语");
		spinnerAdapter.add("汉语");
		spinnerAdapter.add("日语");
		spinnerAdapter.add("韩语");
		spinnerAdapter.add("法语");
		spinnerAdapter.add("德语");
		spinnerAdapter.add("意大利语");
		spinnerAdapter.add("西班牙语");

		this.srcTextEdit = (EditText) this
				.findViewById(R.id.translate_srctext);
		this.destTextEdit = (EditText) this
				.findViewById(R.id.translate_destext);

		this.srcLanguageSpinner = (Spinner) this
				.findViewById(R.id.translate_srclan);
		this.srcLanguageSpinner.setAdapter(spinnerAdapter);
		this.srcLanguageSpinner.setPrompt("选择源语言");
		// -1 marks that no choice was saved. The source spinner then stays on position 0, English,
		// while the target below defaults to position 1, Chinese.
		int srcLanguage = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("remword_translate_srclan", -1);
		if (srcLanguage != -1) {
			srcLanguageSpinner.setSelection(srcLanguage);
		}

		this.srcLanguageSpinner
				.setOnItemSelectedListener(new SourceLangSelectListener(this));

		this.destLanguageSpinner = (Spinner) this
				.findViewById(R.id.translate_deslan);
		this.destLanguageSpinner.setAdapter(spinnerAdapter);
		int destLanguage = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("remword_translate_deslan", -1);
		if (destLanguage != -1) {
			destLanguageSpinner.setSelection(destLanguage);
		} else {
			destLanguageSpinner.setSelection(1);
		}

		destLanguageSpinner.setPrompt("选择目标语言");
		this.destLanguageSpinner
				.setOnItemSelectedListener(new DestLangSelectListener(this));

		ImageButton recButton = (ImageButton) findViewById(R.id.translate_micbutton);
		recButton.setOnClickListener(new SpeechClickListener(this));

		ImageButton speakButton = (ImageButton) findViewById(R.id.translate_sound_button);
		speakButton.setOnClickListener(new TtsButtonListener(this));

		ImageButton translateButton = (ImageButton) findViewById(R.id.translate_translatebutton);
		translateButton.setOnClickListener(new TranslateClickListener(this));
	}
}
