package jalrotra.remword.db;

/**
 * Plain holder whose fields are filled by the caller; the owner is only kept.
 */
public final class BookItem {
    private SentenceDb owner;
    public int total;
    public String desc;
    public String tag;
    public int count;
    public int index;
    public String name;

    public BookItem(SentenceDb owner) {
        this.owner = owner;
    }
}
