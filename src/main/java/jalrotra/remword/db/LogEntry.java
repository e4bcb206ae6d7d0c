/*
 * Holds one logged operation (user name, operation, time and parameter) plus the LogDb passed in.
 */
package jalrotra.remword.db;

public final class LogEntry {
    private LogDb owner;
    public String userName;
    public String op;
    public String occurTime;
    public String param;

    public LogEntry(LogDb owner) {
        this.owner = owner;
    }
}
