/*
 * Task-completion callback that, when onDone fires, tells its RemwordActivity to open the module
 * at the stored page index.
 */
package jalrotra.remword;

final class ActionCallback implements TaskCallback {
	private RemwordActivity activity;
	private int pageIndex = 0;

	public ActionCallback(RemwordActivity activity, int index) {
		this.activity = activity;
		pageIndex = index;
	}

	@Override
	public void onDone() {
		activity.openModule(pageIndex);
	}
}
