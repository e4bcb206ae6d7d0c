/*
 * Click handler that expands a collapsed examples view: it takes the JSON array from the view's
 * tag, removes the view from its parent and adds each example's en and cn texts to that parent in
 * olive.
 */
package jalrotra.remword;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;

final class ExampleClickListener implements View.OnClickListener {
	
	private WordPresenter panel;

	ExampleClickListener(WordPresenter panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		//点击了例句控件，取出json，并删除该控件
		JSONArray examples = (JSONArray) (v.getTag());
		LinearLayout layout = (LinearLayout) v.getParent();
		layout.removeView(v);
		//添加新控件
		for (int i = 0; i < examples.length(); i++) {
			JSONObject example = examples.optJSONObject(i);
			// Text whose default-charset byte count equals its char count, as pure ASCII does,
			// becomes tappable words; multi-byte text becomes a plain explanation line.
			String text = example.optString("en").trim();
			//如果完全是英文
			if (text.getBytes().length == text.length()) {
				panel.addSelectableWord(layout, text, Color
						.parseColor("#808000"));
			} else {
				panel.addExplainLine(layout, text, Color
						.parseColor("#808000"));
			}
			text = example.optString("cn").trim();
			//如果完全是英文
			if (text.getBytes().length == text.length()) {
				panel.addSelectableWord(layout, text, Color
						.parseColor("#808000"));
			} else {
				panel.addExplainLine(layout, text, Color
						.parseColor("#808000"));
			}
		}
	}
}
