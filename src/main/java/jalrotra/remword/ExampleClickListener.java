package jalrotra.remword;

import android.graphics.Color;
import android.view.View;
import android.view.ViewParent;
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
		JSONArray dd = (JSONArray) (v.getTag());
		ViewParent pr = v.getParent();
		LinearLayout lt = (LinearLayout) pr;
		lt.removeView(v);
		//添加新控件
		for (int i = 0; i < dd.length(); i++) {
			JSONObject ox = dd.optJSONObject(i);
			String engx = ox.optString("en").trim();
			//如果完全是英文
			if (engx.getBytes().length == engx.length()) {
				panel.addSelectableWord(lt, engx, Color
						.parseColor("#808000"));
			} else {
				panel.addExplainLine(lt, engx, Color
						.parseColor("#808000"));
			}
			// The Chinese field goes through the same test.
			engx = ox.optString("cn").trim();
			//如果完全是英文
			if (engx.getBytes().length == engx.length()) {
				panel.addSelectableWord(lt, engx, Color
						.parseColor("#808000"));
			} else {
				panel.addExplainLine(lt, engx, Color
						.parseColor("#808000"));
			}
		}
	}
}
