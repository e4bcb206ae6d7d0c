package jalrotra.remword.study;

import jalrotra.remword.WordPresenter;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.LessonBookDb;

/**
 * Background loader for the next new word. When none is left the lesson is marked finished and the
 * UI is not told.
 */
final class StudyLoaderThread extends Thread {
	final StudyActivity activity;
	WordPresenter page;

	public StudyLoaderThread(StudyActivity activity, WordPresenter page) {
		super();
		this.activity = activity;
		this.page = page;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
		try {
			// 获得生词信息
			activity.nextWord = LessonBookDb.getInstance().getNewWord(
					activity.bookId, activity.randomOrder, activity);

			if (activity.nextWord == null) {
				// 没有生词可以学习
				activity.lessonFinished = true;
			} else {
				// 从缓存里取出信息
				activity.currentWordEntry = CacheManager.getInstance()
						.getWord(activity.nextWord, activity);

				// The + 1 counts the word being loaded: with 9 studied and a plan of 10, this word
				// ends today's task.
				if (LessonBookDb.getInstance().getTodayStudyCount(
						activity.bookId, activity) + 1 == LessonBookDb
						.getInstance().getLessonBook(activity.bookId, activity).plan) {
					activity.todayTaskDone = true;
				}

				activity.runOnUiThread(new LoadWordsRunnable(this));
			}
		} catch (Exception e) {
			// Reported as a word with no local explanation, so the page leaves its loading state.
			activity.currentWordEntry = null;
			activity.runOnUiThread(new LoadWordsRunnable(this));
		}
	}
}
