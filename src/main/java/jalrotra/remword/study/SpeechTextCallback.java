package jalrotra.remword.study;

import jalrotra.remword.TagSelectListener;

/**
 * 关键字选择回调函数
 * 
 */
class SpeechTextCallback implements TagSelectListener {
	private StudyActivity activity;

	SpeechTextCallback(StudyActivity a) {
		activity = a;
	}

	/**
	 * 当用户选择某一个关键字时的回调函数
	 */
	@Override
	public final void onTagSelected(String word) {
		// The selected keyword becomes the dictionary bar's search text.
		activity.dictBar.setSearchText(word);
	}
}
