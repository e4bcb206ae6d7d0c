package jalrotra.remword;

import android.app.Activity;
import android.os.Bundle;

public class UserLoginActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only shows the newwordbooktypelist layout. No login handling is bound here.
		setContentView(R.layout.newwordbooktypelist);

	}

}
