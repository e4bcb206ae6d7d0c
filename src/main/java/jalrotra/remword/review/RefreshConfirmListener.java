/*
 * Confirm handler that passes the activity's current hide flags for word, image and explanation to
 * its player through setFlags, with false as the fourth argument.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

final class RefreshConfirmListener implements android.content.DialogInterface.OnClickListener
{
	private DisplayOptionsMenuListener host;
	
	RefreshConfirmListener(DisplayOptionsMenuListener host)
	{
		this.host = host;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		host.activity.player.setFlags(host.activity.hideWord, host.activity.hideImage, host.activity.hideExplain, false);
	}
}
