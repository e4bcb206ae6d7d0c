/*
 * Opens CameraCaptureActivity for a result from DictBar's activity on click; request code 0
 * identifies the reply in that activity's onActivityResult.
 */
package jalrotra.remword;

import android.content.Intent;
import android.view.View;

import jalrotra.remword.camera.CameraCaptureActivity;

final class OpenCameraClickListener implements View.OnClickListener {
	
	private DictBar owner;
	
	OpenCameraClickListener(DictBar owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.activity, CameraCaptureActivity.class);
		owner.activity.startActivityForResult(intent, 0);
	}

}
