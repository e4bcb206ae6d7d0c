package jalrotra.remword.db;

/**
 * Plain holder filled by the caller; the owner is only kept.
 */
public final class WordRecord {
    private LessonBookDb owner;
    public String name;
    public String value;

    public WordRecord(LessonBookDb owner) {
        this.owner = owner;
    }
}
