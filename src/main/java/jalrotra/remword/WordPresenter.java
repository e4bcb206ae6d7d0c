/*
 * Renders one vocabulary word's entry into an inflated Android view tree: the headword, up to two
 * pronunciations, a picture, the definition and tabs of extra material. showWord is the main entry
 * point. It chooses which parts to cover, possibly at random, and clears the per-word loaded
 * flags. It then fills each part from the WordItem and from the user dictionary and image cache
 * singletons. Two tab groups share the screen: the explain, synonym and neighbor panels are
 * switched through resetTabs, and four extension panels inside extendPanel are switched by
 * selectTab, each built only the first time it is viewed for a word. Click handling and background
 * work go to separate listener and thread classes, which receive this presenter and call back into
 * its package-visible members and static helpers.
 */
package jalrotra.remword;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.db.ExplainCache;
import jalrotra.remword.db.ImageRecord;
import jalrotra.remword.db.SoundCache;
import jalrotra.remword.db.UserDictDb;

/**
 * 负责单词解释的显示
 */
public final class WordPresenter {
	/**
	 * Inflated layout that holds every view looked up in the constructor; it is also queried later
	 * for the rating bar and the extra-info text.
	 */
	private View rootView;
	/**
	 * Word currently shown; set by showWord and nulled by clear. Code that reads it through
	 * getWordData expects it to be set, except playSound and restoreState, which check for null
	 * first.
	 */
	WordItem wordData;
	Activity activity;

	ImageButton tabExplain;
	ImageButton tabSynonym;
	ImageButton tabNeighbor;
	LinearLayout explainPanel;
	LinearLayout synonymPanel;
	LinearLayout neighborPanel;
	LinearLayout extendPanel;
	private View explainContainer;
	private TextView loadingText;
	private LinearLayout loadingBarContainer;
	LinearLayout downloadContainer;
	LinearLayout progressContainer;
	private LinearLayout bigDefContainer;
	private ScrollView scrollView;
	private LinearLayout container;
	TextView wordView;
	private LinearLayout pronPanel;
	private TextView pronText1;
	private TextView pronText2;
	private TextView pronSplitter;
	private TextView explainText;
	private FrameLayout imageContainer;
	ImageView explainImage;
	private ImageButton moreButton;
	private ImageButton soundButton;
	ImageView imageCover;
	private TextView etymaText;

	private LinearLayout pairsPanel;
	private ImageButton tabPairs;
	private LinearLayout shuangjiePanel;
	private ImageButton tabShuangjie;
	private LinearLayout sentencePanel;
	private ImageButton tabSentence;
	private LinearLayout phrasePanel;
	private ImageButton tabPhrase;
	private LayoutInflater inflater;
	private Animation showAnimation;
	private Boolean enabled = true;
	/**
	 * Read once from the remword_autoDownloadPicture preference in the constructor and never
	 * reassigned, so a later change to that setting is not seen by this presenter.
	 */
	private Boolean autoDownloadPicture = true;
	/**
	 * Which of the three parts are covered for study: the headword, which is replaced by a tap
	 * prompt; the picture, which is overlaid by imageCover; and the definition, which is replaced
	 * by a tap prompt. randomizeFlags may overwrite all three.
	 */
	boolean hideWord = false;
	boolean hideImage = false;
	boolean hideExplain = false;
	/**
	 * When true, randomizeFlags draws a fresh hide combination on each showWord and restoreState
	 * call.
	 */
	private boolean randomMode = false;
	/**
	 * Index passed to selectTab when the extension panel opens: 0 is the shuangjie panel, 1 the
	 * sentence panel, 2 the phrase panel and 3 the pairs panel. showDefinition only ever sets it
	 * to 0 or 1.
	 */
	int extendMode = 0;
	/**
	 * Per-word build flags for the six lazily filled panels. showWord clears them all, so the next
	 * visit to each tab rebuilds it from the new word's data instead of showing the previous
	 * word's views.
	 */
	boolean synonymLoaded = false;
	boolean neighborLoaded = false;
	private boolean shuangjieLoaded = false;
	private boolean sentenceLoaded = false;
	private boolean phraseLoaded = false;
	private boolean pairsLoaded = false;

	/**
	 * Target of notifyWord, which forwards tapped words to it and does nothing while it is null.
	 */
	TagSelectListener listener;

	/**
	 * Looks up every child view once and wires its click and touch listeners. Each listener gets
	 * this presenter so it can call back into package-visible members. root must already contain
	 * every referenced id.
	 */
	public WordPresenter(Activity activity, View root) {
		this.activity = activity;
		this.rootView = root;
		this.autoDownloadPicture = PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("remword_autoDownloadPicture", true);
		this.loadingText = (TextView) this.rootView.findViewById(R.id.presenter_loadingText);
		this.wordView = (TextView) this.rootView.findViewById(R.id.PresenterWord);
		this.wordView.setTypeface(RemwordHelper.getBoldTypeface(this.activity));
		this.wordView.setOnClickListener(new ShowWordClickListener(this));
		this.pronPanel = (LinearLayout) this.rootView.findViewById(R.id.PresenterPronPanel);
		this.pronSplitter = (TextView) this.rootView.findViewById(R.id.PresenterPronSplitter);
		this.pronText1 = (TextView) this.rootView.findViewById(R.id.PresenterPron1);
		this.pronText1.setTypeface(RemwordHelper.getArialTypeface(this.activity));
		this.pronText1.setOnClickListener(new FirstPronClickListener(this));
		this.pronText1.setOnTouchListener(new FirstPronTouchListener(this));
		this.pronText2 = (TextView) this.rootView.findViewById(R.id.PresenterPron2);
		this.pronText2.setTypeface(RemwordHelper.getArialTypeface(this.activity));
		this.pronText2.setOnClickListener(new SecondPronClickListener(this));
		this.pronText2.setOnTouchListener(new SecondPronTouchListener(this));

		this.explainText = (TextView) this.rootView.findViewById(R.id.presenter_explain_text);
		this.etymaText = (TextView) this.rootView.findViewById(R.id.presenter_etyma_text);

		this.imageContainer = (FrameLayout) this.rootView.findViewById(R.id.presenter_image_container);
		this.explainContainer = this.rootView.findViewById(R.id.presenter_explain_container);
		this.explainContainer.setOnClickListener(new RevealExplainClickListener(this));
		this.explainImage = (ImageView) this.rootView.findViewById(R.id.presenter_explain_image);
		this.imageCover = (ImageView) this.rootView.findViewById(R.id.hideImageCover);
		this.soundButton = (ImageButton) this.rootView.findViewById(R.id.wordSoundButton);
		this.inflater = LayoutInflater.from(this.activity);
		this.container = (LinearLayout) this.rootView.findViewById(R.id.presenter_container);
		this.scrollView = (ScrollView) this.rootView.findViewById(R.id.presenter_scrollor);
		this.showAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.explain_showup);
		this.progressContainer = (LinearLayout) this.rootView.findViewById(R.id.presenter_progressBarContainer);
		this.downloadContainer = (LinearLayout) this.rootView.findViewById(R.id.presenter_downloadContainer);
		this.bigDefContainer = (LinearLayout) this.rootView.findViewById(R.id.presenter_bigdef_container);
		this.loadingBarContainer = (LinearLayout) this.rootView.findViewById(R.id.presenter_loadingBarContainer);
		this.moreButton = (ImageButton) this.rootView.findViewById(R.id.presenter_moreButton);
		this.moreButton.setOnClickListener(new ExplainToggleListener(this));
		this.explainImage.setOnClickListener(new ImageOpenListener(this));
		this.soundButton.setOnClickListener(new SoundButtonClickListener(this));

