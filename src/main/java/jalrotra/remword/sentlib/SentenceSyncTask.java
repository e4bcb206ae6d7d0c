/*
 * Network task for a library sync whose result handler applies the server's reply locally. It
 * updates the library's name and capacity in SentenceDb and RegisterStore and applies per-sentence
 * changes in one database transaction. It then records the sync time and refreshes
 * SentenceLibraryActivity. Any exception shows a failure dialog and skips the sync-time update and
 * the refresh.
 */
package jalrotra.remword.sentlib;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.NetworkTask;
import jalrotra.remword.RegisterStore;
import jalrotra.remword.db.BookItem;
import jalrotra.remword.db.Sentence;
import jalrotra.remword.db.SentenceDb;

final class SentenceSyncTask extends NetworkTask {
    
  private SentenceLibraryActivity libActivity;
  
  SentenceSyncTask(
      SentenceLibraryActivity activity, 
      Activity context,
      String pageName,
      String postData,
      byte[] content,
      String info,Object tag) {
    super(context,pageName,postData,content,info,tag);
    libActivity=activity;
  }
  
  @Override
  public final void onFinish() {
  }
  
  @Override
  public final void onResult(JSONObject result,byte[] rawData,Object extra) {
    try {
      // The library is found by the reply's "des" value, while the sentences below are filed under
      // the library selected in the activity.
      BookItem info=SentenceDb.getInstance().findLibrary(
                                   result.optString("des"),
                                   libActivity);
      info.name=result.optString("name");
      info.capacity=result.optInt("capacity");
      SentenceDb.getInstance().updateLibrary(info, libActivity);
      
      RegisterStore.updateSentence(libActivity, info.id, info.name, info.capacity);
      RegisterStore.saveRegister(libActivity);
      
      JSONArray sentList=result.optJSONArray("sentences");
      if (sentList!=null) {
        // One transaction for all items: setTransactionSuccessful is reached only if every item
        // succeeds, and endTransaction in finally then commits or rolls back the whole batch.
        SentenceDb.getInstance().openDatabase(libActivity).beginTransaction();
        try {
          for (int i=0;i<sentList.length();i++) {
            JSONObject item=sentList.optJSONObject(i);
            try {
              Sentence sent=new Sentence(SentenceDb.getInstance());
              sent.sentId=item.optString("id");
              sent.libId=((BookItem)libActivity.libs
                               .get(libActivity.selectedIndex))
                               .id;
              sent.text=item.optString("en");
              sent.translation=item.optString("cn");
              sent.soundId=item.optString("mp3id");
              sent.source=item.optString("source");
              // opt 0 updates, 1 inserts and 2 deletes by id; other values leave the item
              // unapplied. Missing fields become empty strings through optString.
              switch (item.optInt("opt")) {
                case 0:
                  SentenceDb.getInstance().updateSentence(libActivity, sent);
                  break;
                case 1:
                  SentenceDb.getInstance().insertSentence(libActivity, sent);
                  break;
                case 2:
                  SentenceDb.getInstance().deleteSentence(sent.sentId,libActivity);
                  break;
              }
            } catch (Exception e) {
              e.printStackTrace();   
              // Ends the sync without committing, and the failure is shown below.
              throw e;
            }
          }
          SentenceDb.getInstance().openDatabase(libActivity).setTransactionSuccessful();
        } finally {
          SentenceDb.getInstance().openDatabase(libActivity).endTransaction();
        }
      }
    } catch (Exception e) {
      new AlertDialog.Builder(libActivity)
        .setTitle("同步失败")
        .setMessage("本地数据库出现错误，请删除SentLib.db3文件后再试！")
        .setPositiveButton("确定", null).show();
      return;
    }
    // Also reached when the reply has no "sentences" array, in which case only the library details
    // changed.
    SentenceDb.getInstance().updateLastSyncTime(
        ((BookItem)libActivity.libs.get(libActivity.selectedIndex)).id,
        libActivity);
    
    //刷新主句库窗口
    libActivity.loadLibraries();
    // A non-null extra is the LibraryHolder passed to syncLibrary; the automatic sync after
    // editing passes null and stays on this screen.
    libActivity.refreshDetail();
    
    //转到句子列表界面
    if (extra!=null)
      ((LibraryHolder)extra).activity.openSentList();
  }
}
