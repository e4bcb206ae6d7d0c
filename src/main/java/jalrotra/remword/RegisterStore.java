/*
 * Gathers device and user details into a JSON registration and sends it to the server through
 * ServerLoginThread, keeping the server's reply in the static registerJson. getRegisterJson loads
 * that reply lazily from register.dat in internal storage, passing the bytes through
 * RemwordHelper.decryptWithKey with a key made from deviceId. Helpers read and edit the "books",
 * "words" and "sentlib" arrays and the "ad" and "currentversion" objects of that JSON. The add and
 * update helpers change only the in-memory copy, so saveRegister must run for the file to keep
 * them. All state is static and shared by every caller.
 */
package jalrotra.remword;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.db.ReviewDatabase;
import jalrotra.remword.db.SentenceDb;

/*
 * 保存注册信息、加载本地信息
 */
public final class RegisterStore {
	// 本地信息===================================================================
	static String deviceId;				// 设备Id
	/**
	 * Filled once from RemwordHelper.getCredentials in loadLocalInfo and sent in every
	 * registration payload.
	 */
	static String userName;				// 用户名
	static String password;				// 密码
	private static String versionName;	// 版本名
	/**
	 * -1 means not yet read, so the package manager is queried only on the first load.
	 */
	private static int versionCode = -1;	// 版本代码 整型
	private static String resolution;	// 屏幕分辨率
	/**
	 * Sent unchanged as the "channel" field of every registration.
	 */
	static int channel = 11;
	/**
	 * 服务器返回的注册信息
	 */
	private static JSONObject registerJson;

	public static ArrayList cachedItems = new ArrayList();
	/**
	 * While true, each submitRegister overload returns without sending anything; loadLocalInfo
	 * clears it at the start of every load.
	 */
	public static boolean syncing = false;
	
