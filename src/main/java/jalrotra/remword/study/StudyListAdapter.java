/*
 * List adapter for word study. Each row shows a word with a check box; the row at the activity's
 * selectedIndex uses an expanded layout with pronunciation, definition and picture when they are
 * cached. Check states are kept in one boolean array shared with every row's
 * WordCheckChangeListener, and getCheckedWords reads them back. Word entries, bitmaps and audio
 * are held in maps keyed by word text. playWordSound fills the entry and audio maps from local
 * stores and falls back to a SoundFetchThread.
 */
package jalrotra.remword.study;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import jalrotra.remword.R;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.WordItem;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.SoundCache;

final class StudyListAdapter extends BaseAdapter {
	/**
	 * One flag per word by position, sized once in the constructor, so words must keep the size it
	 * had at construction.
	 */
	private boolean[] checkedStates;
	private LayoutInflater inflater;
	ArrayList words;
	/**
	 * Word entries keyed by word text; getView shows a definition only for words found here.
	 */
	HashMap wordCache = new HashMap();
	/**
	 * Bitmaps keyed by word text; a selected row shows its picture only when its word is present.
	 */
	HashMap imageCache = new HashMap();
	/**
	 * Audio bytes keyed by word text, so each word's sound is read from the local stores only
	 * once.
	 */
	HashMap soundCache = new HashMap();
	ImageLoadThread imageLoader;
	WordInfoThread wordLoader;
	/**
	 * The single running sound download; requesting a different word flags it cancelled and
	 * replaces it.
	 */
	SoundFetchThread soundLoader;
	final ListStudyActivity activity;

