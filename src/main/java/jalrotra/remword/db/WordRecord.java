/*
 * Pairs a word with its study time and keeps the LessonBookDb passed in.
 */
package jalrotra.remword.db;

public final class WordRecord {
    private LessonBookDb owner;
    public String word;
    public String studyTime;

    public WordRecord(LessonBookDb owner) {
        this.owner = owner;
    }
}
