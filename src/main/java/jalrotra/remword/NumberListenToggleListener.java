/*
 * Toggles number listening from a single button. When the activity is not idle, it clears playing
 * and restores the start image. When idle, it reads the language, interval, range and repeat count
 * from the form, validates the range and starts a NumberListenThread.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.view.View;

/**
 * “开始听词”按钮事件的监听器
 */
final class NumberListenToggleListener implements View.OnClickListener {
	
	private NumberListenActivity owner;
	
	NumberListenToggleListener(NumberListenActivity owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if(!owner.idle){
			owner.startButton.setImageResource(R.drawable.image_numberlistener_button_start_status);
			owner.playing = false;
		}
		else{
			// 开始“听词”过程
			String language;
			// Spinner positions map 1 to Japanese, 2 to Korean and 3 to Chinese; 0 or any other
			// position gives English.
			switch (owner.languageSpinner.getSelectedItemPosition()) {
			case 1:
				language = "Japanese";
				break;
			case 2:
				language = "Korean";
				break;
			case 3:
				language = "Chinese";
				break;
			case 0:
			default:
				language = "English";
				break;
			}
			
			// The position is seconds minus one and is turned into milliseconds at thread start,
			// e.g. position 2 gives 3 and 3000 ms.
			int timespan = owner.timespanSpinner.getSelectedItemPosition() + 1;
			
			int start, end;
			
			try{
				start = Integer.valueOf(owner.fromEdit.getText().toString());
			}
			catch(Exception ex){
				new AlertDialog.Builder(owner).setTitle("输入错误").setMessage("起始不能是非数字类型！").setPositiveButton("确定", null).show();
				return;
			}
			
			try{
				end = Integer.valueOf(owner.toEdit.getText().toString());
			}
			catch(Exception ex){
				new AlertDialog.Builder(owner).setTitle("输入错误").setMessage("结束不能是非数字类型！").setPositiveButton("确定", null).show();
				return;
			}
			
			// Equal bounds are rejected too, e.g. from 5 to 5.
			if(start >= end)
			{
				new AlertDialog.Builder(owner).setTitle("输入错误").setMessage("起始数字不能大于或等于结束数字！").setPositiveButton("确定", null).show();
				return;
			}
			
			int times = owner.timesSpinner.getSelectedItemPosition() + 1;
			owner.startButton.setImageResource(R.drawable.image_numberlistener_button_stop_status);
			owner.playing = true;
			owner.idle = false;
			new NumberListenThread(owner, start, end, language, times, owner.randomOrderCheckBox.isChecked(), timespan * 1000).start();
		}

	}

}
