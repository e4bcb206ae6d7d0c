/*
 * Checks the word suggestions that SuggestAdapter gives from the application's word index: a
 * prefix returns between one and seven words, each starting with it, and an unknown prefix returns
 * none.
 */
package jalrotra.remword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The dictionary bar's suggestions, as RemwordApplication builds them from raw/hfw. */
@RunWith(RobolectricTestRunner.class)
public class WordSuggestTest {

    @Test
    public void suggestsUpToSevenWordsWithTheTypedPrefix() {
        RemwordApplication app = (RemwordApplication) RuntimeEnvironment.getApplication();
        // Any started activity serves as the adapter's context.
        Activity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        SuggestAdapter adapter = new SuggestAdapter(activity, app.getWordIndex());
        adapter.getFilter().filter("ab");
        // Filtering publishes its results through the main looper, so it is idled before the
        // adapter's count is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // At least one match proves the index holds words with "ab", and at most 7 is the cap on
        // suggestions.
        assertTrue(adapter.getCount() > 0 && adapter.getCount() <= 7);
        for (int i = 0; i < adapter.getCount(); i++) {
            assertTrue(adapter.getItem(i).toString().startsWith("ab"));
        }
        // A prefix with no match in the index empties the list.
        adapter.getFilter().filter("zzq");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adapter.getCount());
    }
}
