/*
 * Static helpers shared across the app: server requests and decoding of their replies, saved login
 * data and the login dialog, audio playback dispatch, font caching and small conversions. Server
 * calls build a URL from serverUrl, a service name and the query, which NativeCrypt encodes and
 * which is then written in hex. requestBytes sends the request, as a POST when there is a body,
 * and parseJson turns the reply into a JSONObject through NativeCrypt. requestBytes, parseJson,
 * requestJson and postJson report failures as null instead of throwing, so their callers must
 * handle null. Credentials live in default shared preferences under the remword_username and
 * remword_password keys.
 */
package jalrotra.remword;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.Deflater;

import org.json.JSONObject;

public final class RemwordHelper {

	/**
	 * When true, every requestBytes call goes through a fixed HTTP proxy instead of a direct
	 * connection.
	 */
	public static boolean useProxy = false;
	/**
	 * Base of all service URLs; the service name and the encoded query are appended to it as path
	 * segments.
	 */
	public static String serverUrl = "http://api.vocabulary.example/";
	
	/**
	 * Loaded lazily from assets by the getters below and reused afterwards through these static
	 * fields.
	 */
	private static Typeface arialTypeface; 
	private static Typeface arialBoldTypeface;
	
	/**
	 * Deflates the input at the highest level into zlib format, draining the deflater in 1 KB
	 * chunks until it reports finished. requestBytes uses it for POST bodies unless sourceData is
	 * set.
	 */
	public static byte[] compress(byte[] input) { 
        Deflater compresser = new Deflater();   
        compresser.setLevel(Deflater.BEST_COMPRESSION);
        compresser.setInput(input);   
        compresser.finish();   
        ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length);   
        byte[] buf = new byte[1024];   
        while (!compresser.finished()) {   
            int i = compresser.deflate(buf);   
            bos.write(buf, 0, i);   
        }   
        try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}   
	    return bos.toByteArray();   
	}
	
	public static byte[] decryptWithKey(String key, byte[] data) {
		// key.getBytes() uses the platform default charset, so the key bytes for non-ASCII keys
		// depend on that charset; the same holds for encryptWithKey.
		return NativeCrypt.decodeBytesWithKey(data, key.getBytes());  
	}
	
	public static int dpToPx(Context context, float dp) {
		// Rounds to the nearest pixel. Example: 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dp * scale + 0.5f);
	}

	public static byte[] encryptBytes(byte[] origin) {
		return NativeCrypt.encodeBytes(origin);   
	}
	
	public static String encryptToBase64(String text) {
		return NativeCrypt.base64Encode(NativeCrypt.encodeBytes(text.getBytes()));
	}
	
	public static byte[] encryptWithKey(String key, byte[] data) {
		return NativeCrypt.encodeBytesWithKey(data, key.getBytes());  
	}
	
	public static byte[] fetchBytes(final Context context, String url) {
		// Plain request to an arbitrary URL, with no encoded query and no body; returns null on
		// failure or on an empty reply.
		return requestBytes(context, url, null, false);
	}
	
	public static byte[] fetchBytesFromServer(final Context context, String service, String query, byte[] postData) {
		// Example: service "image" and query "t=data&word=x" become serverUrl + "image/" + the hex
		// of the encoded query + "/". A non-null postData is sent compressed.
		String prepareUrl = serverUrl + service + "/" + toHexString(NativeCrypt.encodeBytes(query.getBytes())) + "/";
		return requestBytes(context, prepareUrl, postData, false);
	}
	
	public static Typeface getArialTypeface(Activity activity) {
		if (arialTypeface == null) {
			arialTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/arial.ttf");
		}
		return arialTypeface;
	}
	
	public static Typeface getBoldTypeface(Activity activity) {
		if (arialBoldTypeface == null) {
			arialBoldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/arialbd.ttf");
		}
		return arialBoldTypeface;
	}
	
	public static Credentials getCredentials(Context context) {
		String username = PreferenceManager.getDefaultSharedPreferences(
				context).getString("remword_username", "");
		String pwd = PreferenceManager.getDefaultSharedPreferences(
				context).getString("remword_password", "");

		// Null means no username is saved; a saved username with an empty password still yields
		// credentials.
		Credentials creds = null;
		if (!username.equals("")) {
			creds = new Credentials();
			creds.username = username;
			creds.password = pwd;
		}
		return creds;
	}
	
	public static String credentialsQueryString(Context context) {
		
		Credentials creds = getCredentials(context);
		if (creds != null) {
			// Both parameters are always produced, with empty values when no account is saved, so
			// requests carry the same fields either way.
			return "&username=" + URLEncoder.encode(creds.username) + 
					"&pwd=" + URLEncoder.encode(creds.password);
		} else {
			return "&username=&pwd=";
		}
	}
	
	public static String currentDateTime() {
		// Uses the device's default time zone and a 24-hour clock. A new formatter is built on
		// each call, so concurrent callers share no SimpleDateFormat state.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		return df.format(date);
	}
	
	public static String decryptFromBase64(String encrypted) {
		// trim strips leading and trailing characters up to U+0020, including any padding zeros
		// left after decoding.
		return (new String(NativeCrypt.decodeBytes(NativeCrypt.base64Decode(encrypted)))).trim();
	}
	
	public static String encodedTimestamp() {
		// In the URL-encoded form the space becomes "+" and each colon becomes "%3A".
		return URLEncoder.encode(currentDateTime());
	}
	
	public static String getDefaultNewWordBook(Context context) {
		String book = PreferenceManager.getDefaultSharedPreferences(
				context).getString("remword_defaultNewWordBook", "");
		// Returns null both when no default is set and when RegisterStore.hasWord rejects the
		// stored id, so callers need only check for null; getDefaultSentLib does the same with
		// hasSentence.
		if (book.equals("") || !RegisterStore.hasWord(context, book)) {
			return null;
		}
		return book;
	}
	
	public static String getDefaultSentLib(Context context) {
		String lib = PreferenceManager.getDefaultSharedPreferences(
				context).getString("remword_defaultSentLib", "");
		if (lib.equals("") || !RegisterStore.hasSentence(context, lib)) {
			return null;
		}
		return lib;
	}
	
	public static String md5Hash(String text) {
		return NativeCrypt.md5(text);
	}
	
	public static String md5WithKeyHash(String text) {
		return NativeCrypt.md5WithKey(text);
	}
	
	/**
	 * Static synchronized, so decodes from different threads run one at a time. Null input, or any
	 * decode or parse error (its stack trace is printed), gives null.
	 */
	public static synchronized JSONObject parseJson(byte[] data) {
		if (data == null) {
			return null;
		}
		JSONObject resObject = null;
		try {  
			resObject = new JSONObject(NativeCrypt.decodeBytesWithIV(data));
		} catch  (Exception e) {
			e.printStackTrace();
		}
		return resObject;
	}
	
	public static void playAudio(byte[] audioData, String audioType, int delayMs, int retry) {
		playAudio(audioData, audioType, delayMs, retry, null);
	}
	
	public static void playAudio(byte[] audioData, String audioType, int delayMs, int retry, final DelayedCallback callback) {
		// With retry above 1, a RetryTask holding the same arguments and the retry count replaces
		// the callback. With 1 or less, the sound plays once and the caller's callback is passed
		// straight on.
		if (retry > 1) {
			playAudioBytes(audioData, audioType, delayMs, new RetryTask(audioData, audioType, delayMs, retry, callback));
		} else {
			playAudioBytes(audioData, audioType, delayMs, callback);
		}
	}
	
	public static void playAudioBytes(byte[] audioData, String audioType, int delayMs, final DelayedCallback callback) {
		// Each playback starts its own thread. Null data, or a type other than "wav" or "mp3",
		// starts nothing, and the callback is not handed on.
		if (audioData != null) {
			if (audioType.equals("wav")) {
				WavPlayerThread wavPlayer = new WavPlayerThread(audioData, audioType, delayMs, callback);
				wavPlayer.start();
			} else if (audioType.equals("mp3")) {
				ReadyPlayThread2 mp3Player = new ReadyPlayThread2(audioData, audioType, delayMs, callback);
				mp3Player.start();
			}
		}
	}
	
	public static JSONObject postJson(final Context context, String service, final String query, byte[] postData) {
		String url = serverUrl + service + "/" + toHexString(NativeCrypt.encodeBytes(query.getBytes())) + "/";
		// Unlike requestJson, a body is written uncompressed here; with null postData the request
		// is sent without a body.
		byte[] received = requestBytes(context, url, postData, true);
		if (received != null) {
			return parseJson(received);
		}
		return null;
	}

	public static JSONObject requestJson(final Context context, String service, final String query) {
		return requestJson(context, service, query, null);
	}
	
	public static JSONObject requestJson(final Context context, String service, final String query, byte[] postData) {
		byte[] received = fetchBytesFromServer(context, service, query, postData);
		if (received != null) {
			return parseJson(received);
		}
		return null;
	}
	
	private static byte[] requestBytes(final Context context, String url, byte[] postData, boolean sourceData) {
		
		// RegisterStore.submitRegister runs before every request, whatever the URL.
		RegisterStore.submitRegister(context, null, true);
		byte[] result = null;
		HttpURLConnection con = null;
		try {
			URL uri = new URL(url);
			Log.i("URL", uri.toString());
			if (useProxy) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
				con = (HttpURLConnection) uri.openConnection(proxy);
			} else {
				con = (HttpURLConnection) uri.openConnection();
			}
		
			// A body turns the call into a POST; the body must be written and its stream closed
			// before the response is read.
			if (postData != null) {
				con.setUseCaches(false);
				con.setDoOutput(true);
				con.setRequestMethod("POST");
				con.setRequestProperty("Connection", "Keep-Alive");
				con.setRequestProperty("Content-Type", "application/form-data");
				OutputStream os = con.getOutputStream();
				if (sourceData) {
					os.write(postData);
				} else {
					os.write(compress(postData));
				}
				os.flush();
				os.close();
			}
			con.connect();
			InputStream is = con.getInputStream();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
			os.close();
			is.close();
			result = os.toByteArray();
			// An empty reply is treated like a failure, so callers never receive a zero-length
			// array. The finally block disconnects whenever a connection was opened.
			if (result.length > 0) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return null;
	}
	
	public static void saveCredentials(Context context, String username, String password) {
		
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
				context).edit();
		editor.putString("remword_username", username);
		editor.putString("remword_password", password);
		// commit writes synchronously and returns only after the preferences are saved.
		editor.commit();
	}
	
	public static void showLoginDialog(final Context context, final TaskCallback callback) {
		showLoginDialog(context, callback, true);
	}
	
	/**
	 * With useDefault, both fields are prefilled from the saved preferences; the two-argument
	 * overload passes true. All four views share one layout params object. The positive button
	 * passes the fields to LoginClickListener, the neutral one opens RegisterDialog, and cancel
	 * just dismisses.
	 */
	public static void showLoginDialog(final Context context, final TaskCallback callback,
			boolean useDefault) {

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		TextView userTextView = new TextView(context);
		userTextView.setText("用户名:");  
		userTextView.setTextSize(16.0F);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(dpToPx(context, 15), dpToPx(context, 5), dpToPx(context, 15), 0);
		layout.addView(userTextView, params);
		
		EditText userText = new EditText(context);
		if (useDefault) {
			userText.setText(PreferenceManager.getDefaultSharedPreferences(
					context).getString("remword_username", ""));	
		}
		layout.addView(userText, params);
		
		TextView pwdTextView = new TextView(context);
		pwdTextView.setText("密码:");
		pwdTextView.setTextSize(16.0F);
		layout.addView(pwdTextView, params);
		
		EditText pwdText = new EditText(context);
		pwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		if (useDefault) {
			pwdText.setText(PreferenceManager.getDefaultSharedPreferences(
					context).getString("remword_password", ""));	
		}
		layout.addView(pwdText, params);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("请输入用户名和密码，如果没有先请注册");
		builder.setView(layout)
		.setPositiveButton("确定", new LoginClickListener(userText, pwdText, context, callback))
		.setNeutralButton("快速注册", new RegisterDialog(context, callback))
		.setNegativeButton("取消", null)
		.show();
	}
	
	public static String toHexString(byte[] b) {
		if (b != null) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < b.length; ++i) {
				// Each nibble is masked to 0–15 before mapping, so sign extension of negative
				// bytes does no harm: 0–9 add 48 to give '0'–'9', and 10–15 add 87 to give
				// 'a'–'f'. Example: byte -85 (0xAB) gives "ab", and 5 gives "05". Null input
				// yields an empty string.
				buffer.append((char) ((b[i] >> 4 & 0xF) + (((b[i] >> 4 & 0xF) >= 10) ? 87	: 48)));
				buffer.append((char) ((b[i] & 0xF) + (((b[i] & 0xF) >= 10) ? 87 : 48)));
			}
			return buffer.toString();
		} else {
			return "";
		}
	}
	
	private RemwordHelper() {}
}
