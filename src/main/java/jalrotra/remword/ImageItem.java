package jalrotra.remword;

import org.json.JSONObject;

/**
 * A JSON item that starts with loaded set to false; its image bytes are filled in later.
 */
public final class ImageItem {
	public byte[] imageBytes;
	private ImageListActivity activity;
	boolean loaded;
	JSONObject json;

	public ImageItem(ImageListActivity activity, JSONObject json) {
		this.activity = activity;
		loaded = false;
		this.json = json;
	}
}
