/*
 * Once deletion is confirmed, removes the word through the owning listener's owner. If that leaves
 * the word list empty, it shows a notice whose OK button runs FinishOnClickListener with this
 * listener.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DeleteWordConfirmListener implements
		DialogInterface.OnClickListener {
	final DeleteWordClickListener listener;

	DeleteWordConfirmListener(
			DeleteWordClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(
			DialogInterface dialog, int which) {
		listener.owner
				.removeWord(listener.word);
		if (listener.owner.words
				.size() == 0) {
			new AlertDialog.Builder(
					listener.owner.activity).setTitle(
					"系统提示")
					.setMessage("您没有需要复习的生词！")
					.setPositiveButton(
							"确定",
							new FinishOnClickListener(
									this))
					.show();
		}

	}
}
