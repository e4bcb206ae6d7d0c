/*
 * Confirm handler that ends the review. It puts the book id and the current position into a
 * Bundle, adds them to the activity's launching intent, returns that intent as an OK result and
 * finishes.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;
import android.os.Bundle;

final class ReturnResultListener implements android.content.DialogInterface.OnClickListener
{
	private ReviewCompleteDialogListener host;
	
	ReturnResultListener(ReviewCompleteDialogListener host)
	{
		this.host = host;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Bundle bundle=new Bundle();
		bundle.putString("bookid", host.owner.activity.bookId);
		bundle.putInt("position", host.owner.activity.position);
		// The result reuses getIntent(), so any extras the intent already carried go back to the
		// caller together with bookid and position.
		host.owner.activity.setResult(android.app.Activity.RESULT_OK, host.owner.activity.getIntent().putExtras(bundle));
		host.owner.activity.finish();
	}
}
