/*
 * Tries to show the following word from the local word cache; on a hit it fills the entry and
 * hides the loading indicator. On a miss, or when there is no following word, it sets
 * nextWordUnknown and clears the entry for input.
 */
package jalrotra.remword.review;

import jalrotra.remword.WordItem;
import jalrotra.remword.db.CacheManager;

final class LoadWordRunnable implements Runnable {
	private WordFetchThread owner;

	LoadWordRunnable(WordFetchThread owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// 在数据库中搜索
		if (owner.activity.followingWord != null) {
			WordItem item = CacheManager
					.getInstance()
					.getWord(owner.activity.followingWord.word, owner.activity);
			if (item != null) {
				// 如果数据已经在数据库，则直接读取本地数据
				owner.entry.showWord(item);
				owner.entry.hideLoading();
				// nextWordUnknown stays false only when the word came from the cache.
				owner.activity.nextWordUnknown = false;
				return;
			}
		}

		// 否则将申请生词条目输入框接管输入
		owner.activity.nextWordUnknown = true;
		owner.entry.clear();
	}
}
