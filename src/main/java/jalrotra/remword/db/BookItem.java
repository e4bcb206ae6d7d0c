/*
 * Holds a book's public fields for callers to read and write directly, plus the SentenceDb passed
 * to its constructor.
 */
package jalrotra.remword.db;

public final class BookItem {
    private SentenceDb owner;
    public int capacity;
    public String name;
    public String lastSyncTime;
    public int position;
    public int autoSync;
    public String id;

    public BookItem(SentenceDb owner) {
        this.owner = owner;
    }
}
