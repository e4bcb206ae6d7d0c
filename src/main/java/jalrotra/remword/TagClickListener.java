/*
 * Forwards the clicked view's tag, as text, to the presenter's listener when one is set; a null
 * tag throws.
 */
package jalrotra.remword;

import android.view.View;

//标记单击事件
final class TagClickListener implements View.OnClickListener {
	
	private WordPresenter panel;

	TagClickListener(WordPresenter panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		//获取单词内容 
		String aword = v.getTag().toString();
		if (panel.listener != null) {
			panel.listener.onTagSelected(aword);
		}
	}
}
