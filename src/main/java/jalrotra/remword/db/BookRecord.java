package jalrotra.remword.db;

/**
 * Plain holder whose public fields are set by the caller; the owner is only kept.
 */
public final class BookRecord {
    private LessonBookDb owner;
    public String name;
    public int rank;
    public int seq;
    public String text;
    public String note;
    public String pronunciation;
    public int position;
    public int level;
    public int kind;
    public int length;
    public byte[] data;
    public int startIndex;
    public int endIndex;

    public BookRecord(LessonBookDb owner) {
        this.owner = owner;
    }
}
