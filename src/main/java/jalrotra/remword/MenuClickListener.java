/*
 * Menu item handler that quits the app through RemwordActivity.exitApp.
 */
package jalrotra.remword;

import android.view.MenuItem;

/**
 * 菜单点击监听器
 *
 */
final class MenuClickListener implements MenuItem.OnMenuItemClickListener {
	/**
	 * 所属的RemwordActivity实例
	 */
	private RemwordActivity activity;
	
	/**
	 * 创建菜单点击监听器对象
	 * 
	 * @param activity 所属的RemwordActivity实例
	 */
	MenuClickListener(RemwordActivity activity) {
		this.activity = activity;
	}

	/**
	 * 退出程序
	 */
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		//退出系统
		activity.exitApp();
		// Returning false leaves the click unconsumed, so the menu's normal processing continues
		// after exitApp.
		return false;
	}
	
}
