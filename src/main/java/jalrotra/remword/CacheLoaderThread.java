/*
 * Loads locally stored registration info on a background thread. It first posts status text as
 * message 3 to the activity's checkHandler and sets RemwordHelper.useProxy from the
 * remword_useCMWAPProxy preference, default false.
 */
package jalrotra.remword;

import android.preference.PreferenceManager;

/**
 * 读取查词缓存的线程
 */
final class CacheLoaderThread extends Thread {
	private RemwordConnection owner;
	
	CacheLoaderThread(RemwordConnection owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.checkHandler.sendMessage(owner.activity.checkHandler.obtainMessage(3, "正在读取查词缓存..."));
		RemwordHelper.useProxy = PreferenceManager.getDefaultSharedPreferences(owner.activity).getBoolean("remword_useCMWAPProxy", false);
		
		RegisterStore.loadLocalInfo(owner.activity, owner.activity.checkHandler);
	}
}