		this.explainPanel = (LinearLayout) this.rootView.findViewById(R.id.presenter_explain_panel);
		this.synonymPanel = (LinearLayout) this.rootView.findViewById(R.id.presenter_synonym_panel);
		this.neighborPanel = (LinearLayout) this.rootView.findViewById(R.id.presenter_neighbor_panel);
		this.tabExplain = (ImageButton) this.rootView.findViewById(R.id.presenter_tab_explain);
		this.tabExplain.setOnClickListener(new ExplainTabClickListener(this));
		this.tabSynonym = (ImageButton) this.rootView.findViewById(R.id.presenter_tab_synonym);
		this.tabSynonym.setOnClickListener(new SynonymTabClickListener(this));
		this.tabNeighbor = (ImageButton) this.rootView.findViewById(R.id.presenter_tab_neighbor);
		this.tabNeighbor.setOnClickListener(new NeighborTabClickListener(this));

		this.shuangjiePanel = (LinearLayout) this.rootView.findViewById(R.id.presenter_shuangjie_panel);
		this.sentencePanel = (LinearLayout) this.rootView.findViewById(R.id.presenter_sentence_panel);
		this.phrasePanel = (LinearLayout) this.rootView.findViewById(R.id.presenter_phrase_panel);
		this.pairsPanel = (LinearLayout) this.rootView.findViewById(R.id.presenter_pairs_panel);
		this.tabShuangjie = (ImageButton) this.rootView.findViewById(R.id.presenter_tab_shuangjie);
		this.tabShuangjie.setOnClickListener(new FirstTabClickListener(this));
		this.tabSentence = (ImageButton) this.rootView.findViewById(R.id.presenter_tab_sentence);
		this.tabSentence.setOnClickListener(new SecondTabClickListener(this));
		this.tabPhrase = (ImageButton) this.rootView.findViewById(R.id.presenter_tab_phrase);
		this.tabPhrase.setOnClickListener(new ThirdTabClickListener(this));
		this.tabPairs = (ImageButton) this.rootView.findViewById(R.id.presenter_tab_pairs);
		this.tabPairs.setOnClickListener(new FourthTabClickListener(this));

