/*
 * Grid click handler for the image list, whose first two entries are fixed. Position 0 asks
 * whether to clear the word's background image, and position 1 opens the system gallery picker
 * with request code 100. Any later position opens the preview dialog for that image.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ImageListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	
	final ImageListActivity activity;

	ImageListItemClickListener(ImageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (position == 0) {
			// 询问是否删除
			new AlertDialog.Builder(activity).setTitle("系统提示").setMessage("是否将单词背景设置为空？")
					.setPositiveButton("确定", new ClearImageConfirmListener(this))
					.setNegativeButton("取消", new EmptyDialogListener(this))
					.show();
		} else if (position == 1) {
			Intent i = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(i, 100);
		} else {
			ImageItem item = (ImageItem) activity.imageAdapter.items.get(position);
			// Images still loading are ignored; imageChosen is reset before the dialog opens.
			if (item.loaded) {
				activity.imageChosen = false;
				activity.showImageDialog(position);
			}
		}
	}
}
