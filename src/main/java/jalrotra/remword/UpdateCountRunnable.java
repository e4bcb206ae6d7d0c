package jalrotra.remword;

/**
 * Shows the activity's currentNumber as decimal text in its display view; as a view update, it
 * must run on the UI thread.
 */
final class UpdateCountRunnable implements Runnable {
    
    private NumberListenActivity activity;

    UpdateCountRunnable(NumberListenActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.displayText.setText(String.valueOf(activity.currentNumber));
    }
    
}
