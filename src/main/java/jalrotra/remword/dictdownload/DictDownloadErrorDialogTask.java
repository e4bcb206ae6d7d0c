/*
 * Shows a download error dialog after resetting the download state. The message is the server's
 * "des" text when imageInfo exists, otherwise a default network hint.
 */
package jalrotra.remword.dictdownload;

import android.app.AlertDialog;

final class DictDownloadErrorDialogTask implements Runnable
{
	
	private DictDownloadActivity activity;
	
	DictDownloadErrorDialogTask(DictDownloadActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		// optString returns an empty string when "des" is absent, so an imageInfo without it gives
		// an empty message.
		String des = (activity.imageInfo != null) ? activity.imageInfo.optString("des") : "可能是因为网络暂时无法连接，请稍后再试";
		this.activity.resetDownloadState();
		new AlertDialog.Builder(activity).setTitle("出现错误").setMessage(des).setPositiveButton("确定", null).show();
	}
	
}