		this.extendPanel = (LinearLayout) this.rootView.findViewById(R.id.presenter_extend_panel);
	}

	/**
	 * Hides all four extension panels and restores every tab icon to its normal image. It then
	 * shows the panel for index and sets that tab's pressed icon, so exactly one panel is visible
	 * for 0..3 and none for any other index. Each panel is built from the word's extra JSON only
	 * the first time it is shown for the current word; later switches only toggle visibility.
	 */
	private void selectTab(int index) {
		this.shuangjiePanel.setVisibility(View.GONE);
		this.sentencePanel.setVisibility(View.GONE);
		this.phrasePanel.setVisibility(View.GONE);
		this.pairsPanel.setVisibility(View.GONE);
		this.tabShuangjie.setImageResource(R.drawable.image_presenter_tab_xxjs);
		this.tabSentence.setImageResource(R.drawable.image_presenter_tab_wllj);
		this.tabPhrase.setImageResource(R.drawable.image_presenter_tab_cizu);
		this.tabPairs.setImageResource(R.drawable.image_presenter_tab_cjdp);

		switch (index) {
		case 0:
			// Builds the panel from the extra 'shuangjie' array. Each entry gets a bold title,
			// then numbered senses, then idiom and phrasal groups under colored headers. Each
			// sense has its English as a selectable line, its Chinese as plain text and an
			// optional examples link. Old children are removed first so a rebuild never duplicates
			// views.
			if (!this.shuangjieLoaded) {
				this.shuangjiePanel.removeAllViews();
				JSONArray entries = getWordData().getExtra().optJSONArray("shuangjie");
				if (entries != null) {
					for (int i = 0; i < entries.length(); i++) {
						JSONObject entry = entries.optJSONObject(i);
						if (entry.optString("value") != null) {
							TextView title = new TextView(this.activity);
							LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							l.setMargins(RemwordHelper.dpToPx(this.activity, 5.0F),
									RemwordHelper.dpToPx(this.activity, 5.0F),
									RemwordHelper.dpToPx(this.activity, 5.0F),
									RemwordHelper.dpToPx(this.activity, 5.0F));
							title.setTextSize(16.0F);
							title.setTextColor(Color.rgb(46, 46, 46));
							title.setText(entry.optString("value"));
							title.getPaint().setFakeBoldText(true);
							this.shuangjiePanel.addView(title, l);
						}
						JSONArray exps = entry.optJSONArray("exp");
						if (exps != null) {
							for (int k = 0; k < exps.length(); k++) {
								JSONObject exp = exps.optJSONObject(k);

								LinearLayout line = new LinearLayout(this.activity);
								line.setOrientation(LinearLayout.HORIZONTAL);
								LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								this.shuangjiePanel.addView(line, l2);

								TextView indexText = new TextView(this.activity);
								// Numbering restarts at 1 for each entry, e.g. an entry with three
								// senses shows 1., 2. and 3.
								indexText.setText(String.valueOf(k + 1) + ". ");
								indexText.setTextColor(Color.rgb(46, 46, 46));
								LinearLayout.LayoutParams l3 = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								l3.setMargins(RemwordHelper.dpToPx(this.activity, 5.0F),
										RemwordHelper.dpToPx(this.activity, 5.0F), 0,
										RemwordHelper.dpToPx(this.activity, 5.0F));
								line.addView(indexText, l3);

								LinearLayout right = new LinearLayout(this.activity);
								right.setOrientation(LinearLayout.VERTICAL);
								LinearLayout.LayoutParams l4 = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								// Weight 1 gives the sense column the width left over after the
								// number label, so its text wraps beside the number.
								l4.weight = 1.0F;
								line.addView(right, l4);

								if (exp.optString("en") != null) {
									SelectWordView selectWordView = new SelectWordView(
											this.activity);
									selectWordView.setContent(exp.optString("en").trim(),
											RemwordHelper.getArialTypeface(this.activity), Color.rgb(51, 51, 51),
											Color.rgb(255, 68, 68));
									selectWordView.setOnClickListener(new SelectWordClickListener(this));
									LinearLayout.LayoutParams l5 = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
									l5.setMargins(RemwordHelper.dpToPx(this.activity, 5.0F),
											RemwordHelper.dpToPx(this.activity, 5.0F),
											RemwordHelper.dpToPx(this.activity, 5.0F),
											RemwordHelper.dpToPx(this.activity, 5.0F));
									right.addView(selectWordView, l5);
								}
								if (exp.optString("cn") != null) {
									TextView explainLine = new TextView(this.activity);
									LinearLayout.LayoutParams l6 = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
									l6.setMargins(RemwordHelper.dpToPx(this.activity, 5.0F),
											RemwordHelper.dpToPx(this.activity, 5.0F),
											RemwordHelper.dpToPx(this.activity, 5.0F),
											RemwordHelper.dpToPx(this.activity, 5.0F));
									explainLine.setTextSize(16.0F);
									explainLine.setTextColor(Color.rgb(46, 46, 46));
									explainLine.setText(exp.optString("cn").trim());
									right.addView(explainLine, l6);
								}
								// The examples link, when present, goes under the sense's English
								// and Chinese lines in the same column.
								JSONArray examples = exp.optJSONArray("examples");
								if (examples != null)
									addExamplesLink(examples, right);
							}
						}
						// Idiom and phrasal groups are added only when non-empty, so a header
						// never appears without items; both use addIdioms for the item layout.
						JSONArray idioms = entry.optJSONArray("idioms");
						if ((idioms != null) && (idioms.length() > 0)) {
							TextView header = new TextView(this.activity);
							LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							l.setMargins(RemwordHelper.dpToPx(this.activity, 5.0F),
									RemwordHelper.dpToPx(this.activity, 5.0F),
									RemwordHelper.dpToPx(this.activity, 5.0F),
									RemwordHelper.dpToPx(this.activity, 5.0F));
							header.setTextSize(16.0F);
							header.setTextColor(Color.parseColor("#006fc2"));
							header.setText("【格言、惯用语】");
							this.shuangjiePanel.addView(header, l);
							addIdioms(idioms, this.shuangjiePanel);
						}
						JSONArray phrasals = entry.optJSONArray("phrasals");
						if ((phrasals != null) && (phrasals.length() > 0)) {
							TextView header = new TextView(this.activity);
							LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							l.setMargins(RemwordHelper.dpToPx(this.activity, 5.0F),
									RemwordHelper.dpToPx(this.activity, 5.0F),
									RemwordHelper.dpToPx(this.activity, 5.0F),
									RemwordHelper.dpToPx(this.activity, 5.0F));
							header.setTextSize(16.0F);
							header.setTextColor(Color.parseColor("#006fc2"));
							header.setText("【短语、词组】");
							this.shuangjiePanel.addView(header, l);
							addIdioms(phrasals, this.shuangjiePanel);
						}
					}
				}
				// Set even when the array is absent, so a word without this data is not scanned
				// again on every tab switch.
				this.shuangjieLoaded = true;
			}
			this.shuangjiePanel.setVisibility(View.VISIBLE);
			this.tabShuangjie.setImageResource(R.drawable.image_presenter_tab_xxjs_pressed);
			break;
		// The other three tabs hand the building to their fill methods but follow the same
		// build-once-then-show pattern.
		case 1:
			if (!this.sentenceLoaded) {
				fillSentences();
				this.sentenceLoaded = true;
			}
			this.sentencePanel.setVisibility(View.VISIBLE);
			this.tabSentence.setImageResource(R.drawable.image_presenter_tab_wllj_pressed);
			break;
		case 2:
			if (!this.phraseLoaded) {
				fillPhrases();
				this.phraseLoaded = true;
			}
			this.phrasePanel.setVisibility(View.VISIBLE);
			this.tabPhrase.setImageResource(R.drawable.image_presenter_tab_cizu_pressed);
			break;
		case 3:
			if (!this.pairsLoaded) {
				fillPairs();
				this.pairsLoaded = true;
			}
			this.pairsPanel.setVisibility(View.VISIBLE);
			this.tabPairs.setImageResource(R.drawable.image_presenter_tab_cjdp_pressed);
			break;
		default:
			break;
		}
	}

	/**
	 * Appends one inflated sentenceitem row per JSON object to sentencePanel without clearing it;
	 * fillSentences relies on this to stack user sentences before built-in ones. Each row shows en
	 * and cn. Its sound button is tagged with the sentence JSON for SoundPlayClickListener, and
	 * its add button is bound to the same object.
	 */
	private void addSentences(JSONArray items) {
		LinearLayout.LayoutParams sentParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sentParam.setMargins(0, RemwordHelper.dpToPx(this.activity, 15.0F),
				0, RemwordHelper.dpToPx(this.activity, 10.0F));

		for (int i = 0; i < items.length(); i++) {
			JSONObject json = items.optJSONObject(i);

			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemParams.setMargins(0, RemwordHelper.dpToPx(this.activity, 10.0F),
					0, 0);

			// Inflated without a parent; the layout params are supplied when the row is added to
			// sentencePanel.
			View view = this.inflater.inflate(R.layout.sentenceitem, null);
			LinearLayout itemContainer = (LinearLayout) view
					.findViewById(R.id.sentenceItemContainer);

			String engString = json.optString("en").trim();

			// Byte count equals character count only when every character encodes to a single
			// byte, which means ASCII under the platform default charset (UTF-8 on Android). Such
			// text gets a tappable SelectWordView and anything else gets a plain line. For
			// example, 'apple' is 5 bytes for 5 chars and becomes selectable, while a
			// two-character Chinese string is 6 bytes for 2 chars and stays plain.
			if (engString.getBytes().length == engString.length())
				addSelectableWord(itemContainer, engString, Color.parseColor("#292929"));
			else {
				addExplainLine(itemContainer, engString, Color.parseColor("#292929"));
			}
			// The same test is applied to the cn field, so an all-ASCII translation also becomes
			// selectable.
			String cnString = json.optString("cn").trim();
			if (cnString.getBytes().length == cnString.length())
				addSelectableWord(itemContainer, cnString, Color.parseColor("#292929"));
			else {
				addExplainLine(itemContainer, cnString, Color.parseColor("#292929"));
			}

			ImageButton soundButton = (ImageButton) view.findViewById(R.id.sentenceSoundButton);

			soundButton.setImageResource(R.drawable.image_listreview_button_sound_status);
			soundButton.setTag(json);
			soundButton.setOnClickListener(new SoundPlayClickListener(this));

			ImageButton addButton = (ImageButton) view
					.findViewById(R.id.sentenceAddButton);
			addButton.setOnClickListener(new AddToNotebookClickListener(this, json));
			this.sentencePanel.addView(view, itemParams);
		}
	}

	/**
	 * Adds a tappable link that carries the whole examples array as its tag, which is what
	 * ExampleClickListener receives. An empty array adds nothing.
	 */
	private void addExamplesLink(JSONArray examples, ViewGroup container) {
		if (examples.length() != 0) {
			TextView text = new TextView(this.activity);
			text.setText("查看例句  >>");
			text.setTextColor(Color.parseColor("#00568f"));
			text.setTextSize(18.0F);
			text.setTag(examples);
			text.setOnClickListener(new ExampleClickListener(this));

			LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			l2.setMargins(RemwordHelper.dpToPx(this.activity, 5.0F),
					RemwordHelper.dpToPx(this.activity, 5.0F),
					RemwordHelper.dpToPx(this.activity, 5.0F),
					RemwordHelper.dpToPx(this.activity, 5.0F));
			container.addView(text, l2);
		}
	}

	// 供外部监听器调用
	static void showFullExplain(WordPresenter presenter) {
		presenter.updateExplain(true);
	}

	/**
	 * Entry point for the tab listeners; index follows the 0..3 mapping of selectTab.
	 */
	static void switchExtendTab(WordPresenter presenter, int index) {
		presenter.selectTab(index);
	}

	/**
	 * Fills explainText with the definition as HTML. When showExtend is true, it also appends the
	 * word forms from 'paradigms' in gray and shows the 'etyma' breakdown in etymaText; otherwise
	 * etymaText is hidden.
	 */
	private void updateExplain(boolean showExtend) {
		StringBuffer buffer = new StringBuffer();
		JSONObject wordMemory = UserDictDb.getInstance().getUserData(getWordData().getId(), this.activity);
		// 优先使用用户数据中的释义
		if ((wordMemory != null) && (wordMemory.optString("def").length() > 0)) {
			// Newlines become <br> because Html.fromHtml treats raw line breaks as ordinary
			// whitespace. Trimming first avoids empty lines at the start or end.
			buffer.append(wordMemory.optString("def").trim().replace("\n",
					"<br>"));
		} else {
			String definition = getWordData().getDefinition();

			buffer.append(definition.trim().replace("\n", "<br>"));
		}

		if (showExtend) {
			JSONArray paradigms = getWordData().getData().optJSONArray(
					"paradigms");
			if (paradigms != null) {
				// Two breaks separate the word forms from the definition, and each form is
				// rendered as 'name: word' on its own line.
				buffer.append("<br><br><font color='#666666'>");
				for (int i = 0; i < paradigms.length(); i++) {
					buffer.append(paradigms.optJSONObject(i).optString("name") + ": "
							+ paradigms.optJSONObject(i).optString("word"));
					buffer.append("<br>");
				}
				buffer.append("</font>");
			}
		}
		// The definition is set before the etyma block is handled, and every branch below sets the
		// etymaText visibility, so it is reset on every call whatever showExtend is.
		this.explainText.setText(Html.fromHtml(buffer.toString()));

		if (showExtend) {
			JSONArray etymas = getWordData().getData().optJSONArray("etyma");
			if (etymas != null) {
				// Builds one block per etyma item: its key, its def and an 'e.g.' line from
				// worddef, each ending in a line break.
				StringBuffer sb = new StringBuffer("<font color='#006600'>词根解析：");
				for (int i = 0; i < etymas.length(); i++) {
					String key = etymas.optJSONObject(i).optString("key");
					String def = etymas.optJSONObject(i).optString("def");
					String worddef = etymas.optJSONObject(i).optString("worddef");
					sb.append(key + "</font><br><font color='#00568f'>");
					sb.append(def);
					sb.append("<br>e.g. " + worddef);
					sb.append("<br></font>");
				}
				sb.append("");
				this.etymaText.setText(Html.fromHtml(sb.toString()));
				this.etymaText.setVisibility(View.VISIBLE);
			} else {
				this.etymaText.setVisibility(View.GONE);
			}
		} else {
			this.etymaText.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds one vertical sub-layout to container. For each idiom it holds an 18sp label from
	 * 'value' followed by its numbered 'items', laid out like senses: a selectable English line, a
	 * Chinese line, and an examples link when examples exist. Used for both the idiom and the
	 * phrasal groups of the shuangjie panel.
	 */
	private void addIdioms(JSONArray idioms, ViewGroup container) {
		LinearLayout sub = new LinearLayout(this.activity);
		sub.setOrientation(LinearLayout.VERTICAL);
		// Only left and bottom margins, so the group sits indented under its header.
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		l.setMargins(RemwordHelper.dpToPx(this.activity, 5.0F), 0, 0,
				RemwordHelper.dpToPx(this.activity, 5.0F));
		container.addView(sub, l);
		for (int j = 0; j < idioms.length(); j++) {
			JSONObject obj = idioms.optJSONObject(j);

			TextView label = new TextView(this.activity);
			LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			l2.setMargins(RemwordHelper.dpToPx(this.activity, 5.0F),
					RemwordHelper.dpToPx(this.activity, 5.0F),
					RemwordHelper.dpToPx(this.activity, 5.0F),
					RemwordHelper.dpToPx(this.activity, 5.0F));
			label.setTextSize(18.0F);
			label.setTextColor(Color.rgb(0, 0, 0));
			label.setText(obj.optString("value").trim());
			sub.addView(label, l2);
			JSONArray items = obj.optJSONArray("items");
			if (items != null) {
				for (int k = 0; k < items.length(); k++) {
					JSONObject item = items.optJSONObject(k);

					LinearLayout line = new LinearLayout(this.activity);
					line.setOrientation(LinearLayout.HORIZONTAL);
					sub.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

					TextView index = new TextView(this.activity);
					index.setText(String.valueOf(k + 1) + ". ");
					index.setTextColor(Color.rgb(46, 46, 46));
					LinearLayout.LayoutParams l3 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					l3.setMargins(RemwordHelper.dpToPx(this.activity, 5.0F),
							RemwordHelper.dpToPx(this.activity, 5.0F), 0,
							RemwordHelper.dpToPx(this.activity, 5.0F));
					line.addView(index, l3);

					LinearLayout right = new LinearLayout(this.activity);
					right.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams l4 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					l4.weight = 1.0F;
					line.addView(right, l4);

					SelectWordView selectWordView = new SelectWordView(
							this.activity);
					selectWordView.setContent(item.optString("en").trim(),
							RemwordHelper.getArialTypeface(this.activity), Color.parseColor("#000000"),
							Color.rgb(255, 68, 68));
					selectWordView.setOnClickListener(new SelectWordTouchListener(this));
					LinearLayout.LayoutParams l5 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					l5.setMargins(RemwordHelper.dpToPx(this.activity, 5.0F),
							RemwordHelper.dpToPx(this.activity, 5.0F),
							RemwordHelper.dpToPx(this.activity, 5.0F),
							RemwordHelper.dpToPx(this.activity, 5.0F));
					right.addView(selectWordView, l5);

					TextView explainLine = new TextView(this.activity);
					LinearLayout.LayoutParams l6 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					l6.setMargins(RemwordHelper.dpToPx(this.activity, 5.0F),
							RemwordHelper.dpToPx(this.activity, 5.0F),
							RemwordHelper.dpToPx(this.activity, 5.0F),
							RemwordHelper.dpToPx(this.activity, 5.0F));
					explainLine.setTextSize(16.0F);
					explainLine.setTextColor(Color.rgb(46, 46, 46));
					explainLine.setText(item.optString("cn").trim());
					right.addView(explainLine, l6);

					JSONArray examples = item.optJSONArray("examples");

					if ((examples != null) && (examples.length() > 0))
						addExamplesLink(examples, right);
				}
			}
		}
	}

	/**
	 * Static entry point for listeners. The full form may open the extension panel, depending on
	 * preferences.
	 */
	static void showFullDefinition(WordPresenter presenter) {
		presenter.showDefinition(true);
	}

	/**
	 * Renders the definition, then decides what appears below it. If showExtend is false, or the
	 * remword_setup_showExtends preference is off, only the more button is offered and the
	 * extension panel stays hidden. Otherwise the panel opens directly, on tab 0 when
	 * remword_setup_extendExplay is true and on tab 1 when it is false.
	 */
	private void showDefinition(boolean showExtend) {
		updateExplain(showExtend);
		if (!showExtend) {
			this.moreButton.setVisibility(View.VISIBLE);
			this.extendPanel.setVisibility(View.GONE);
		} else if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("remword_setup_showExtends", false)) {
			this.extendMode = (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("remword_setup_extendExplay", false) ? 0 : 1);
			showExtendPanel();
		} else {
			this.moreButton.setVisibility(View.VISIBLE);
			this.extendPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the synonym panel once per word from the data 'synonym' array. Each item shows its
	 * key 'k' in bold blue above its description 'd', and is tagged with the key for
	 * TagItemClickListener. The panel is cleared first, and the loaded flag is set even when the
	 * array is missing.
	 */
	static void fillSynonyms(WordPresenter presenter) {
		if (!presenter.synonymLoaded) {
			presenter.synonymPanel.removeAllViews();
			JSONArray synonyms = presenter.wordData.getData().optJSONArray("synonym");
			if (synonyms != null) {
				for (int i = 0; i < synonyms.length(); i++) {
					StringBuffer buffer = new StringBuffer();
					String key = synonyms.optJSONObject(i).optString("k");
					buffer.append("<b><font color='#00568f'>" + key + "</font></b><BR>"
							+ synonyms.optJSONObject(i).optString("d"));
					TextView text = new TextView(presenter.activity);
					LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					l2.setMargins(RemwordHelper.dpToPx(presenter.activity, 10.0F),
							RemwordHelper.dpToPx(presenter.activity, 5.0F),
							RemwordHelper.dpToPx(presenter.activity, 10.0F), 0);
					text.setTextSize(18.0F);
					text.setTextColor(Color.rgb(46, 46, 46));
					text.setText(Html.fromHtml(buffer.toString()));
					text.setTag(key);
					text.setOnClickListener(new TagItemClickListener(presenter));
					presenter.synonymPanel.addView(text, l2);
				}
			}
			presenter.synonymLoaded = true;
		}
	}

	/**
	 * Follows the same build-once pattern as fillSynonyms, reading the 'neighbor' array into
	 * neighborPanel and using TagViewClickListener.
	 */
	static void fillNeighbors(WordPresenter presenter) {
		if (!presenter.neighborLoaded) {
			presenter.neighborPanel.removeAllViews();
			JSONArray neighbors = presenter.wordData.getData().optJSONArray("neighbor");
			if (neighbors != null) {
				for (int i = 0; i < neighbors.length(); i++) {
					StringBuffer buffer = new StringBuffer();
					String key = neighbors.optJSONObject(i).optString("k");
					buffer.append("<b><font color='#00568f'>" + key + "</font></b><BR>"
							+ neighbors.optJSONObject(i).optString("d"));
					TextView text = new TextView(presenter.activity);
					text.setTextColor(Color.rgb(46, 46, 46));
					text.setTextSize(18.0F);
					text.setText(Html.fromHtml(buffer.toString()));
					LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					l2.setMargins(RemwordHelper.dpToPx(presenter.activity, 10.0F),
							RemwordHelper.dpToPx(presenter.activity, 5.0F),
							RemwordHelper.dpToPx(presenter.activity, 10.0F), 0);
					text.setTag(key);
					text.setOnClickListener(new TagViewClickListener(presenter));
					presenter.neighborPanel.addView(text, l2);
				}
			}
			presenter.neighborLoaded = true;
		}
	}

	/**
	 * Does nothing unless randomMode is set; otherwise it overwrites all three hide flags.
	 */
	private void randomizeFlags() {
		if (this.randomMode) {
			Random random = new Random();
			// nextInt(10) yields 0..9. Cases 0 to 5 give six distinct combinations. Values 6 to 9
			// fall to default, which matches case 1, so 'word shown, picture and definition
			// hidden' comes up 5 times in 10. In every case the word and the definition are never
			// both shown.
			switch (random.nextInt(10)) {
			default:
				this.hideWord = false;
				this.hideImage = true;
				this.hideExplain = true;
				break;
			case 0:
				this.hideWord = true;
				this.hideImage = true;
				this.hideExplain = true;
				break;
			case 1:
				this.hideWord = false;
				this.hideImage = true;
				this.hideExplain = true;
				break;
			case 2:
				this.hideWord = true;
				this.hideImage = false;
				this.hideExplain = true;
				break;
			case 3:
				this.hideWord = false;
				this.hideImage = false;
				this.hideExplain = true;
				break;
			case 4:
				this.hideWord = true;
				this.hideImage = true;
				this.hideExplain = false;
				break;
			case 5:
				this.hideWord = true;
				this.hideImage = false;
				this.hideExplain = false;
			}
		}
	}

	/**
	 * Rebuilds sentencePanel from scratch: first the user's saved 'sent' array, then the word's
	 * built-in 'sents', so user sentences always appear on top.
	 */
	private void fillSentences() {
		this.sentencePanel.removeAllViews();

		JSONObject userData = UserDictDb.getInstance().getUserData(getWordData().getId(), this.activity);
		if ((userData != null) && (userData.optJSONArray("sent") != null)) {
			addSentences(userData.optJSONArray("sent"));
		}

		JSONArray sentences = getWordData().getExtra().optJSONArray("sents");

		if (sentences != null) {
			addSentences(sentences);
		}
	}

	/**
	 * Lists the extra 'phrase' array as one HTML text per phrase, with the English in bold blue
	 * above the Chinese. Each text is tagged with its English for TagClickListener.
	 */
	private void fillPhrases() {
		this.phrasePanel.removeAllViews();

		JSONArray phrases = getWordData().getExtra().optJSONArray("phrase");
		if (phrases != null)
			for (int i = 0; i < phrases.length(); i++) {
				StringBuffer buffer = new StringBuffer();
				JSONObject json = phrases.optJSONObject(i);
				buffer.append("<b><font color='#00568f'>" + json.opt("en")
						+ "</font></b>" + "<BR>" + json.opt("cn"));

				TextView text = new TextView(this.activity);
				LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				l2.setMargins(RemwordHelper.dpToPx(this.activity, 10.0F),
						RemwordHelper.dpToPx(this.activity, 5.0F),
						RemwordHelper.dpToPx(this.activity, 10.0F), 0);
				text.setTextSize(18.0F);
				text.setTextColor(Color.rgb(46, 46, 46));
				text.setText(Html.fromHtml(buffer.toString()));
				text.setTag(json.opt("en"));
				text.setOnClickListener(new TagClickListener(this));
				this.phrasePanel.addView(text, l2);
			}
	}

	/**
	 * Lists the extra 'pairs' array. Each pair's 'desc' is shown in black, then each entry of its
	 * 'words' array as a separate blue line tagged with that word for PairWordClickListener. Every
	 * pair object is read as having a 'words' array.
	 */
	private void fillPairs() {
		this.pairsPanel.removeAllViews();
		JSONArray pairs = getWordData().getExtra().optJSONArray("pairs");
		if (pairs != null)
			for (int i = 0; i < pairs.length(); i++) {
				JSONObject json = pairs.optJSONObject(i);
				TextView desc = new TextView(this.activity);
				LinearLayout.LayoutParams d = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				d.setMargins(RemwordHelper.dpToPx(this.activity, 10.0F),
						RemwordHelper.dpToPx(this.activity, 5.0F),
						RemwordHelper.dpToPx(this.activity, 10.0F), 0);
				desc.setTextSize(16.0F);
				desc.setText(json.optString("desc"));
				desc.setTextColor(Color.rgb(0, 0, 0));
				this.pairsPanel.addView(desc, d);
				JSONArray words = json.optJSONArray("words");
				for (int s = 0; s < words.length(); s++) {
					TextView word = new TextView(this.activity);
					LinearLayout.LayoutParams w = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					w.setMargins(RemwordHelper.dpToPx(this.activity, 10.0F),
							RemwordHelper.dpToPx(this.activity, 5.0F),
							RemwordHelper.dpToPx(this.activity, 10.0F), 0);
					word.setTextSize(18.0F);
					word.setTextColor(Color.rgb(0, 86, 143));
					word.setText(words.optString(s));
					word.setTag(words.optString(s));
					word.setOnClickListener(new PairWordClickListener(this));
					this.pairsPanel.addView(word, w);
				}
			}
	}

	/**
	 * Shows up to two pronunciations from the data 'pron' array. Each label is '(info)value', with
	 * either part omitted when empty, e.g. info 'UK' and value '/ab/' give '(UK)/ab/'. Each label
	 * is tagged with its mp3id for the pron click listeners. The second label and the splitter
	 * appear only when the array has more than one entry, and an absent or empty array hides the
	 * whole panel.
	 */
	final void updatePron() {
		JSONArray pron = getWordData().getData().optJSONArray("pron");
		if ((pron != null) && (pron.length() > 0)) {
			this.pronPanel.setVisibility(View.VISIBLE);
			this.pronText1.setVisibility(View.VISIBLE);
			JSONObject jPron = pron.optJSONObject(0);
			StringBuffer text = new StringBuffer();
			if ((jPron.optString("info") != null)
					&& (jPron.optString("info").length() > 0)) {
				text.append("(" + jPron.optString("info") + ")");
			}
			if ((jPron.optString("value") != null)
					&& (jPron.optString("value").length() > 0)) {
				text.append(jPron.optString("value"));
			}
			this.pronText1.setText(text);
			this.pronText1.setTag(jPron.optString("mp3id"));

			if (pron.length() > 1) {
				JSONObject jPron2 = pron.optJSONObject(1);
				StringBuffer text2 = new StringBuffer();
				if ((jPron2.optString("info") != null)
						&& (jPron2.optString("info").length() > 0)) {
					text2.append("(" + jPron2.optString("info") + ")");
				}
				if ((jPron2.optString("value") != null)
						&& (jPron2.optString("value").length() > 0)) {
					text2.append(jPron2.optString("value"));
				}
				this.pronText2.setText(text2.toString());
				this.pronText2.setTag(jPron2.optString("mp3id"));
				this.pronText2.setVisibility(View.VISIBLE);
				this.pronSplitter.setVisibility(View.VISIBLE);
			} else {
				this.pronText2.setVisibility(View.GONE);
				this.pronSplitter.setVisibility(View.GONE);
			}

			// Picks the panel layout. The word's full pronunciation string is measured in Arial at
			// 18sp, with scaledDensity converting sp to pixels; e.g. at scaledDensity 2 the text
			// size is 36px. If the string is wider than the display width minus 35dp, the labels
			// stack vertically instead of sitting side by side.
			Paint paint = new Paint();
			paint.setTypeface(RemwordHelper.getArialTypeface(this.activity));
			DisplayMetrics metrics = new DisplayMetrics();
			Display display = this.activity.getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			display.getMetrics(metrics);
			paint.setTextSize(18.0F * metrics.scaledDensity);
			paint.measureText(getWordData().getPronunciation());
			if (paint.measureText(getWordData().getPronunciation()) > width - RemwordHelper.dpToPx(this.activity, 35.0F))
				this.pronPanel.setOrientation(LinearLayout.VERTICAL);
			else
				this.pronPanel.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			this.pronPanel.setVisibility(View.GONE);
			this.pronText1.setVisibility(View.GONE);
			this.pronText2.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks the pronunciation index from the remword_pron preference: true gives 0 and false gives
	 * 1. Cached audio plays at once. If it is not cached, a download thread is started with 500
	 * and retry. With no mp3 id, the callback still runs through a separate thread, so callers
	 * always get notified. Nothing happens when no word is shown.
	 */
	public final void playSound(int delayMs, int retry, DelayedCallback callback) {
		if (wordData != null) {
			boolean pron = PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("remword_pron", true);
			String mp3ID = getWordData().getPronMp3Id(pron ? 0 : 1);
			if (mp3ID != null) {
				byte[] sound = SoundCache.getInstance().getSound(mp3ID, this.activity);
				if (sound != null) {
					if (callback == null) {
						RemwordHelper.playAudio(sound, "mp3",delayMs,retry);
					} else {
						RemwordHelper.playAudio(sound, "mp3", delayMs,retry,callback);
					}
				} else {
					SoundDownloadThread soundDownloadThread = new SoundDownloadThread(this, 500, retry, mp3ID, callback);
					soundDownloadThread.start();
				}
			} else if (callback != null) {
				DelayedCallbackThread delayedCallbackThread = new DelayedCallbackThread(this, callback);
				delayedCallbackThread.start();
			}
		}
	}

	/**
	 * Stores and shows an image result delivered in a Bundle under 'imgID', 'word' and the 'img'
	 * bytes. The id 'NO' marks a word without a picture: this is recorded through
	 * updateWordNoImage and shown as empty_image. Any other id decodes the bytes, saves them to
	 * the cache and reveals the image container. The bundle must carry imgID, and must also carry
	 * img whenever imgID is not 'NO'.
	 */
	public final void setImageFromBundle(Bundle bundle) {
		String imageID = bundle.getString("imgID");
		String word = bundle.getString("word");
		byte[] image = bundle.getByteArray("img");

		if (!imageID.equals("NO")) {
			Bitmap bmImage = BitmapFactory.decodeByteArray(image, 0,
					image.length);
			// Chooses between update and add, so an existing cached record for the word is
			// replaced rather than added a second time.
			if (ExplainCache.getInstance().getImage(word, this.activity) != null)
				ExplainCache.getInstance().updateWordImage(word, "", image,
						this.activity);
			else {
				ExplainCache.getInstance().addImage(word, "", image,
						this.activity);
			}
			this.explainImage.setImageBitmap(bmImage);
			this.imageContainer.setVisibility(View.VISIBLE);
		} else {
			ExplainCache.getInstance().updateWordNoImage(word, this.activity);
			this.explainImage.setImageResource(R.drawable.empty_image);
		}
	}

	/**
	 * Shows the given drawable as the page picture, uncovered, in place of a word's content.
	 */
	public final void showImage(int resId) {
		this.loadingBarContainer.setVisibility(View.GONE);
		this.imageCover.setVisibility(View.GONE);
		this.explainImage.setImageResource(resId);
		this.imageContainer.setVisibility(View.VISIBLE);
		this.container.setVisibility(View.VISIBLE);
	}

	/**
	 * Adds a full-width tappable SelectWordView showing word in baseColor, with rgb(255, 68, 68)
	 * as its second color and 5dp margins; taps go to SelectWordTapListener.
	 */
	final void addSelectableWord(ViewGroup container, String word, int baseColor) {
		SelectWordView v = new SelectWordView(this.activity);
		v.setContent(word, RemwordHelper.getArialTypeface(this.activity),	baseColor, Color.rgb(255, 68, 68));
		v.setOnClickListener(new SelectWordTapListener(this));

		LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		l2.setMargins(RemwordHelper.dpToPx(this.activity, 5.0F), RemwordHelper.dpToPx(this.activity, 5.0F), RemwordHelper.dpToPx(this.activity, 5.0F), RemwordHelper.dpToPx(this.activity, 5.0F));
		container.addView(v, l2);
	}

	/**
	 * Looks the view up on every call and sets the CharSequence as given, so any styling must
	 * already be in it.
	 */
	public final void setExtraInfo(CharSequence html) {
		TextView extraInfo = (TextView) this.rootView.findViewById(R.id.presenter_extraInfo);
		extraInfo.setText(html);
	}

	/**
	 * Shows the loading bar with message; showWord, showImage and hideLoading hide it again.
	 */
	public final void showLoading(String message) {
		this.loadingText.setText(message);
		this.loadingBarContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Main entry point for displaying a word. The order of steps matters: the hide flags are
	 * drawn, every per-word panel flag is cleared and the explain tab is selected before anything
	 * renders. wordData is assigned before the first getWordData call. The method then sets the
	 * frequency rating, the headword and pronunciations, the picture and the definition, and
	 * finally shows the content container.
	 */
	public final void showWord(WordItem word) {
		int freq;
		randomizeFlags();
		this.shuangjieLoaded = false;
		this.sentenceLoaded = false;
		this.phraseLoaded = false;
		this.pairsLoaded = false;
		this.neighborLoaded = false;
		this.synonymLoaded = false;
		// Scrolls back to the top so a new word starts at its headword.
		this.scrollView.fullScroll(View.FOCUS_UP);
		resetTabs();
		this.explainPanel.setVisibility(View.VISIBLE);
		this.tabExplain.setImageResource(R.drawable.image_presenter_tab_explain_pressed);

		this.wordData = word;
		// A word without 'freq' is treated as 1000000, which is past the 20000 cutoff below and so
		// gives a zero rating.
		if (getWordData().getData().has("freq")){
			freq = this.wordData.getData().optInt("freq");
		}else {
			freq = 1000000;
		}
		// For freq up to 20000, rating = (20000 - freq) / (20000 / numStars); above that it is 0.
		// With 5 stars, freq 4000 gives 16000 / 4000 = 4 stars and freq 20000 gives 0. A freq of 0
		// updates the bar only for 'the', where it yields the full numStars; for any other word
		// with freq 0 the bar keeps its previous rating.
		if (freq != 0 || this.wordData.getId().toLowerCase().equals("the")) {
			RatingBar ratingBar = (RatingBar)rootView.findViewById(R.id.presenter_freq_ratingbar);
			float offset = 20000.0f / ratingBar.getNumStars();
			ratingBar.setRating(freq <= 20000 ?
					(20000.0f - freq) / offset : 0.0f);
		}
		this.loadingBarContainer.setVisibility(View.GONE);
		// A hidden word replaces the headword with a tap prompt and also hides the pronunciation
		// panel.
		if (this.hideWord) {
			this.wordView.setText("点击显示单词");
			this.pronPanel.setVisibility(View.GONE);
		} else {
			this.wordView.setText(getWordData().getId());
			updatePron();
		}
		if (this.hideImage) {
			this.imageCover.setVisibility(View.VISIBLE);
		} else {
			this.imageCover.setVisibility(View.GONE);
		}
		// A cached record holds either image bytes or the 'NO' marker for a picture known to be
		// missing. On a cache miss with auto download on, the download indicator is shown, the old
		// bitmap is cleared so the previous word's picture does not stay on screen, and
		// ImageLoadThread is started. With auto download off, the empty placeholder is shown.
		ImageRecord imageRecord = ExplainCache.getInstance().getImage(getWordData().getId(), this.activity);
		if (imageRecord != null) {
			if (!imageRecord.imageId.equals("NO")) {
				Bitmap bmImage = BitmapFactory.decodeByteArray(imageRecord.data, 0, imageRecord.data.length);
				this.explainImage.setImageBitmap(bmImage);
			} else {
				this.explainImage
						.setImageResource(R.drawable.empty_image);
			}
		} else if (this.autoDownloadPicture) {
			this.downloadContainer.setVisibility(View.VISIBLE);
			this.explainImage.setImageBitmap(null);
			new ImageLoadThread(this, getWordData().getId()).start();
		} else {
			this.explainImage.setImageResource(R.drawable.empty_image);
		}
		// A hidden definition also hides the etyma text, the more button and the extension panel,
		// each of which shows parts of the word's entry.
		if (this.hideExplain) {
			this.explainText.setText("点击空白处显示解释意思");
			this.etymaText.setVisibility(View.GONE);
			this.moreButton.setVisibility(View.GONE);
			this.extendPanel.setVisibility(View.GONE);
		} else {
			// Starts with the short definition, without word forms or etyma, and with the more
			// button offered.
			showDefinition(false);
		}
		// bigDefContainer is always hidden when a new word is shown.
		this.bigDefContainer.setVisibility(View.GONE);
		this.container.setVisibility(View.VISIBLE);
	}

	/**
	 * Reapplies the hide settings to the current view. Steps that need a word are skipped while
	 * none is set. When the definition is visible, it returns to the explain tab and shows the
	 * full definition only when the headword is also visible, because the extended part lists the
	 * word's forms.
	 */
	public final void restoreState(boolean hideWord, boolean hideImage,
			boolean hideExplain, boolean randomMode) {
		this.hideWord = hideWord;
		this.hideImage = hideImage;
		this.hideExplain = hideExplain;
		this.randomMode = randomMode;
		// Runs after the saved flags are set, so in random mode a fresh draw replaces the saved
		// values.
		randomizeFlags();
		if (this.hideWord) {
			this.wordView.setText("点击显示单词");
			this.pronPanel.setVisibility(View.GONE);
		} else if (getWordData() != null) {
			this.wordView.setText(getWordData().getId());
			updatePron();
		}
		if (this.hideImage)
			this.imageCover.setVisibility(View.VISIBLE);
		else {
			this.imageCover.setVisibility(View.GONE);
		}
		if (this.hideExplain) {
			this.explainText.setText("点击空白处显示解释意思");
			this.etymaText.setVisibility(View.GONE);
			this.moreButton.setVisibility(View.GONE);
			this.extendPanel.setVisibility(View.GONE);
		} else if (getWordData() != null) {
			this.scrollView.fullScroll(View.FOCUS_UP);
			resetTabs();
			this.explainPanel.setVisibility(View.VISIBLE);
			this.tabExplain
					.setImageResource(R.drawable.image_presenter_tab_explain_pressed);

			if (this.hideWord)
				showDefinition(false);
			else {
				showDefinition(true);
			}
		}
	}

	/**
	 * Hides the more button, then shows extendPanel at extendMode if the word's extra data is
	 * already loaded. Otherwise it shows the progress indicator and starts ExtendQueryThread with
	 * this presenter, leaving the panel hidden for now.
	 */
	final void showExtendPanel() {
		this.moreButton.setVisibility(View.GONE);
		if (getWordData().getExtra() != null) {
			this.extendPanel.setVisibility(View.VISIBLE);
			selectTab(this.extendMode);
		} else {
			this.progressContainer.setVisibility(View.VISIBLE);

			ExtendQueryThread extendQueryThread = new ExtendQueryThread(this);
			extendQueryThread.start();
		}
	}

	/**
	 * Adds a plain 16sp line in color with left and bottom margins; sentence rows use it for text
	 * that is not all ASCII.
	 */
	final void addExplainLine(ViewGroup container, String word, int color) {
		TextView line = new TextView(this.activity);
		LinearLayout.LayoutParams l5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		l5.setMargins(RemwordHelper.dpToPx(this.activity, 5.0F), 0, 0,
				RemwordHelper.dpToPx(this.activity, 5.0F));
		line.setTextSize(16.0F);
		line.setTextColor(color);
		line.setText(word);
		container.addView(line, l5);
	}

	final void notifyWord(String word) {
		if (this.listener != null)
			this.listener.onTagSelected(word);
	}

	public final WordItem getWordData() {
		return this.wordData;
	}

	/**
	 * Hides the explain, synonym and neighbor panels and restores their tab icons; callers then
	 * show one panel and set its pressed icon.
	 */
	final void resetTabs() {
		this.explainPanel.setVisibility(View.GONE);
		this.synonymPanel.setVisibility(View.GONE);
		this.neighborPanel.setVisibility(View.GONE);
		this.tabExplain.setImageResource(R.drawable.image_presenter_tab_explain);
		this.tabSynonym.setImageResource(R.drawable.image_presenter_tab_jinyici);
		this.tabNeighbor
				.setImageResource(R.drawable.image_presenter_tab_xingjinci);
	}

	public final void hideScrollbar() {
		this.scrollView.setVerticalScrollBarEnabled(false);
	}

	public final void showScrollbar() {
		this.scrollView.setVerticalScrollBarEnabled(true);
	}

	/**
	 * Hides the content and drops the current word; afterwards playSound does nothing and
	 * restoreState skips the steps that need a word.
	 */
	public final void clear() {
		this.container.setVisibility(View.GONE);
		this.wordData = null;
	}

	public final void hideLoading() {
		this.loadingBarContainer.setVisibility(View.GONE);
	}

}
