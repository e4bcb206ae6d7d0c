package jalrotra.remword.dictdownload;

import android.app.AlertDialog;

final class DictDownloadErrorDialogTask implements Runnable
{
	
	private DictDownloadActivity a;
	
	DictDownloadErrorDialogTask(DictDownloadActivity act)
	{
		this.a = act;
	}
	
	@Override
	public final void run()
	{
		String des = (a.imageInfo != null) ? a.imageInfo.optString("des") : "可能是因为网络暂时无法连接，请稍后再试";
		this.a.resetDownloadState();
		new AlertDialog.Builder(a).setTitle("出现错误").setMessage(des).setPositiveButton("确定", null).show();
	}
	
}
