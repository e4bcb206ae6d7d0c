package jalrotra.remword.study;

import android.widget.Toast;

/**
 * Posted to the UI thread so the toast is shown from the main looper.
 */
final class WordAddedToastRunnable implements Runnable {
	private AddWordBookThread owner;

	WordAddedToastRunnable(AddWordBookThread owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		Toast.makeText(this.owner.activity,
				"已经将单词 " + this.owner.word + " 添加到生词本！", Toast.LENGTH_SHORT)
				.show();
	}
}
