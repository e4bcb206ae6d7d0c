/*
 * Holds one book's settings, sync state, cover bytes, and word and learnt counts as public fields,
 * and keeps the LessonBookDb passed to its constructor privately.
 */
package jalrotra.remword.db;

public final class BookRecord {
    private LessonBookDb owner;
    public String bookId;
    public int autoSync;
    public int randomLearn;
    public String bookName;
    public String lastSyncTime;
    public String coverUrl;
    public int plan;
    public int pageSize;
    public int memoMode;
    public int position;
    public byte[] coverData;
    public int wordCount;
    public int learntCount;

    public BookRecord(LessonBookDb owner) {
        this.owner = owner;
    }
}
