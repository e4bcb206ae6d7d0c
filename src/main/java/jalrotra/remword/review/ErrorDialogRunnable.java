package jalrotra.remword.review;

import android.app.AlertDialog;

final class ErrorDialogRunnable implements Runnable {

	final QueryWordThread owner ;
	
	ErrorDialogRunnable(QueryWordThread owner){
		this.owner = owner ;
	}
	
	@Override
	public final void run() {
		// If the dialog cannot be shown, for example because the activity is gone, it falls back
		// to retrying fetchOnline directly.
		try{
			new AlertDialog.Builder(owner.activity).setTitle("系统提示")
			.setMessage("出现错误！可能由于网络暂时无法连接，请稍候再试！")
			.setPositiveButton("确定", new ErrorDialogOkListener(ErrorDialogRunnable.this))
			.show() ;
		}
		catch(Exception e){
			owner.activity.fetchOnline() ;
		}
	}

}
