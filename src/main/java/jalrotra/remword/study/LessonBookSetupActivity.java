/*
 * Preference screen for one lesson book, whose id comes from the bookid intent extra. onCreate
 * fills titles, summaries and checkbox states from the book's LessonBookDb record, and each
 * checkbox reports changes through its own listener. Clicking delete, position, study plan,
 * restart or page size opens an AlertDialog whose confirm listener receives this activity. The
 * three input dialogs keep their edit box in inputEdit and the layout in dialogLayout, and each
 * such click replaces both with new views.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalrotra.remword.R;
import jalrotra.remword.db.BookRecord;
import jalrotra.remword.db.LessonBookDb;

public class LessonBookSetupActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    String bookId;
    EditText inputEdit;
    private LinearLayout dialogLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.lessonbooksetting);
        
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with bookid; getExtras returns null when there
        // are none, and this line would then throw.
        bookId = bundle.getString("bookid");

        BookRecord bk = LessonBookDb.getInstance().getLessonBook(bookId, this);
        findPreference("lessonbooksetting_Position").setTitle("排序位置为 " + bk.position);
        // Plan 0 means no plan. Otherwise the days are the whole word count divided by the plan,
        // rounded up: 250 words at 30 a day give (250+29)/30 = 9 days. Learnt words are not
        // subtracted here, unlike the remaining-days figure on the book list.
        if(bk.plan==0) findPreference("lessonbooksetting_StudyPlan").setSummary("还没有设置学习计划 ");
        else findPreference("lessonbooksetting_StudyPlan").setSummary("每天学习  " + bk.plan + " 个， " + "共需要  " + ((bk.wordCount+bk.plan-1)/bk.plan) + " 天完成");

        CheckBoxPreference checkPref = (CheckBoxPreference) findPreference("lessonbooksetting_AutoSync");
        checkPref.setOnPreferenceChangeListener(new AutoSyncChangeListener(this));
        // autoSync and randomLearn are stored as ints, and only 1 counts as checked. setChecked
        // does not call the change listener, so loading the stored state does not send it back
        // through the listener.
        checkPref.setChecked((  LessonBookDb.getInstance().getLessonBook(bookId, this).autoSync==1));
        
        checkPref = (CheckBoxPreference) findPreference("lessonbooksetting_Random");
        checkPref.setOnPreferenceChangeListener(new RandomOrderChangeListener(this));
        checkPref.setChecked(  (LessonBookDb.getInstance().getLessonBook(bookId, this).randomLearn==1));

        findPreference("newwordbooksetting_listStudyPageSize").setSummary("" + LessonBookDb.getInstance().getPageSize(bookId, this));
    }
    
    @Override
    public boolean onPreferenceTreeClick (PreferenceScreen preferenceScreen, Preference preference)
    {
        // Keys are compared in turn and at most one dialog opens. Delete and restart warn that
        // learning records will be lost, and their listeners run only on the confirm button.
        if(preference.getKey().equals("lessonbooksetting_DeleteBook")) {
    		new AlertDialog.Builder(this)
            .setTitle("系统提示")
            .setMessage("删除课程将会导致您该课程的学习记录丢失，您确定要删除吗？")
            .setPositiveButton("确定",new DeleteLessonListener(this))
            .setNegativeButton("取消", null)
            .show();
        } else if(preference.getKey().equals("lessonbooksetting_Position")) {
            // Layout for the entire dialog box
            dialogLayout = new LinearLayout(this);
            dialogLayout.setOrientation(LinearLayout.VERTICAL);
            TextView msgTitle = new TextView(this);
            msgTitle.setText("请输入新排序位置:" );
            msgTitle.setTextSize(16);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 10, 10, 0);
  
            dialogLayout.addView(msgTitle, layoutParams);
            inputEdit = new EditText(this);
            // The edit box starts with the stored position, so the user edits the current value.
            int position = LessonBookDb.getInstance().getLessonBook(bookId, this).position;
            inputEdit.setText(String.valueOf(position));
            
            dialogLayout.addView(inputEdit, layoutParams);

    		new AlertDialog.Builder(this)
            .setTitle("修改排序位置")
            .setView(dialogLayout)
            .setPositiveButton("确定",new StudyPositionDialogListener(this))
            .setNegativeButton("取消", null)
            .show();
    	} else if(preference.getKey().equals("lessonbooksetting_StudyPlan")) {
            // Layout for the entire dialog box
            dialogLayout = new LinearLayout(this);
            dialogLayout.setOrientation(LinearLayout.VERTICAL);
            TextView msgTitle = new TextView(this);
            msgTitle.setText("请输入每天计划学习的单词数量(0表示无计划):" );
            msgTitle.setTextSize(16);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 10, 10, 0);

            dialogLayout.addView(msgTitle, layoutParams);
            inputEdit = new EditText(this);
            // A typed 0 means no plan, as the prompt says, and onCreate then shows the plan as
            // unset.
            int plan = LessonBookDb.getInstance().getLessonBook(bookId, this).plan;
            inputEdit.setText(String.valueOf(plan));

            dialogLayout.addView(inputEdit, layoutParams);

    		new AlertDialog.Builder(this)
            .setTitle("设置学习计划")
            .setView(dialogLayout)
            .setPositiveButton("确定",new StudyPlanDialogListener(this))
            .setNegativeButton("取消", null)
            .show();
    	} else if(preference.getKey().equals("lessonbooksetting_Restart")) {
    		new AlertDialog.Builder(this)
            .setTitle("系统提示")
            .setMessage("重新学习课程将会导致该课程的以前的学习记录丢失，您确定要重新学习吗？")
            .setPositiveButton("确定",
   				new ResetLessonListener(this))
            .setNegativeButton("取消", null)
            .show();
    	} else if(preference.getKey().equals("newwordbooksetting_listStudyPageSize")) {
            // Layout for the entire dialog box
            dialogLayout = new LinearLayout(this);
            dialogLayout.setOrientation(LinearLayout.VERTICAL);
            TextView msgTitle = new TextView(this);
            msgTitle.setText("请输入分页数量" );
            msgTitle.setTextSize(16);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 10, 10, 0);
  
            dialogLayout.addView(msgTitle, layoutParams);
            inputEdit = new EditText(this);
            int size = LessonBookDb.getInstance().getPageSize(bookId, this);
            inputEdit.setText(String.valueOf(size));
            
            dialogLayout.addView(inputEdit, layoutParams);

    		new AlertDialog.Builder(this)
            .setTitle("修改分页数量")
            .setView(dialogLayout)
            .setPositiveButton("确定",new PageSizeDialogListener(this))
            .setNegativeButton("取消", null)
            .show();
    	}

    	// Returning false on every path leaves the default preference click handling in place.
    	return false;
    }
    
    @Override
	public void onSharedPreferenceChanged(SharedPreferences preferences,String key) {
	}
}
