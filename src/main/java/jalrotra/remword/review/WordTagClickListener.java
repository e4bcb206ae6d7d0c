/*
 * Click handler that loads audio through the adapter's loadAudio, using the word stored as the
 * clicked view's tag.
 */
package jalrotra.remword.review;

import android.view.View;

final class WordTagClickListener implements android.view.View.OnClickListener
{
	private ReviewListAdapter host;
	
	WordTagClickListener(ReviewListAdapter host)
	{
		this.host = host;
	}
	
	@Override
	public final void onClick(View v)
	{
		host.loadAudio(v.getTag().toString());
	}
}
