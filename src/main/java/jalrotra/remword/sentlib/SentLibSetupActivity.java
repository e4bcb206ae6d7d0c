/*
 * Settings screen for one sentence library, identified by the "sentlibid" extra, showing its sort
 * position and its auto-sync and default-library check boxes. Initial states come from the
 * BookItem loaded in onCreate and from the shared "remword_defaultSentLib" preference. Changes go
 * through AutoSyncPreferenceListener, DefaultLibPreferenceListener and PositionInputListener, each
 * built with this activity, which exposes libInfo and positionInput to them.
 */
package jalrotra.remword.sentlib;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalrotra.remword.R;
import jalrotra.remword.db.BookItem;
import jalrotra.remword.db.SentenceDb;

/**
 * 实现了设置句库排序位置，设置自动同步及默认句库。
 */
public class SentLibSetupActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * Set in onCreate and read by the position dialog and the preference listeners.
   */
  BookItem libInfo;
  EditText positionInput;
  private LinearLayout dialogLayout;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.setlibsetting);
    String libID=getIntent().getExtras().getString("sentlibid");
    libInfo=SentenceDb.getInstance().findLibrary(libID, this);
    
    Preference positionPref=findPreference("sentlibsetting_Position");
    positionPref.setTitle("排序位置为 "+libInfo.position);
    
    //注册自动同步句库设置事件监听器
    CheckBoxPreference syncPref=(CheckBoxPreference)findPreference("sentlibsetting_AutoSync");
    syncPref.setOnPreferenceChangeListener(new AutoSyncPreferenceListener(this));
    // Checked only when the stored flag is exactly 1; any other value shows unchecked.
    syncPref.setChecked(libInfo.autoSync==1);
    
    //注册设为默认句库的设置项目事件监听器
    CheckBoxPreference defaultPref=(CheckBoxPreference)findPreference("sentlibsetting_defaultLib");
    defaultPref.setOnPreferenceChangeListener(new DefaultLibPreferenceListener(this));
    
    SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(this);    
    // Checked only when the stored default id equals this library's id; when no default is stored,
    // the fallback string is compared instead.
    defaultPref.setChecked(
        pref.getString("remword_defaultSentLib", "asdf").equals(libInfo.id));
  }
  
  @Override
  /**
   * 弹出修改排序位置的对话框。
   */
  public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference) {
    if (preference.getKey().equals("sentlibsetting_Position")) {
      dialogLayout=new LinearLayout(this);
      dialogLayout.setOrientation(LinearLayout.VERTICAL);
      TextView textView=new TextView(this);
      textView.setText("请输入新排序位置:");
      textView.setTextSize(16);
      LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
                                     LinearLayout.LayoutParams.FILL_PARENT, 
                                     LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(10, 10, 10, 0);
      dialogLayout.addView(textView, layoutParams);
      // Kept in a field so PositionInputListener can read the typed value when OK is pressed; it
      // starts with the current position.
      positionInput=new EditText(this);
      positionInput.setText(String.valueOf(libInfo.position));
      // The same LayoutParams object serves the label and the input, so both get identical
      // margins.
      dialogLayout.addView(positionInput,layoutParams);
      new AlertDialog.Builder(this)
        .setTitle("修改排序位置")
        .setView(dialogLayout)
        .setPositiveButton("确定",new PositionInputListener(this))
        .setNegativeButton("取消", null).show();
    }
    // Returns false for every key, so the default click handling still runs, the position entry
    // included.
    return false;
  }
  
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {  
  }
}
