/*
 * Bridge whose public methods are called by the web page's JavaScript while a sentence library is
 * being created. It turns page events into local database, registration and UI actions. onFinish
 * is the completion path and ends the hosting activity with RESULT_OK and its original intent.
 */
package jalrotra.remword.sentlib;

import android.app.Activity;
import android.app.AlertDialog;

import jalrotra.remword.RegisterStore;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.SentenceDb;

public class CreateSentLibRecaller {
  private Activity activity;
  
  public CreateSentLibRecaller(Activity activity) {
    this.activity=activity;
  }
  
  public void onFinish(String libId,String libDesc,int capacity) {
    // The new library goes after all existing ones: if the highest stored position is 3, it gets
    // position 4.
    SentenceDb.getInstance().insertLibrary(libId, libDesc, 
        SentenceDb.getInstance().getMaxPosition(activity)+1, 
          capacity, activity);
    RegisterStore.addSentence(activity, libId, libDesc, capacity);
    // The flag is cleared before the register is submitted.
    RegisterStore.syncing=false;
    RegisterStore.submitRegister(activity, null, false, false);
    activity.setResult(Activity.RESULT_OK, activity.getIntent());
    activity.finish();
  }
  
  public void onMessageShow(final String title,final String message) {
    // Called on the WebView's bridge thread: the dialog is shown on the UI thread.
    activity.runOnUiThread(new Runnable() {
      public void run() {
        new AlertDialog.Builder(activity)
          .setTitle(title)
          .setMessage(message).setPositiveButton("确定",null).show();
      }
    });
  }
  
  public void onSaveUserInfo(String username,String password) {
    RemwordHelper.saveCredentials(activity, username, password);
  }
}
