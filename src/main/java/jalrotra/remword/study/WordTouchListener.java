/*
 * Touch handler for study list rows. On finger up it toggles selectedIndex, and for a newly
 * selected word it sets the search text, fills the word and image caches from local stores or
 * starts a background loader for each, and speaks the word when speakMode is 1. It then rebinds
 * the list.
 */
package jalrotra.remword.study;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;

import jalrotra.remword.WordItem;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.ExplainCache;
import jalrotra.remword.db.ImageRecord;

final class WordTouchListener implements View.OnTouchListener {
    private StudyListAdapter owner;

    WordTouchListener(StudyListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
            // The row's tag holds its position as text; a tag of "3" selects word 3.
            int position = Integer.valueOf(v.getTag().toString());
            // Tapping the selected row again clears the selection to -1 and skips all loading.
            if (owner.activity.selectedIndex == position) {
                owner.activity.selectedIndex = -1;
            } else {
                owner.activity.selectedIndex = position;
                owner.activity.resultHandler.setSearchText((CharSequence) owner.words.get(owner.activity.selectedIndex));
                // Cached words skip the lookup; a hit in CacheManager fills the cache
                // synchronously.
                if (!owner.wordCache.containsKey(owner.words.get(owner.activity.selectedIndex))) {
                    WordItem word = CacheManager.getInstance().getWord((String) owner.words.get(owner.activity.selectedIndex), owner.activity);
                    if (word != null) {
                        owner.wordCache.put(owner.words.get(owner.activity.selectedIndex), word);
                    } else {
                        // Only one word loader is tracked. If there is none, one is started; a
                        // loader for another position gets notifyOnLoad set to true and is
                        // replaced; a loader for this position is left running.
                        if (owner.wordLoader == null) {
                            owner.wordLoader = new WordInfoThread(owner, owner.activity.selectedIndex);
                            owner.wordLoader.start();
                        } else if (owner.wordLoader.position != owner.activity.selectedIndex) {
                            owner.wordLoader.notifyOnLoad = true;
                            owner.wordLoader = new WordInfoThread(owner, owner.activity.selectedIndex);
                            owner.wordLoader.start();
                        }
                    }
                }
                if (owner.activity.speakMode == 1) {
                    // speak the word
                    owner.playWordSound((String) owner.words.get(owner.activity.selectedIndex));
                }
                // Same pattern for images: a stored ImageRecord is decoded into a Bitmap at once;
                // otherwise an ImageLoadThread is started.
                if (!owner.imageCache.containsKey(owner.words.get(owner.activity.selectedIndex))) {
                    ImageRecord imageRecord = ExplainCache.getInstance().getImage((String) owner.words.get(owner.activity.selectedIndex), owner.activity);
                    if (imageRecord != null) {
                        Bitmap bmp = BitmapFactory.decodeByteArray(imageRecord.data, 0, imageRecord.data.length);
                        owner.imageCache.put(owner.words.get(owner.activity.selectedIndex), bmp);
                    } else {
                        if (owner.imageLoader == null) {
                            owner.imageLoader = new ImageLoadThread(owner, (String) owner.words.get(owner.activity.selectedIndex));
                            owner.imageLoader.start();
                        } else if (!owner.imageLoader.word.equals(owner.words.get(owner.activity.selectedIndex))) {
                            // The replaced image loader gets notifyOnLoad set to false before the
                            // new one starts.
                            owner.imageLoader.notifyOnLoad = false;
                            owner.imageLoader = new ImageLoadThread(owner, (String) owner.words.get(owner.activity.selectedIndex));
                            owner.imageLoader.start();
                        }
                    }
                }
            }
            // Runs on deselection too, so the rows redraw with the new selection.
            owner.activity.adapter.notifyDataSetChanged();
        }
        // Returns true for every action, so the view consumes all touch events.
        return true;
    }

}