	// 加载本地信息=============================================================================================
	/**
	 * 加载本地信息
	 */
	public static void loadLocalInfo(Activity activity, Handler handler){
		try {
			if (handler != null) handler.sendMessage(handler.obtainMessage(3, "读取本地信息..."));
			
			syncing = false;
			
			TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			if (versionName == null) {
				versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			}
			if (handler != null) handler.sendMessage(handler.obtainMessage(4, "版本：" + versionName));
			if (versionCode == -1) {
				versionCode = activity.getPackageManager().getPackageInfo("jalrotra.remword", 0).versionCode;
			}
			if (userName == null) {
				// If no credentials are saved, userName and password stay null; org.json's put
				// drops a key whose value is null, so "username" and "pwd" are then left out of
				// the payload.
				Credentials ci = RemwordHelper.getCredentials(activity);
				if (ci != null) {
					userName = ci.username;
					password = ci.password;
				}
			}
			if (resolution == null) {
				Display d = activity.getWindowManager().getDefaultDisplay();
				// Stored as "width,height", for example "480,800".
				resolution = d.getWidth() + "," + d.getHeight();
			}
			
			// This three-argument overload means closeAfter is true and autoLogin is false.
			submitRegister(activity, handler, false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	// 注册信息操作=================================================================================================
	/**
	 * 向服务器提交注册信息，注册完后关闭
	 * @param context 程序上下文
	 * @param autoLogin 是否自动登录
	 */
	public synchronized static void submitRegister(Context context, Handler handler, boolean autoLogin) {
		// Delegates with closeAfter set to true and no email.
		submitRegister(context, handler, true, autoLogin);
	}
	/**
	 * 向服务器提交注册信息
	 * @param context 程序上下文
	 * @param closeAfter 注册完后是否要关闭
	 * @param autoLogin 是否自动登录
	 */
	public synchronized static void submitRegister(Context context, Handler handler, boolean closeAfter, boolean autoLogin) {
		// Passes a null email, so the payload gets no "mail" field.
		submitRegister(context, handler, closeAfter, autoLogin, null);
	}
	/**
	 * 向服务器提交注册信息
	 * @param context 程序上下文
	 * @param closeAfter 注册完后是否要关闭
	 * @param autoLogin 是否自动登录
	 * @param email 用户的电子邮箱，可为null
	 */
	public synchronized static void submitRegister(Context context, Handler handler, boolean closeAfter, boolean autoLogin, String email) {
		// Nothing is built or sent while a sync is flagged.
		if (syncing == true) {
			return;
		}
		
		try {
			// ---------------------计算参数---------------------
			String model = android.os.Build.MODEL;	// 型号
			String platformversion = android.os.Build.VERSION.RELEASE;	// 安卓版本
			long timeInMillis = System.currentTimeMillis();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// currenttime uses the phone's own clock and default time zone in the "yyyy-MM-dd
			// HH:mm:ss" pattern.
			String dateString = format.format(timeInMillis);
			
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();
			// Sizes are block count times block size in bytes, computed in long so large cards do
			// not overflow; 1000 blocks of 4096 bytes give "4096000". They are sent as strings.
			String sdTotalSize = String.valueOf(blockCount * blockSize);
			String sdAvailableSize = String.valueOf(availCount * blockSize);
			
			JSONObject json = new JSONObject();
			json.put("device", deviceId);
			json.put("username", userName);
			json.put("pwd", RegisterStore.password);
			json.put("version", RegisterStore.versionName);
			json.put("versioncode", RegisterStore.versionCode);
			json.put("platform", "android");
			json.put("model", model);
			json.put("platformversion", platformversion);
			json.put("sdtotalsize", sdTotalSize);
			json.put("sdavailablesize", sdAvailableSize);
			json.put("position", "");	// 暂不上传地理坐标
			json.put("resolution", resolution);
			json.put("currenttime", dateString);	// 手机时间
			json.put("channel", channel);
			
			// The "mail" field is added only when an email is given.
			if (email != null) {
				json.put("mail", email);
			}
			
			// 向服务器发送注册信息
			new ServerLoginThread(context, json, context.getFileStreamPath("register.dat"), handler, closeAfter, autoLogin).start();
		} catch (Exception ex) {
			// On any error the exception is printed and no thread is started, so nothing is sent.
			ex.printStackTrace();
		}
	}
	
	/**
	 * 更新服务器返回的注册信息
	 */
	static void setRegisterJson(JSONObject json) {
		// Replaces only the in-memory copy; register.dat changes only when saveRegister runs.
		registerJson = json;
	}
	
	/**
	 * 获取注册信息。如果注册信息为空，则从注册信息文件中读取
	 */
	static JSONObject getRegisterJson(Context context) {
		// The file is read only while the cache is null. If the file is missing or the read fails,
		// null is returned and the read is tried again on the next call.
		if (registerJson == null) {
			try {
				File regInfoFile = context.getFileStreamPath("register.dat");	// 用内部存储
				if(regInfoFile.exists()) {
					FileInputStream inStream = new FileInputStream(regInfoFile);

					ByteArrayOutputStream outStream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					// Reads the whole file into memory in 1 KB chunks.
					while( (len = inStream.read(buffer))!=-1 ){
						outStream.write(buffer, 0, len);
					}
					outStream.close();
					inStream.close();
					buffer = outStream.toByteArray();
					// The key comes from getCipherKey, the same one saveRegister uses, so both
					// depend on the current deviceId.
					buffer = RemwordHelper.decryptWithKey(getCipherKey(context), buffer);
					// trim removes surrounding whitespace from the decoded text before JSON
					// parsing.
					String readd = new String(buffer).trim();	// 解析字符串
					registerJson = new JSONObject(readd);
				}
			} catch (Exception ex) {
				// On failure registerJson stays null, and every query helper then returns false or
				// null.
				ex.printStackTrace();
			}
		}
		return registerJson;
	}
	
	/**
	 * 将注册信息保存到文件中（仅当本程序已经有注册信息时生效。该方法不会生成新的注册信息）
	 */
	public static void saveRegister(Context context) {
		// Writes only when registerJson exists, whether it was set in memory or loaded from the
		// file. It overwrites register.dat with the current JSON, including any book, word or
		// sentence edits. Write errors are ignored without any message.
		if (getRegisterJson(context) != null) {
			try {
				File regInfoFile = context.getFileStreamPath("register.dat");	// 用内部存储
				FileOutputStream outStream = new FileOutputStream(regInfoFile);
				outStream.write(RemwordHelper.encryptWithKey(getCipherKey(context), registerJson.toString().getBytes()));
				outStream.close();
			} catch (Exception ex) {
			}
		}
	}
	/**
	 * 获取加密密钥，结果为设备码 + 0000000000000000 的前16位
	 */
	public static String getCipherKey(Context context) {
		// Fetches deviceId here if loadLocalInfo has not yet set it; if the lookup throws, a fixed
		// fallback string is used.
		if (deviceId == null) {
			try {
				TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				deviceId = tm.getDeviceId();
			}catch(Exception ex) {
				deviceId = "999999999999999";
			}
		}
		// Pads with zeros and then cuts to 16 characters, so a 15-digit id gets one '0' appended
		// and a longer id keeps only its first 16 characters.
		return (deviceId + "0000000000000000").substring(0, 16);
	}
	
	// 获取注册信息中的具体信息=============================================================================================
	/**
	 * 某个单词本是否正在使用
	 * 
	 * @param context 程序上下文
	 * @param dictid 单词本对应词书ID
	 * @return true=正在使用 false=不在使用或未下载该单词本
	 */
	public static boolean hasBook(Context context, String dictid) {
		// Linear scan of "books" that compares each entry's "id" with dictid and returns at the
		// first match.
		if ( getRegisterJson(context) != null ) {
			JSONArray booksArray = getRegisterJson(context).optJSONArray("books");
			if (booksArray != null) {
				for (int i=0; i<booksArray.length(); i++){
					JSONObject bookJson = booksArray.optJSONObject(i);
					if (bookJson.optString("id").equals(dictid)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * 设置某单词本的计划
	 */
	public static void setBookPlan(Context context, String dictid, int plan){
		// This local shadows the static field but refers to the same cached object. Every entry
		// with a matching id gets "plan", not only the first, and the change stays in memory until
		// saveRegister.
		JSONObject registerJson = getRegisterJson(context);
		try {
			if (registerJson != null) {
				JSONArray booksArray = getRegisterJson(context).optJSONArray("books");
				if (booksArray != null) {
					for (int i=0; i<booksArray.length(); i++){
						JSONObject bookJson = booksArray.getJSONObject(i);
						if (bookJson.optString("id").equals(dictid)) {
							bookJson.put("plan", plan);
						}
					}
				}
			}
		}catch(Exception ex){
			
		}
	}
	/**
	 * 为注册信息添加单词本
	 */
	public static void addBook(Context context, String dictid, String dictname) {
		// Appends without checking for an existing id, so adding the same book twice gives two
		// entries.
		if (getRegisterJson(context) != null) {
			try {
				JSONArray booksArray = getRegisterJson(context).optJSONArray("books");
				// Creates the "books" array on first use so the first book can be appended.
				if (booksArray == null) {
					booksArray = new JSONArray();
					getRegisterJson(context).put("books", booksArray);
				}
				JSONObject newBook = new JSONObject();
				newBook.put("id", dictid);
				newBook.put("name", dictname);
				
				booksArray.put(newBook);
			}catch(Exception ex){
				
			}
		}
	}

	/**
	 * 是否有某个单词书的单词
	 * @param context 程序上下文
	 * @param wordid 单词书ID
	 * @return 如果有某个单词书的单词，返回真。如果没有单词表或有单词表但单词本数组为空或无该单词本，返回假
	 */
	public static boolean hasWord(Context context, String wordid) {
		// Same first-match scan as hasBook, but over the "words" array.
		if ( getRegisterJson(context) != null ) {
			JSONArray wordsArray = getRegisterJson(context).optJSONArray("words");
			if (wordsArray != null) {
				for (int i=0; i<wordsArray.length(); i++){
					JSONObject wordJson = wordsArray.optJSONObject(i);
					if (wordJson.optString("id").equals(wordid)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Sets name and capacity on every "words" entry with a matching id. When no entry matches,
	 * nothing is added, and changes stay in memory until saveRegister.
	 */
	public static void updateWord(Context context, String id, String name, int cap) {
		JSONObject registerJson = getRegisterJson(context);
		try {
			if (registerJson != null) {
				JSONArray wordsArray = getRegisterJson(context).optJSONArray("words");
				if (wordsArray != null) {
					for (int i=0; i<wordsArray.length(); i++){
						JSONObject wordJson = wordsArray.getJSONObject(i);
						if (wordJson.optString("id").equals(id)) {
							wordJson.put("name", name);
							wordJson.put("capacity", cap);
						}
					}
				}
			}
		}catch(Exception ex){
			
		}
	}
	/**
	 * Appends an entry with id, name and capacity to "words", creating the array if needed; there
	 * is no duplicate check.
	 */
	public static void addWord(Context context, String id, String name, int cap) {
		if (getRegisterJson(context) != null) {
			try {
				JSONArray wordsArray = getRegisterJson(context).optJSONArray("words");
				if (wordsArray == null) {
					wordsArray = new JSONArray();
					getRegisterJson(context).put("words", wordsArray);
				}
				JSONObject newWord = new JSONObject();
				newWord.put("id", id);
				newWord.put("name", name);
				newWord.put("capacity", cap);
				wordsArray.put(newWord);
			}catch(Exception ex){
				
			}
		}
	}
	
	/**
	 * 解析注册信息，检查某个单词本的背诵单词数是否小于容量
	 * 
	 * @param context 程序上下文
	 * @param wordid 单词本
	 * @return 返回真，如果已有单词表且单词表有该单词本的信息，且背诵单词数小于限制数。其它情况均返回假
	 */
	public static boolean canReviewWord(Context context, String wordid) {
		// Uses the first "words" entry with this id and compares the ReviewDatabase word count for
		// it with its capacity. With capacity 500, a count of 499 gives true and 500 gives false.
		// A missing capacity reads as 0 through optInt, so the result is then false.
		if ( getRegisterJson(context) != null ) {
			JSONArray wordsArray = getRegisterJson(context).optJSONArray("words");
			if (wordsArray != null) {
				for (int i=0; i<wordsArray.length(); i++){
					JSONObject wordJson = wordsArray.optJSONObject(i);
					String resid = wordJson.optString("id");
					int capacity = wordJson.optInt("capacity");
					if ( resid.equals(wordid) ) {
						return ReviewDatabase.getInstance().getAllWordsCount(resid, context) < capacity;	// 判断已背诵数/单词数是否小于容量
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 是否有某个句库数据
	 * @param context 程序上下文
	 * @param sentid 句库ID
	 * @return 如果有某个句库数据，返回真。如果没有句库数据，但有句库数组为空或无该句库，返回假
	 */
	public static boolean hasSentence(Context context, String sentid) {
		// First-match scan of the "sentlib" array by id.
		if ( getRegisterJson(context) != null ) {
			JSONArray wordsArray = getRegisterJson(context).optJSONArray("sentlib");
			if (wordsArray != null) {
				for (int i=0; i<wordsArray.length(); i++){
					JSONObject sentJson = wordsArray.optJSONObject(i);
					if (sentJson.optString("id").equals(sentid)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Sets name and capacity on every matching "sentlib" entry; it adds nothing when no entry
	 * matches, and changes stay in memory.
	 */
	public static void updateSentence(Context context, String id, String name, int cap) {
		JSONObject registerJson = getRegisterJson(context);
		try {
			if (registerJson != null) {
				JSONArray wordsArray = getRegisterJson(context).optJSONArray("sentlib");
				if (wordsArray != null) {
					for (int i=0; i<wordsArray.length(); i++){
						JSONObject sentJson = wordsArray.getJSONObject(i);
						if (sentJson.optString("id").equals(id)) {
							sentJson.put("name", name);
							sentJson.put("capacity", cap);
						}
					}
				}
			}
		}catch(Exception ex){
			
		}
	}
	/**
	 * Appends a new "sentlib" entry, creating the array if needed; there is no duplicate check.
	 */
	public static void addSentence(Context context, String id, String name, int cap) {
		if (getRegisterJson(context) != null) {
			try {
				JSONArray wordsArray = getRegisterJson(context).optJSONArray("sentlib");
				if (wordsArray == null) {
					wordsArray = new JSONArray();
					getRegisterJson(context).put("sentlib", wordsArray);
				}
				JSONObject newWord = new JSONObject();
				newWord.put("id", id);
				newWord.put("name", name);
				newWord.put("capacity", cap);
				wordsArray.put(newWord);
			}catch(Exception ex){
				
			}
		}
	}
	
	/**
	 * 解析注册信息，检查某个句库的背诵句子数是否小于容量
	 * 
	 * @param context 程序上下文
	 * @param sentid 句库ID
	 * @return 返回真，如果已有句库表且句库表有该句库的信息，且背诵数小于限制数。其它情况均返回假
	 */
	public static boolean canReviewSentence(Context context, String sentid) {
		// Like canReviewWord, but it counts through SentenceDb.countSentences and compares against
		// the matching "sentlib" capacity.
		if ( getRegisterJson(context) != null ) {
			JSONArray sentArray = getRegisterJson(context).optJSONArray("sentlib");
			if (sentArray != null) {
				for (int i=0; i<sentArray.length(); i++){
					JSONObject sentJson = sentArray.optJSONObject(i);
					String resid = sentJson.optString("id");
					int capacity = sentJson.optInt("capacity");
					if ( resid.equals(sentid) ) {
						return SentenceDb.getInstance().countSentences(resid, context) < capacity;	// 判断已背诵数是否小于容量
					}
				}
			}
		}
		return false;
	}

	/**
	 * 获取广告图片地址
	 * @param context 程序上下文
	 * @return 广告图片地址
	 */
	public static String getAdPicture(Context context) {
		// Returns null only when there is no registration or no "ad" object; a missing "pic" key
		// gives the empty string from optString.
		if ( getRegisterJson(context) != null ) {
			JSONObject adJson = getRegisterJson(context).optJSONObject("ad");
			if (adJson != null) {
				return adJson.optString("pic");
			}
		}
		return null;
	}
	
	/**
	 * 获取广告链接
	 * @param context 程序上下文
	 * @return 广告链接地址
	 */
	public static String getAdUrl(Context context) {
		// Returns null only when there is no registration or no "ad" object; a missing "url" key
		// yields the empty string.
		if ( getRegisterJson(context) != null ) {
			JSONObject adJson = getRegisterJson(context).optJSONObject("ad");
			if (adJson != null) {
				return adJson.optString("url");
			}
		}
		return null;
	}
	
	/**
	 * 获取当前版本信息
	 * @param context 程序上下文
	 * @return 当前版本信息
	 */
	public static JSONObject getCurrentVersion(Context context) {
		// Returns the "currentversion" object, or null when it or the registration is absent.
		if ( getRegisterJson(context) != null ) {
			JSONObject cv = getRegisterJson(context).optJSONObject("currentversion");
			return cv;
		}
		return null;
	}
}
