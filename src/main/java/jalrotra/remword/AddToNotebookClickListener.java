/*
 * Click handler that saves one example sentence, held as JSON with id, mp3id, en and cn keys, into
 * a sentence library kept by SentenceDb. On each click it reloads the library list and branches on
 * its size. With no libraries it shows an error dialog, and with one it saves straight into that
 * library. With several it uses the default library or, when none is set, opens a single-choice
 * dialog whose item and confirm listeners receive this object and read its shared fields.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

import jalrotra.remword.db.BookItem;
import jalrotra.remword.db.Sentence;
import jalrotra.remword.db.SentenceDb;

final class AddToNotebookClickListener implements View.OnClickListener {
	
	JSONObject sentence;
	/**
	 * Index of the library picked in the chooser: -1 until the chooser opens, then 0 for its
	 * preselected first entry.
	 */
	int selectedIndex;
	/**
	 * Reloaded on every click, so the chooser listeners see the same list the names were built
	 * from.
	 */
	ArrayList<BookItem> notebooks;
	final WordPresenter panel;

	public AddToNotebookClickListener(
			WordPresenter panel,
			JSONObject sentence_) {
		this.panel = panel;
        selectedIndex = -1;
		sentence = sentence_;
	}

    @Override
    public void onClick(View view) {
        notebooks = SentenceDb.getInstance().listLibraries(panel.activity);
        if (notebooks.size() == 0) {
            new AlertDialog.Builder(panel.activity).setTitle("无法添加").setMessage("还没有句库，请先创建一个句库！").setPositiveButton("确定", null).show();
            return;
        }

        if (notebooks.size() == 1) {
        // 不需要选择句库
            boolean flag = RegisterStore.canReviewSentence(panel.activity, notebooks.get(0).id);
            if (flag) {
                try {
                    Sentence sentenceRecord = SentenceDb.getInstance().findSentence(sentence.optString("id"), panel.activity);
                    // A sentence whose id is already stored is skipped silently, with no toast, so
                    // one id is not saved twice here.
                    if (sentenceRecord != null) {
                        return;
                    }

                    sentenceRecord = new Sentence(Objects.requireNonNull(SentenceDb.getInstance()));
                    sentenceRecord.sentId = sentence.optString("id");
                    sentenceRecord.libId = notebooks.get(0).id;
                    sentenceRecord.soundId = sentence.optString("mp3id");
                    sentenceRecord.text = sentence.optString("en");
                    sentenceRecord.translation = sentence.optString("cn");

                    SentenceDb.getInstance().insertSentence(panel.activity, sentenceRecord);
                    Toast.makeText(panel.activity, "已经将句子收藏到句库！", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Any failure while building or inserting the record is reported through a
                    // toast runnable posted to the UI thread, not thrown on.
                    panel.activity.runOnUiThread(new SingleLibraryErrorToast(this));
                }
            } else {
                new AlertDialog.Builder(panel.activity).setTitle("无法收藏").setMessage("此句库已满，请选择其它句库！").setPositiveButton("确定", null).show();
            }
        } else {
        // 需要选择句库
            String libId = RemwordHelper.getDefaultSentLib(panel.activity);
            // With several libraries and no default set, a chooser lists library names and
            // starts on the first entry.
            if (libId == null) {
            // 尚未选择默认句库
                String[] names = new String[notebooks.size()];
                for (int i = 0; i < notebooks.size(); i++) {
                    names[i] = notebooks.get(i).name;
                }
                // Matches the preselected item 0, so confirming without touching the list saves to
                // the first library.
                selectedIndex = 0;
                new AlertDialog.Builder(panel.activity).setTitle("收藏到句库").setSingleChoiceItems(
                        names, 0, new SentenceChoiceListener(this)).setPositiveButton("确定", new SaveSentenceClickListener(this)).setNegativeButton("取消", null).show();
            } else {
            // 已有默认句库
                boolean flag = RegisterStore.canReviewSentence(panel.activity, libId);
                if (flag) {
                    try {
                        // Unlike the single-library branch, this path does not look for an
                        // existing record before inserting.
                        Sentence sentenceRecord = new Sentence(Objects.requireNonNull(SentenceDb.getInstance()));
                        sentenceRecord.sentId = sentence.optString("id");
                        sentenceRecord.libId = libId;
                        sentenceRecord.soundId = sentence.optString("mp3id");
                        sentenceRecord.text = sentence.optString("en");
                        sentenceRecord.translation = sentence.optString("cn");

                        SentenceDb.getInstance().insertSentence(panel.activity, sentenceRecord);
                        Toast.makeText(panel.activity, "已经将句子收藏到句库！", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        panel.activity.runOnUiThread(new DefaultLibraryErrorToast(this));
                    }
                } else {
                    new AlertDialog.Builder(panel.activity).setTitle("无法收藏").setMessage("此句库已满，请选择其它句库！").setPositiveButton("确定", null).show();
                }
            }
        }
    }
}
