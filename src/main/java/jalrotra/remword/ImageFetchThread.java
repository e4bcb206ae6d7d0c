package jalrotra.remword;

final class ImageFetchThread extends Thread {
	private ImageConfirmListener listener;

	ImageFetchThread(ImageConfirmListener listener) {
		super();
		this.listener = listener;
	}
	
	public final void run() {
		Credentials credentials = AudioUtils.getCredentials(listener.activity);
		String query = credentials != null ? "&username=" + credentials.username + "&pwd=" + credentials.password : "";
		if (listener.activity.imageChosen) {
			AudioUtils.fetchBytesFromServer(listener.activity, "image", "t=update&word=" + listener.activity.word + query, ((ImageItem)listener.activity.imageAdapter.items.get(listener.activity.selectedIndex)).audioBytes);
		} else {
			AudioUtils.fetchBytesFromServer(listener.activity, "image", "t=select&word=" + listener.activity.word + "&i=" + ((ImageItem)listener.activity.imageAdapter.items.get(listener.activity.selectedIndex)).json.optString("id") + query, null);
		}
	}
}
