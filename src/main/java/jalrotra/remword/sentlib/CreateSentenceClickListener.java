/*
 * Saves a new sentence from CreateSentenceActivity's two inputs. Both inputs are trimmed and must
 * be non-empty, and the sentence goes into the activity's library. A dialog then offers to clear
 * the inputs through ClearInputListener or close the screen through FinishDialogListener.
 */
package jalrotra.remword.sentlib;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.Sentence;
import jalrotra.remword.db.SentenceDb;

final class CreateSentenceClickListener implements View.OnClickListener {

	/**
	 * Package-visible so the two dialog listeners can reach the inputs and finish the activity.
	 */
	final CreateSentenceActivity activity;
	
    CreateSentenceClickListener(CreateSentenceActivity activity) {
    	this.activity = activity;
    }
    
	@Override
	public final void onClick(View view) {
		try {
    		String original = this.activity.originalTextInput.getText().toString().trim();
    		String translate = this.activity.translateTextInput.getText().toString().trim();
        	// Whitespace-only input trims to empty, so the click returns without any message.
        	if (original.equals("") || translate.equals("")) return;
        	
        	Sentence sent = new Sentence(SentenceDb.getInstance());
        	// The ID is the MD5 of the trimmed original, so identical originals get the same
        	// ID.
        	sent.sentId = RemwordHelper.md5Hash(original);
        	sent.libId = this.activity.sentLibId;
        	sent.text = original;
        	sent.translation = translate;
        	
        	SentenceDb.getInstance().insertSentence(this.activity, sent);
    	
        	new AlertDialog.Builder(this.activity)
    		.setTitle("添加成功")
    		.setMessage("是否需要继续添加？")
    		.setPositiveButton("是", new ClearInputListener(this))
    		.setNegativeButton("否", new FinishDialogListener(this))
    		.show();
    	} catch (Exception e) {
    		// Any exception while building, inserting or confirming the sentence ends here in a
    		// short toast, and the inputs are kept.
    		Toast.makeText(this.activity, "添加句子出错", Toast.LENGTH_SHORT).show();
    	}
	}

}
