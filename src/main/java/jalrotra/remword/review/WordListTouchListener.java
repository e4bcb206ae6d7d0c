/*
 * Touch handler for rows of the review list that, on finger release, toggles the tapped row as the
 * selected one. Selecting a row marks the word finished, puts it in the dictionary bar, and fills
 * the adapter's definition and image maps. Each map is filled from a local cache or, failing that,
 * by one background thread per kind, which is replaced only when it is working on another word. In
 * speak mode 1 the word's audio is loaded too. The adapter is refreshed after every release.
 */
package jalrotra.remword.review;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;

import jalrotra.remword.WordItem;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.ExplainCache;
import jalrotra.remword.db.ImageRecord;

final class WordListTouchListener implements View.OnTouchListener
{
	private ReviewListAdapter host;
	
	WordListTouchListener(ReviewListAdapter host)
	{
		this.host = host;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// The row tag holds its index as text. Tag "3" selects word 3, and a second tap on row
			// 3 sets selectedIndex to -1, deselecting it without loading anything.
			int index = Integer.valueOf(v.getTag().toString());
			if (host.activity.selectedIndex == index)
			{
				host.activity.selectedIndex = -1;
			}
			else
			{
				host.activity.selectedIndex = index;
				// finished stays true even after the row is later deselected.
				host.getWord(host.activity.selectedIndex).finished = true;
				host.activity.dictBar.setSearchText(host.words.get(host.activity.selectedIndex).word);
				// Definition: cache first, otherwise fetch in the background
				if (!host.definitions.containsKey(host.words.get(host.activity.selectedIndex).word))
				{
					WordItem item = CacheManager.getInstance().getWord(host.words.get(host.activity.selectedIndex).word, host.activity);
					if (item != null)
					{
						host.definitions.put(host.words.get(host.activity.selectedIndex).word, item);
					}
					else
					{
						// At most one fetch thread is kept. A running fetch for the same index is
						// left alone; one for another index is flagged cancelled and replaced.
						if (host.fetchThread == null)
						{
							host.fetchThread = new NetFetchThread(host, host.activity.selectedIndex);
							host.fetchThread.start();
						}
						else
						{
							if (host.fetchThread.wordIndex != host.activity.selectedIndex)
							{
								host.fetchThread.cancelled = true;
								host.fetchThread = new NetFetchThread(host, host.activity.selectedIndex);
								host.fetchThread.start();
							}
						}
					}
				}
				if (host.activity.speakMode == 1)
				{
					host.loadAudio(host.words.get(host.activity.selectedIndex).word);
				}
				// Image: cache first, otherwise load in the background
				if (!host.bitmaps.containsKey(host.words.get(host.activity.selectedIndex).word))
				{
					ImageRecord record = ExplainCache.getInstance().getImage(host.words.get(host.activity.selectedIndex).word, host.activity);
					if (record != null)
					{
						// If record.data cannot be decoded, decodeByteArray returns null and that
						// null is stored, so containsKey stops this word from being looked up
						// again.
						Bitmap bitmap = BitmapFactory.decodeByteArray(record.data, 0, record.data.length);
						host.bitmaps.put(host.words.get(host.activity.selectedIndex).word, bitmap);
					}
					else
					{
						if (host.imageThread == null)
						{
							host.imageThread = new AdapterImageLoader(host, host.words.get(host.activity.selectedIndex).word);
							host.imageThread.start();
						}
						else
						{
							// Image loaders are matched by word text, while fetch threads are
							// matched by index. An outdated loader is marked not visible and a new
							// one is started.
							if (!host.imageThread.word.equals(host.words.get(host.activity.selectedIndex).word))
							{
								host.imageThread.visible = false;
								host.imageThread = new AdapterImageLoader(host, host.words.get(host.activity.selectedIndex).word);
								host.imageThread.start();
							}
						}
					}
				}
			}
			host.activity.adapter.notifyDataSetChanged();
		}
		// Returning true consumes every touch event, so the row gets no further click handling.
		return true;
	}
}
