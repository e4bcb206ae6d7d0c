/*
 * Shows the app's settings screen from the setting preference resource. In onCreate it fills each
 * summary from the stored values: alarm hours, current user, local database path, alarm style and
 * network search mode. The checkbox and list preferences get listener objects that are built with
 * this activity. Clicks on the path, change-user and alarm-time entries build a dialog in code.
 * That dialog's views are stored in this activity's fields before it is shown with an OK listener
 * that is given this activity.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * @description 设置界面
 */
public class SetupActivity extends PreferenceActivity implements
		OnSharedPreferenceChangeListener {
	/**
	 * Created with this activity; ChangeUserRetryListener reaches showLoginDialog through this
	 * handler's activity field.
	 */
	Handler handler = new UserChangeHandler(this);

	/**
	 * These fields hold the views of the dialog built last, and every new dialog replaces them.
	 * usernameEdit also serves as the path field of the local-path dialog.
	 */
	EditText usernameEdit;
	EditText passwordEdit;
	ProgressDialog progressDialog;
	Spinner startSpinner;
	Spinner endSpinner;
	private LinearLayout dialogLayout;

	/**
	 * 换用户对话框
	 */

	final void showLoginDialog() {

		// Builds the change-user dialog as a vertical stack of a label, the user field, a label
		// and a masked password field, all sharing one set of layout params.
		dialogLayout = new LinearLayout(this);

		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		TextView notice = new TextView(this);
		notice.setText("用户名:");
		notice.setTextSize(16);

		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins are 15 dp at the sides and 5 dp on top, converted to pixels for this screen.
		textParams.setMargins(RemwordHelper.dpToPx(this, 15),
				RemwordHelper.dpToPx(this, 5),
				RemwordHelper.dpToPx(this, 15), 0);
		dialogLayout.addView(notice, textParams);

		// With no stored credentials both fields start empty; otherwise they are prefilled with
		// the saved user name and password.
		Credentials credentials = RemwordHelper.getCredentials(this);
		usernameEdit = new EditText(this);
		if (credentials != null) {
			usernameEdit.setText(credentials.username);
		}
		dialogLayout.addView(usernameEdit, textParams);

		notice = new TextView(this);
		notice.setText("密码:");
		notice.setTextSize(16);

		dialogLayout.addView(notice, textParams);

		passwordEdit = new EditText(this);
		// TEXT_VARIATION_PASSWORD masks the typed characters.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		if (credentials != null) {
			passwordEdit.setText(credentials.password);
		}
		dialogLayout.addView(passwordEdit, textParams);

		// Cancel has no listener and only dismisses the dialog. OK goes to SetupLoginClickListener
		// with this activity.
		new AlertDialog.Builder(this)
				.setTitle("请输入用户名和密码，如果没有先请到网站上注册")
				.setView(dialogLayout)
				.setPositiveButton("确定", new SetupLoginClickListener(this))
				.setNegativeButton("取消", null).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before any findPreference call; otherwise findPreference returns null and the
		// setSummary calls below fail.
		addPreferencesFromResource(R.xml.setting);

		// The hours are stored as ints. With nothing saved, the span defaults to 0 and 24, giving
		// the summary 从0点到24点.
		int startHour = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("remword_alarmStartTime", 0);
		int endHour = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("remword_alarmEndTime", 24);
		findPreference("remword_alarmTimeSpan").setSummary(
				"从" + startHour + "点到" + endHour + "点");

		Credentials credentials = RemwordHelper.getCredentials(this);
		if (credentials == null) {
			findPreference("remword_ChangeUser").setSummary("没有关联任何用户到此手机");
		} else {
			findPreference("remword_ChangeUser").setSummary(
					"当前用户为 " + credentials.username);
		}

		String localPath = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("remword_LocalPath", "");
		// An unset path is shown as the external storage directory plus /remword. The path dialog
		// later prefills from this summary.
		if (localPath.equals("")) {
			findPreference("remword_LocalPath").setSummary(
					Environment.getExternalStorageDirectory().getPath()
							+ "/remword");
		} else {
			findPreference("remword_LocalPath").setSummary(localPath);
		}

		((CheckBoxPreference) findPreference("remword_autoStart"))
				.setOnPreferenceChangeListener(new AutoStartPrefListener(this));

		((CheckBoxPreference) findPreference("remword_autoRegister"))
				.setOnPreferenceChangeListener(new AutoUpdatePrefListener(this));

		((CheckBoxPreference) findPreference("remword_autoDownloadPicture"))
				.setOnPreferenceChangeListener(new AutoDownloadPrefListener(
						this));

		((CheckBoxPreference) findPreference("remword_useCMWAPProxy"))
				.setOnPreferenceChangeListener(new CmwapPrefListener(this));

		// The style is stored as a string and parsed here, defaulting to "4"; a non-numeric value
		// throws NumberFormatException. The values 0 to 4 map to summaries that range from no
		// reminder to ring plus vibration; any other value leaves the summary empty.
		int alarmStyle = Integer
				.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
						.getString("remword_alarmStyle", "4"));
		String alarmStyleString = alarmStyle == 0 ? "需要复习时不提醒"
				: (alarmStyle == 1 ? "需要复习时仅在公告栏提醒"
						: (alarmStyle == 2 ? "需要复习时在公告栏提醒并响铃"
								: (alarmStyle == 3 ? "需要复习时在公告栏提醒并震动"
										: (alarmStyle == 4 ? "需要复习时在公告栏提醒并响铃震动"
												: ""))));
		findPreference("remword_alarmStyle").setSummary(alarmStyleString);
		findPreference("remword_alarmStyle")
				.setOnPreferenceChangeListener(new AlarmStylePrefListener(this));

		int searchStyle = Integer
				.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
						.getString("remword_autoNetworkSearch", "1"));
		// 0 means no online lookup and 1 means automatic lookup; every other value means ask
		// first, so a stored "2" shows the asking summary.
		String searchStyleString = searchStyle == 0 ? "不联网查询"
				: (searchStyle == 1 ? "自动联网查询" : "联网查询时弹框询问");
		findPreference("remword_autoNetworkSearch").setSummary(searchStyleString);
		findPreference("remword_autoNetworkSearch")
				.setOnPreferenceChangeListener(new NetworkSearchPrefListener(this));
	}

	/**
	 * Builds a dialog in code for three keys; a click on any other key falls through untouched.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		String tag = preference.getKey();
		if (tag.equals("remword_LocalPath")) {
			dialogLayout = new LinearLayout(this);
			dialogLayout.setOrientation(LinearLayout.VERTICAL);
			usernameEdit = new EditText(this);
			// Prefilled from the summary, which onCreate set to the stored path or to the default
			// directory.
			usernameEdit.setText(findPreference("remword_LocalPath")
					.getSummary());
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, not values converted from dp as in showLoginDialog.
			textParams.setMargins(10, 10, 10, 0);
			dialogLayout.addView(usernameEdit, textParams);
			new AlertDialog.Builder(this)
					.setTitle("请输入本地数据库的目录")
					.setView(dialogLayout)
					.setPositiveButton("确定", new LocalPathDialogListener(this))
					.setNegativeButton("取消", null).show();
		} else if (tag.equals("remword_ChangeUser")) {
			showLoginDialog();
		} else if (tag.equals("remword_alarmTimeSpan")) {
			dialogLayout = new LinearLayout(this);
			dialogLayout.setOrientation(LinearLayout.VERTICAL);
			TextView notice = new TextView(this);
			notice.setText("开始时间:");
			notice.setTextSize(16);

			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textParams.setMargins(10, 10, 10, 0);
			dialogLayout.addView(notice, textParams);

			ArrayAdapter<String> hourAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item);
			hourAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// The list has 25 entries, 0点 to 24点, so a spinner position equals the hour and
			// setSelection can take the stored hour directly. For example, an end hour of 24
			// selects the last item.
			for (int i = 0; i < 25; ++i) {
				hourAdapter.add(i + "点");
			}
			startSpinner = new Spinner(this);
			startSpinner.setPrompt("选择开始时间");
			startSpinner.setAdapter(hourAdapter);
			int startHour = PreferenceManager.getDefaultSharedPreferences(this)
					.getInt("remword_alarmStartTime", 0);
			startSpinner.setSelection(startHour);
			dialogLayout.addView(startSpinner, textParams);

			notice = new TextView(this);
			notice.setText("结束时间:");
			notice.setTextSize(16);

			dialogLayout.addView(notice, textParams);

			endSpinner = new Spinner(this);

			endSpinner = new Spinner(this);
			endSpinner.setPrompt("选择结束时间");
			endSpinner.setAdapter(hourAdapter);
			int endHour = PreferenceManager.getDefaultSharedPreferences(this)
					.getInt("remword_alarmEndTime", 24);
			endSpinner.setSelection(endHour);
			dialogLayout.addView(endSpinner, textParams);

			new AlertDialog.Builder(this)
					.setTitle("请设置复习提醒的时间段")
					.setView(dialogLayout)
					.setPositiveButton("确定", new AlarmTimeDialogListener(this))
					.setNegativeButton("取消", null).show();
		}
		// Returning false leaves the click to the default handling, so the other preferences still
		// open as usual.
		return false;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}
}
