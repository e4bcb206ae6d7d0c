package jalrotra.remword;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.db.LogDb;
import jalrotra.remword.db.LogEntry;

/**
 * Runs off the UI thread; all progress goes to the handler, and every send is skipped when the
 * handler is null.
 */
public final class ServerLoginThread extends Thread {
	private JSONObject logPayload;
	private File registerFile;
	private Handler handler;
	private Context context;
	private boolean startSyncAfter;
	private boolean showErrors = false;

	/**
	 * Background thread that sends the stored log entries to the server for
	 * authentication and, on success, saves the response and optionally
	 * starts a data sync.
	 *
	 * @param context Application context
	 * @param logPayload JSON payload sent to the server; the log entries are added to it
	 * @param registerFile Registration file
	 * @param handler Handler for UI updates
	 * @param startSyncAfter Whether to start sync upon successful login
	 * @param showErrors Whether to report a failed connection as an error
	 */
	public ServerLoginThread(Context context, JSONObject logPayload, File registerFile, Handler handler, boolean startSyncAfter, boolean showErrors) {
		this.logPayload = logPayload;
		this.registerFile = registerFile;
		this.handler = handler;
		this.context = context;
		this.startSyncAfter = startSyncAfter;
		this.showErrors = showErrors;
	}

	@Override
	public void run() {
		Message msg;
		if (handler != null) {
			// What 3 means is up to the handler; this run sends 3 with a progress string, 1 for
			// done and -1 with an error text.
			msg = handler.obtainMessage(3, "正在初始化日志...");
			handler.sendMessage(msg);
		}

		// Any failure while reading or packing the log is ignored, so login still goes ahead
		// without the "log" array.
		try {
			ArrayList<LogEntry> logEntries = LogDb.getInstance().listLogs(context);
			JSONArray jsonArray = new JSONArray();

			for (int i = 0; i < logEntries.size(); i++) {
				JSONObject item = new JSONObject();
				LogEntry dbItem = logEntries.get(i);
				item.put("user", dbItem.userName);
				item.put("datatime", dbItem.occurTime);
				item.put("op", dbItem.op);
				item.put("args", dbItem.param);
				jsonArray.put(item);
			}

			// Each entry becomes user, datatime, op and args.
			logPayload.put("log", jsonArray);
		} catch (Exception ex) {
		}

		if (handler != null) {
			msg = handler.obtainMessage(3, "正在登录服务器...");
			handler.sendMessage(msg);
		}

		File f = context.getFileStreamPath("register.dat");
		// The payload is sent with empty params, so the query becomes only the device parameter.
		byte[] result = postRequest("auth", "", logPayload.toString().getBytes());
		JSONObject data = RemwordHelper.parseJson(result);

		if (data != null) {
			// Only a positive "result" is a successful login; any other value passes the server's
			// "des" text to the handler.
			if (data.optInt("result") > 0) {
				// The log is cleared before the response is written, so a failed file write does
				// not bring the sent entries back.
				LogDb.getInstance().clearLog(context);

				try {
					// The response is written encrypted to register.dat in app storage; the
					// registerFile argument is not used here.
					FileOutputStream to = new FileOutputStream(f);
					to.write(RemwordHelper.encryptWithKey(RegisterStore.getCipherKey(context), data.toString().getBytes()));
					to.close();
				} catch (Exception e) {
				}

				RegisterStore.setRegisterJson(data);
				RegisterStore.syncing = true;

				if (startSyncAfter) {
					new DataSyncThread(context, data, handler).start();
				} else if (handler != null) {
					handler.sendEmptyMessage(1);
				}
			} else if (handler != null) {
				msg = handler.obtainMessage(-1, data.optString("des"));
				handler.sendMessage(msg);
			}
		} else {
			// A null response means no connection; unless showErrors is set it is still reported
			// as done with message 1.
			if (showErrors) {
				if (handler != null) {
					msg = handler.obtainMessage(-1, "网络无法连接！");
					handler.sendMessage(msg);
				}
			} else {
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * Sends a request to the server. The query parameters, including the
	 * device id, are encrypted into the URL path; if data is given it is sent
	 * compressed as a POST body.
	 *
	 * @param command The API endpoint command (e.g., "auth")
	 * @param params Query parameters as a URL-encoded string
	 * @param data Raw byte data to send as the request body, or null
	 * @return The raw byte response from the server, or null on error or empty response
	 */
	private static byte[] postRequest(String command, String params, byte[] data) {
		try {
			// The device id is always added, with "&" only when other params are already present.
			if (params == null || params.length() == 0) {
				params = "device=" + RegisterStore.deviceId;
			} else {
				params = params + "&device=" + RegisterStore.deviceId;
			}

			// The URL has the form serverUrl + command + "/" + hex of the encrypted params + "/".
			String url = RemwordHelper.serverUrl + command
					+ "/" + RemwordHelper.toHexString(RemwordHelper.encryptBytes(params.getBytes()))
					+ "/";
			URL u = new URL(url);
			Log.i("auth", u.toString());
			HttpURLConnection conn;
			if (RemwordHelper.useProxy) {
				conn = (HttpURLConnection) u.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80)));
			} else {
				conn = (HttpURLConnection) u.openConnection();
			}

			// A body makes this a POST with a 5 second connect timeout; without data it is a plain
			// GET.
			if (data != null) {
				conn.setUseCaches(false);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Content-Type", "application/form-data");
				conn.setConnectTimeout(5000);
				OutputStream os = conn.getOutputStream();
				// The body is sent compressed, not as the raw bytes passed in.
				os.write(RemwordHelper.compress(data));
				os.flush();
				os.close();
			}

			conn.connect();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int i = 0;

			while ((i = is.read(buf)) != -1) {
				baos.write(buf, 0, i);
			}

			baos.close();
			is.close();
			data = baos.toByteArray();
			i = data.length;

			// An empty body is returned as null, the same result as a failed request.
			if (i > 0)
				return data;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	} }
