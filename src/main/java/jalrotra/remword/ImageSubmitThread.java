/*
 * Sends the user's image choice for the word to the image API on a worker thread. Stored
 * credentials are URL-encoded and appended when present, and the server's reply is not read.
 */
package jalrotra.remword;

import java.net.URLEncoder;

final class ImageSubmitThread extends Thread {
	private ReturnImageClickListener listener;

	ImageSubmitThread(ReturnImageClickListener listener) {
		super();
		this.listener = listener;
	}
	
	public final void run() {
		Credentials credentials = RemwordHelper.getCredentials(listener.activity);
		String query = credentials != null ? "&username=" + URLEncoder.encode(credentials.username) + "&pwd=" + URLEncoder.encode(credentials.password) : "";
		// When imageChosen is set, the selected item's imageBytes are uploaded with t=update;
		// otherwise t=select names the chosen listed image by its id.
		if (listener.activity.imageChosen) {
			RemwordHelper.fetchBytesFromServer(listener.activity, "image", "t=update&word=" + listener.activity.word + query, ((ImageItem)listener.activity.imageAdapter.items.get(listener.activity.selectedIndex)).imageBytes);
		} else {
			RemwordHelper.fetchBytesFromServer(listener.activity, "image", "t=select&word=" + listener.activity.word + "&i=" + ((ImageItem)listener.activity.imageAdapter.items.get(listener.activity.selectedIndex)).json.optString("id") + query, null);
		}
	}
}
