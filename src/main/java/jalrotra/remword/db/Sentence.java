package jalrotra.remword.db;

/**
 * Plain holder whose fields are filled by the caller; the owner is only kept.
 */
public final class Sentence {
    private SentenceDb owner;
    public String source;
    public String type;
    public String name;
    public String value;
    public String desc;
    public String url;

    public Sentence(SentenceDb owner) {
        this.owner = owner;
    }
}
