/*
 * Builds a new-user registration form in an AlertDialog: username, password, password confirmation
 * and email fields inside a scrollable vertical layout. The class is also a dialog button listener
 * whose click opens an empty form. The confirm button passes this object to
 * RegisterConfirmListener; its fields hold the current edit fields, the callback, the context and
 * the handler.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class RegisterDialog implements android.content.DialogInterface.OnClickListener {
		
	TaskCallback callback;			
	EditText usernameEdit;
	EditText passwordEdit;
	EditText confirmEdit;
	EditText emailEdit;
	Context context;	
	ProgressDialog progressDialog;
	/**
	 * new Handler() binds to the Looper of the constructing thread and fails without one, so build
	 * this object on the UI thread.
	 */
	Handler handler = new RegisterHandler(this);
	
	public RegisterDialog(Context context, TaskCallback callback) {
		this.callback = callback;
		this.context = context;
	}

	/**
	 * Each call creates fresh edit fields and overwrites the stored references, so they always
	 * point at the most recently shown form. A non-null username or email prefills its box; the
	 * password boxes always start empty.
	 */
	final void showRegisterForm(String username, String email) {		
		LinearLayout vLayout = new LinearLayout(context);
		vLayout.setOrientation(LinearLayout.VERTICAL);
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(vLayout);
		
		TextView usernameLabel = new TextView(context);
		usernameLabel.setText("用户名称:");
		usernameLabel.setTextSize(16);
		
		// One params object is shared by every child: full width, 15dp side margins and a 5dp top
		// margin.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(RemwordHelper.dpToPx(context, 15), RemwordHelper.dpToPx(context, 5), RemwordHelper.dpToPx(context, 15), 0);
		vLayout.addView(usernameLabel, layoutParams);		
				
		usernameEdit = new EditText(context);
		if (username != null) {
			usernameEdit.setText(username);
		}
		vLayout.addView(usernameEdit, layoutParams);
		
		TextView passwordLabel = new TextView(context);
		passwordLabel.setText("用户密码:");
		passwordLabel.setTextSize(16);
		vLayout.addView(passwordLabel, layoutParams);		
		
		passwordEdit = new EditText(context);
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		vLayout.addView(passwordEdit, layoutParams);
		
		TextView confirmLabel = new TextView(context);
		confirmLabel.setText("密码确认:");
		confirmLabel.setTextSize(16);
		vLayout.addView(confirmLabel, layoutParams);		
		
		confirmEdit = new EditText(context);
		confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		vLayout.addView(confirmEdit, layoutParams);

		TextView emailLabel = new TextView(context);
		emailLabel.setText("电子邮箱:");
		emailLabel.setTextSize(16);
		vLayout.addView(emailLabel, layoutParams);
		
		emailEdit = new EditText(context);
		if (email != null) {
			emailEdit.setText(email);
		}
		vLayout.addView(emailEdit, layoutParams);
		
		// Cancel has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(context)
        .setTitle("注册新用户")
        .setView(scrollView)
        .setPositiveButton("确定", new RegisterConfirmListener(this))
        .setNegativeButton("取消", null).show();			
	}

	/**
	 * Lets this object serve as a button listener on another dialog, opening a blank form.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		showRegisterForm(null, null);
	}
}
