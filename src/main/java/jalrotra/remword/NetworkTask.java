/*
 * Base thread for one server request shown with a progress dialog. run shows the dialog on the UI
 * thread, fetches bytes, parses JSON, and posts a success, error or network-error runnable back to
 * the UI thread. Subclasses implement onResult and onFinish and may override the no-op onBegin.
 */
package jalrotra.remword;

import android.app.Activity;
import android.app.ProgressDialog;

import org.json.JSONObject;

public abstract class NetworkTask extends Thread {
	protected NetworkTask(Activity act, String apiName, String query, String tip) {
		this(act, apiName, query, null, tip, null);
	}

	protected NetworkTask(Activity act, String apiName, String query, String tip, Object tag) {
		this(act, apiName, query, null, tip, tag);
	}
	
	protected NetworkTask(Activity act, String apiName, String query, byte[] content, String tip, Object tag) {
		activity = act;
		this.apiName = apiName;
		queryString = query;
		postData = content;
		this.tag = tag;
		
		// The dialog is created here, so the task must be built on a thread with a Looper,
		// normally the UI thread.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("请稍候");
		progressDialog.setMessage(tip);
		progressDialog.setOnCancelListener(new TaskCancelListener(this));
	}
	
	Activity activity;
	ProgressDialog progressDialog; 
	private String apiName;
	private String queryString;
	private byte[] postData;
	Object tag;
	byte[] data;
	JSONObject result;
	boolean cancelled = false;
	
	public abstract void onFinish();
	public void onBegin() { }
	public abstract void onResult(JSONObject result, byte[] data, Object tag);
	
	public void run() {
		activity.runOnUiThread(new ShowDialogRunnable(this));
		data = RemwordHelper.fetchBytesFromServer(activity, apiName, queryString, postData);
		// The cancel flag is read only after the fetch returns, so cancelling drops the outcome
		// but not the request.
		if (cancelled) return;
		
		if (data != null) {
			result = RemwordHelper.parseJson(data);
		}
		
		// result stays null when no bytes arrived or parsing failed, which takes the network-error
		// path. Result 1 is success, and any other code is an error.
		if (result != null) {
			if (result.optInt("result") == 1) {
				activity.runOnUiThread(new TaskSuccessRunnable(this));
			} else {
				activity.runOnUiThread(new TaskErrorRunnable(this));
			}
		} else {
			activity.runOnUiThread(new NetworkErrorRunnable(this));
		}
	}
}