	public StudyListAdapter(final ListStudyActivity activity, Context context,
			ArrayList words) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.words = words;
		this.checkedStates = new boolean[words.size()];
	}

	/**
	 * Returns the checked words in list order; if none are checked, the list is empty.
	 */
	public final ArrayList getCheckedWords() {
		ArrayList result = new ArrayList();
		for (int i = 0; i < this.words.size(); i++) {
			if (this.checkedStates[i]) {
				result.add(this.words.get(i));
			}
		}
		return result;
	}

	/**
	 * Plays a word's audio, trying in order the adapter's audio map, the local sound store by the
	 * entry's pronunciation id, and finally a background download.
	 */
	final void playWordSound(String word) {
		if (this.soundCache.containsKey(word)) {
			RemwordHelper.playAudio((byte[]) this.soundCache.get(word), "mp3", 0, 1);
		} else {
			byte[] audioData = null;
			WordItem info;
			String pronId;
			info = (WordItem) this.wordCache.get(word);
			// A cached entry skips the CacheManager lookup.
			if (info != null) {
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(this.activity);
				// remword_pron defaults to true, which picks pronunciation 0; false picks 1.
				boolean voice = sp.getBoolean("remword_pron", true);
				pronId = info.getPronMp3Id(voice ? 0 : 1);
				if (pronId != null) {
					audioData = SoundCache.getInstance().getSound(pronId,
							this.activity);
				}
			} else {
				// Not cached yet: load the entry from CacheManager and keep it for later calls and
				// for getView.
				info = CacheManager.getInstance().getWord(word, this.activity);
				if (info != null) {
					this.wordCache.put(word, info);
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(this.activity);
					boolean voice = sp.getBoolean("remword_pron", true);
					pronId = info.getPronMp3Id(voice ? 0 : 1);
					if (pronId != null) {
						audioData = SoundCache.getInstance().getSound(pronId,
								this.activity);
					}
				}
			}
			// Found locally: cache the bytes so the next tap plays straight from soundCache.
			if (audioData != null) {
				this.soundCache.put(word, audioData);
				RemwordHelper.playAudio(audioData, "mp3", 0, 1);
			} else {
				if (this.soundLoader == null) {
					this.soundLoader = new SoundFetchThread(this, word);
					this.soundLoader.start();
				} else {
					// If the same word is already downloading, repeated taps start no second
					// thread.
					if (!this.soundLoader.word.equals(word)) {
						// The old thread is stopped only by this flag, which it must check itself.
						this.soundLoader.cancelled = true;
						this.soundLoader = new SoundFetchThread(this, word);
						this.soundLoader.start();
					}
				}
			}
		}
	}

	public final ArrayList getWords() {
		return this.words;
	}

	@Override
	public final int getCount() {
		return this.words.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.words.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View result;
		// A new view is inflated on every call, so per-row state lives in the adapter's array and
		// maps, not in the views.
		if (position != this.activity.selectedIndex) {
			result = this.inflater.inflate(R.layout.list_study_item, null);
			TextView wordName = (TextView) result
					.findViewById(R.id.lr_item_wordName);
			CheckBox ck = (CheckBox) result.findViewById(R.id.lr_item_checkbox);
			wordName.setText((String) this.words.get(position));
			// Checked words are drawn red and others black; WordCheckChangeListener keeps this
			// colour in step when the box is toggled.
			if (this.checkedStates[position]) {
				wordName.setTextColor(Color.RED);
			} else {
				wordName.setTextColor(Color.BLACK);
			}

			ck.setChecked(this.checkedStates[position]);
			ck.setTag(Integer.valueOf(position));
			// The listener writes into this same checkedStates array, so a toggle is reflected in
			// getCheckedWords at once.
			ck.setOnCheckedChangeListener(new WordCheckChangeListener(this,
					this.checkedStates, wordName, position));
		} else {
			result = this.inflater.inflate(R.layout.list_study_item_selected,
					null);

			TextView wordName = (TextView) result
					.findViewById(R.id.lr_item_selected_wordName);
			CheckBox ck = (CheckBox) result
					.findViewById(R.id.lr_item_selected_checkbox);
			ImageView image = (ImageView) result
					.findViewById(R.id.lr_item_selected_image);
			ProgressBar pb = (ProgressBar) result
					.findViewById(R.id.lr_item_selected_progressbar);
			TextView explain = (TextView) result.findViewById(R.id.lr_item_selected_def);

			// 设置字体
			explain.setTypeface(RemwordHelper.getArialTypeface(this.activity));

			wordName.setText((String) this.words.get(position));
			if (this.checkedStates[position]) {
				wordName.setTextColor(Color.RED);
			} else {
				wordName.setTextColor(Color.BLACK);
			}

			ck.setChecked(this.checkedStates[position]);
			ck.setOnCheckedChangeListener(new WordCheckChangeListener(this,
					this.checkedStates, wordName, position));

			// With an entry cached, pronunciation and definition are shown; otherwise the progress
			// bar is shown in their place.
			if (this.wordCache.containsKey(this.words.get(position))) {
				WordItem info = (WordItem) this.wordCache.get(this.words
						.get(position));

				explain.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				explain.setText(info.getPronunciation()
						+ "\n" + info.getDefinition());
			} else {
				pb.setVisibility(View.VISIBLE);
				explain.setVisibility(View.GONE);
			}
			if (this.imageCache.containsKey(this.words.get(position))) {
				image.setVisibility(View.VISIBLE);
				image.setImageBitmap((Bitmap) this.imageCache.get(this.words
						.get(position)));
			} else {
				image.setVisibility(View.GONE);
			}
		}

		// Normal rows are white and the selected row is light grey, rgb 236,236,236.
		if (position != this.activity.selectedIndex) {
			result.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			result.setBackgroundColor(Color.rgb(236, 236, 236));
		}

		// Tags the row with its position, for the touch listener to read.
		result.setTag(position);
		result.setOnTouchListener(new WordTouchListener(this));

		ImageButton audioButton = (ImageButton) result
				.findViewById(R.id.lr_item_soundButton);
		// The sound button is tagged with the word itself, for the click listener to read.
		audioButton.setTag(this.words.get(position));

		audioButton.setOnClickListener(new SpeakClickListener(this));

		return result;
	}
}
