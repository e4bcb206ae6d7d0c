package jalrotra.remword;

/**
 * Listener for tag selection events.
 */
public interface TagSelectListener {
    /**
     * Called with the text of the tag the user picked.
     */
    void onTagSelected(String str);
}
