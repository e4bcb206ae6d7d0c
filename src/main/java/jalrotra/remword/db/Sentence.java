/*
 * Holds one sentence's text, translation, source, library, sentence and sound IDs, plus the
 * SentenceDb passed in.
 */
package jalrotra.remword.db;

public final class Sentence {
    private SentenceDb owner;
    public String source;
    public String translation;
    public String sentId;
    public String libId;
    public String text;
    public String soundId;

    public Sentence(SentenceDb owner) {
        this.owner = owner;
    }
}
