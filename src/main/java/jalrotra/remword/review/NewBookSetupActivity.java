/*
 * Settings screen for one word book, chosen by the "bookid" extra. Clicks on three preference keys
 * are handled directly. Delete asks for confirmation, but only while more than one book exists.
 * Page size and position each open a dialog whose text box is filled with the book's current score
 * or id. The auto-sync and default-book checkboxes are set from the stored book data and from the
 * default-book preference, and each has its own change listener.
 */
package jalrotra.remword.review;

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
import jalrotra.remword.WordInfo;
import jalrotra.remword.db.ReviewDatabase;

public class NewBookSetupActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	
	private LinearLayout dialogLayout;
	/**
	 * Replaced on each page-size or position click, so the field holds the box of the latest
	 * dialog; the dialog listeners get the activity itself.
	 */
	EditText inputBox;
	String bookId;
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
	{
		//三个选项分别独立处理
		if(preference.getKey().equals("newwordbooksetting_DeleteBook"))
		{
			//生词本多于一个时才能删除
			if(ReviewDatabase.getInstance().getBookList(this).size() > 1)
			{
				(new AlertDialog.Builder(this)).setTitle("系统提示").setMessage("删除生词本将会导致删除该生词本下的所有生词，您确定要删除吗？").setPositiveButton("确定", new DeleteBookConfirmDialogListener(this)).setNegativeButton("取消", null).show();
			}
			else
			{
				(new AlertDialog.Builder(this)).setTitle("系统提示").setMessage("无法删除生词本，至少需要保留一个！").setPositiveButton("确定", null).show();
			}
		}
		else if(preference.getKey().equals("newwordbooksetting_listReviewPageSize"))
		{
			dialogLayout = new LinearLayout(this);
			dialogLayout.setOrientation(LinearLayout.VERTICAL);
			
			TextView dialogText = new TextView(this);
			dialogText.setText("请输入分页数量");
			dialogText.setTextSize(16);
			// Both views share these params: full width, wrapped height, and 10-pixel margins on
			// left, top and right.
			LinearLayout.LayoutParams args = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			args.setMargins(10, 10, 10, 0);
			dialogLayout.addView(dialogText, args);
			
			inputBox = new EditText(this);
			// The page size shown is the book's score, the same value ListReviewActivity uses as
			// its page size.
			inputBox.setText(String.valueOf(ReviewDatabase.getInstance().getNewWordBookInfo(bookId, this).score));
			dialogLayout.addView(inputBox, args);
			
			(new AlertDialog.Builder(this)).setTitle("修改分页数量").setView(dialogLayout).setPositiveButton("确定", new PageSizeDialogListener(this)).setNegativeButton("取消", null).show();
		}
		else if(preference.getKey().equals("newwordbooksetting_Position"))
		{
			dialogLayout = new LinearLayout(this);
			dialogLayout.setOrientation(LinearLayout.VERTICAL);
			
			TextView dialogText = new TextView(this);
			dialogText.setText("请输入新排序位置:");
			dialogText.setTextSize(16);
			LinearLayout.LayoutParams args = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			args.setMargins(10, 10, 10, 0);
			dialogLayout.addView(dialogText, args);
			
			inputBox = new EditText(this);
			// The book's id field serves as its sort position here and in the title set in
			// onCreate.
			inputBox.setText(String.valueOf(ReviewDatabase.getInstance().getNewWordBookInfo(bookId, this).id));
			dialogLayout.addView(inputBox, args);
			
			(new AlertDialog.Builder(this)).setTitle("修改排序位置").setView(dialogLayout).setPositiveButton("确定", new PositionDialogListener(this)).setNegativeButton("取消", null).show();
		}
		// Returning false leaves the click to the default preference handling as well.
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.newwordbooksetting);
		
		this.bookId = this.getIntent().getExtras().getString("bookid");
		WordInfo book = ReviewDatabase.getInstance().getNewWordBookInfo(bookId, this);
		// The title and summary show the current values before any dialog changes them.
		findPreference("newwordbooksetting_Position").setTitle("排序位置为 " + book.id);
		findPreference("newwordbooksetting_listReviewPageSize").setSummary("" + book.score);
		
		CheckBoxPreference listAutoSync = (CheckBoxPreference)findPreference("newwordbooksetting_AutoSync");
		listAutoSync.setOnPreferenceChangeListener(new NewBookPreferenceListener(this));
		listAutoSync.setChecked(book.marked);
		
		CheckBoxPreference listSetDefault = (CheckBoxPreference)findPreference("newwordbooksetting_defaultBook");
		listSetDefault.setOnPreferenceChangeListener(new AutoSaveDefaultBookListener(this));
		// The box is checked only when the saved default book id equals this one; with no saved
		// value, the fallback "asdf" is compared instead.
		listSetDefault.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getString("remword_defaultNewWordBook", "asdf").equals(bookId));
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		if(key.equals("newwordbooksetting_AutoSync"))
		{
		}
	}
	
}
