/*
 * Hides the extended query progress view and shows an error dialog whose text is the des field of
 * the word's extra JSON, which is empty when des is missing.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.view.View;

/**
 * 显示扩展查询返回的错误信息的Runnable
 */
final class ShowExtendErrorRunnable implements Runnable {

	private ExtendQueryThread owner;
	
	ShowExtendErrorRunnable(ExtendQueryThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.panel.progressContainer.setVisibility(View.GONE);
		new AlertDialog.Builder(owner.panel.activity).setTitle("出错了！").setMessage(owner.panel.wordData.getExtra().optString("des")).setPositiveButton("确定", null).show();
	}
}
