/*
 * Fills the about screen once in onCreate from three sources: the package's versionName, the
 * telephony device ID and the channel held in RegisterStore.channel. Nothing on the screen is
 * updated after that.
 */
package jalrotra.remword;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

public class AboutActivity extends Activity {

	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate( savedInstanceState );
		setContentView( R.layout.about );
		
		TextView deviceIdText = (TextView)findViewById( R.id.devideid );
		
		TextView aboutInfo = (TextView)findViewById( R.id.about_info );
		
		
		// Stays null if the package lookup fails, and StringBuilder.append then writes the text
		// "null" into the header.
		String version = null;
		try {
			PackageInfo pi = getPackageManager().getPackageInfo( getPackageName() , 0 );
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("云词 ").append( version ).append( "\n\n");
		sb.append("样例工作室 版权所有\n");
		sb.append("更多信息请访问  http://www.vocab-app.example");
		
		aboutInfo.setText( sb.toString() );
		
		
		Build bd = new Build();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);   
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( this );
		String sn = pref.getString("RemwordRegisterInfo", "尚未获取到");
		
		// getDeviceId goes through TelephonyManager, which needs the phone-state permission, and
		// its result is shown as returned, including null.
		deviceIdText.setText("设备编号:" + telephonyManager.getDeviceId() );
		
		TextView channelText = (TextView)findViewById( R.id.channelid );
		channelText.setText("渠道ID: " + RegisterStore.channel );
		
		
	}
}
