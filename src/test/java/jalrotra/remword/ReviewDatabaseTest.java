package jalrotra.remword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import jalrotra.remword.db.ReviewDatabase;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The new-word book rules the review screens rest on, through ReviewDatabase as the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class ReviewDatabaseTest {

    @Test
    public void registeredBookGivesItsWordsDueInOrderAndForgetsDeletedOnes() throws Exception {
        // The SD card is mounted and the app starts, which makes its folder there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RemwordApplication app = (RemwordApplication) RuntimeEnvironment.getApplication();
        // Robolectric ran onCreate before the storage was mounted, so it is run again to make the
        // folder.
        app.onCreate();
        // The login reply registers book b1 only; DataSyncThread adds the books it names.
        RegisterStore.setRegisterJson(new JSONObject(
                "{\"result\":1,\"words\":[{\"id\":\"b1\",\"name\":\"Words\",\"capacity\":100}]}"));
        ReviewDatabase db = ReviewDatabase.getInstance();
        db.addBook("Words", "b1", 100, 1, app);
        // b2 is stored but not in the register record, so listings and counts must skip it.
        db.addBook("Other", "b2", 100, 2, app);
        db.addWords("b1", new ArrayList<>(Arrays.asList("apple", "banana", "cherry")), app);
        db.addWord("b2", "dog", app);

        // Only the registered book is listed and counted.
        ArrayList books = db.getBookList(app);
        assertEquals(1, books.size());
        WordInfo book = (WordInfo) books.get(0);
        assertEquals("b1", book.word);
        assertEquals("Words", book.translation);
        assertEquals(100, book.level);
        assertEquals(20, book.score);
        // Only b1's three words; dog in b2 is not counted.
        assertEquals(3, db.getNeedReviewWordsCount(app));

        // Each new word is handed out once per session.
        HashSet<String> handed = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            handed.add(db.getNextNeedReviewWord("b1", app).word);
        }
        assertEquals(new HashSet<>(Arrays.asList("apple", "banana", "cherry")), handed);
        // All three handed out, so the session has none left.
        assertNull(db.getNextNeedReviewWord("b1", app));

        // A word answered "forgot" comes back before the words never reviewed.
        ReviewRecord apple = db.getWordRecord("b1", "apple", app);
        db.updateReviewSchedule(app, "b1", apple, 0);
        // Without clearPending the session's handed-out words would still give null.
        db.clearPending();
        assertEquals("apple", db.getNextNeedReviewWord("b1", app).word);
        ArrayList due = db.getAllNeedReviewWords("b1", 10, app);
        // Banana and cherry are still due next to apple.
        assertEquals(3, due.size());
        assertEquals("apple", ((ReviewRecord) due.get(0)).word);

        // A deleted word is gone and is kept for the next sync.
        db.deleteWord("b1", "banana", app);
        assertEquals(2, db.getAllWordsCount("b1", app));
        for (Object o : db.getAllNewWords("b1", app)) {
            assertFalse("banana".equals(((WordEntry) o).word));
        }
        // The due count drops from 3 to 2 with the deletion.
        assertEquals(2, db.getNeedReviewWordsCount(app));
        assertEquals("banana", db.getDeletedWords("b1", app).getJSONObject(0).getString("word"));
        assertTrue(db.getNeedReviewWords("b1", app).toString().indexOf("banana") < 0);
        db.close();
    }
}
