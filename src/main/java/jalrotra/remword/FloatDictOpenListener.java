/*
 * Opens the word book manager from the floating dictionary screen and closes that screen.
 */
package jalrotra.remword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import jalrotra.remword.review.WordBookManagerActivity;

/**
 * @classname FloatDictOpenListener
 * @description 词典悬浮界面上打开单词本管理界面的点击监听器
 */
final class FloatDictOpenListener implements OnClickListener {
	private FloatDictActivity activity;
	
	FloatDictOpenListener(FloatDictActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent();
		Bundle b = new Bundle();
		// The only extra passed is floatDictStart = 1, for the started activity.
		b.putInt("floatDictStart", 1);
		i.putExtras(b);

		i.setClass(activity, WordBookManagerActivity.class);
		activity.startActivity(i);
		// Finishing after the start means Back from the word book manager does not return to this
		// floating screen.
		activity.finish();
	}
}
