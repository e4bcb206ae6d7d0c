/*
 * Shows a crash report built from the stack trace passed in the "remword.stacktrace" extra, headed
 * by a notice with the app version, device ID, Android release and model. The send button hands
 * the trace and version to BugReportMailListener, and the cancel button gets a
 * BugReportCloseListener.
 */
package jalrotra.remword;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public class BugReportActivity extends Activity {

	/**
	 * Each of the three info strings ends in a newline and is kept as a field after being appended
	 * to the report view.
	 */
	String deviceInfo;
	String platformInfo;
	String modelInfo;
	
	/**
	 * Returns an empty string rather than null when the version lookup throws.
	 */
	private String getAppVersion(){
		String version = "";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo( getPackageName(), 0 );
			version = pi.versionName;
		} catch (Exception e) {
		}
		return version;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.bug_report_view );
		
		String stackTrace = getIntent().getStringExtra("remword.stacktrace");
		
		final TextView reportView = (TextView)findViewById( R.id.report_text );
		// A scrolling movement method lets a long trace scroll inside the TextView, and clicks are
		// turned off on the view.
		reportView.setMovementMethod( ScrollingMovementMethod.getInstance() );
		reportView.setClickable( false );
		reportView.setLongClickable( false );
		
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		String version = getAppVersion();
		
		
		reportView.append( "对不起，云词  " + version +  " 应用程序发生错误。"
	        		+ " 为了帮助更快的修复问题，以下错误报告将会通过Email发送给开发人员。"
	        		+ " 感谢您的支持！" + "\n\n" );
		
		deviceInfo = "DeviceID:" + telephonyManager.getDeviceId() + "\n";
		reportView.append( deviceInfo );
		
		platformInfo = "Platform:" + Build.VERSION.RELEASE + "\n";
		reportView.append( platformInfo );
		
		modelInfo = "Mode:" + Build.MODEL + "\n";
		reportView.append( modelInfo );
		
		reportView.append("StackTrace:");
		reportView.append( stackTrace );
		
		// The mail listener gets the raw trace and version directly, plus this activity, through
		// which the deviceInfo, platformInfo and modelInfo fields can be reached.
		findViewById( R.id.send_report ).setOnClickListener( new BugReportMailListener(this, stackTrace, version)  );
		
		findViewById( R.id.cancel_report ).setOnClickListener( new BugReportCloseListener(this));
		
	}
}
