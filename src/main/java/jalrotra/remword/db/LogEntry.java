package jalrotra.remword.db;

/**
 * Plain holder filled by the caller; the owner is only kept.
 */
public final class LogEntry {
    private LogDb owner;
    public String word;
    public String meaning;
    public String source;
    public String example;

    public LogEntry(LogDb owner) {
        this.owner = owner;
    }
}
