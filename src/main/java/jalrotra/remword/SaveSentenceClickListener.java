/*
 * Positive-button handler of the sentence-library dialog. For the library that
 * SentenceChoiceListener selected, it checks capacity with RegisterStore, builds a Sentence from
 * the owner's JSON sentence and inserts it through SentenceDb. A full library gets a warning
 * dialog, and an insert exception posts SentenceErrorToast to the UI thread.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import jalrotra.remword.db.Sentence;
import jalrotra.remword.db.SentenceDb;

final class SaveSentenceClickListener implements
		android.content.DialogInterface.OnClickListener {
	final AddToNotebookClickListener owner;

	SaveSentenceClickListener(AddToNotebookClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The notebook capacity is checked by library id before anything is written.
		if (RegisterStore.canReviewSentence(owner.panel.activity,
				owner.notebooks.get(owner.selectedIndex).id)) {
			try {
				Sentence sentence = new Sentence(SentenceDb.getInstance());
				// optString returns an empty string rather than null for a missing key, so absent
				// id, mp3id, en or cn fields are stored as empty text.
				sentence.sentId = owner.sentence.optString("id");
				sentence.libId = owner.notebooks.get(owner.selectedIndex).id;
				sentence.soundId = owner.sentence.optString("mp3id");
				sentence.text = owner.sentence.optString("en");
				sentence.translation = owner.sentence.optString("cn");
				SentenceDb.getInstance()
						.insertSentence(owner.panel.activity, sentence);
				Toast.makeText(owner.panel.activity,
						"已经将句子收藏到句库！", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				owner.panel.activity.runOnUiThread(new SentenceErrorToast(this));
			}
		} else {
			new AlertDialog.Builder(owner.panel.activity).setTitle("无法收藏")
					.setMessage("此句库已满，请选择其它句库！").setPositiveButton("确定", null)
					.show();
		}
	}}
