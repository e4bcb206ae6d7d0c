/*
 * Shows how many user entries, dictionary words, word images, word sounds and sentence sounds are
 * stored locally, and lets the user tick which kinds to download. Downloading runs as a chain of
 * stage threads: user dictionary, words, images, word sounds, sentence sounds. Each finished stage
 * starts the next wanted one, and the chain ends in resetDownloadState. The stages share this
 * activity's fields: the downloading flag that every loop tests, the items of the latest batch,
 * and the lutime cursors. View updates from worker threads are posted as runnables with
 * runOnUiThread.
 */
package jalrotra.remword.dictdownload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.DictBar;
import jalrotra.remword.R;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.ExplainCache;
import jalrotra.remword.db.SentSoundDb;
import jalrotra.remword.db.SoundCache;
import jalrotra.remword.db.UserDictDb;

public class DictDownloadActivity extends Activity {

    /**
     * Each stage thread sets this to true when it starts, and every download loop tests it.
     * resetDownloadState clears it, which makes a running loop stop after its current batch and
     * keeps the chain from starting another stage.
     */
    boolean downloading = false;
    ImageView titleImage;
    ImageButton checkUpdateButton;
    CheckBox userDictBox;
    CheckBox wordDictBox;
    CheckBox wordImageBox;
    CheckBox wordSoundBox;
    CheckBox sentSoundBox;

    ProgressBar progressBar;
    TextView progressText;

    /**
     * resetDownloadState sets this back to 0.
     */
    int buttonState = 0;

    /**
     * Numbers of items stored locally. refreshCounts reads them from the five stores, and they
     * appear in the checkbox labels.
     */
    private int userDictCount;
    private int wordDictCount;
    private int wordImageCount;
    private int wordSoundCount;
    private int sentSoundCount;
    
    /**
     * Values shown after the arrow when a box is ticked. refreshCounts fills the word-sound and
     * sentence-sound values from the stores' total counts. For words and images, the label adds
     * the pending value to the stored count.
     */
    int pendingUserDictCount;
    int pendingWordDictCount;
    int pendingWordImageCount;
    private int pendingWordSoundCount;
    private int pendingSentSoundCount;
    
    /**
     * Cursors sent as lutime, so each request asks only for changes after this value. The sync
     * threads move a cursor to each processed item's lt field, so the next request continues from
     * there. startImageSync reloads imageLutime from ExplainCache each time.
     */
    String wordLutime;
    String imageLutime;

    /**
     * Replies to the count=1 probe requests. Their count field becomes the progress bar maximum in
     * WordInitRunnable and ImageInitRunnable.
     */
    JSONObject wordInfo;
    JSONObject imageInfo;
    /**
     * Items from the most recent server batch. The progress runnables take its length when they
     * are posted, so it must be set before that.
     */
    JSONArray items;
    /**
     * ImageSyncThread and WordSoundDownloadThread read these to choose the following stage, while
     * the user-dictionary and word stages read the checkboxes instead.
     */
    boolean sentSoundWanted;
    boolean wordSoundWanted;
    
    private DictBar dictHelper;

    /**
     * Queries every store, so it does database work on the calling thread; onCreate and
     * ResetUiRunnable call it on the UI thread. It writes plain labels, which drops any arrow note
     * that updateCheckBoxLabels added.
     */
    final void refreshCounts() {
        this.userDictCount = UserDictDb.getInstance().getUserDataCount(this);
        this.wordDictCount = CacheManager.getInstance().getWordCount(this);
        this.wordImageCount = ExplainCache.getInstance().getImageCount(this);
        this.wordSoundCount = SoundCache.getInstance().getSoundCount(this);
        this.sentSoundCount = SentSoundDb.getInstance().getSoundCount(this);
        this.pendingWordSoundCount = SoundCache.getInstance().getTotalCount(this);
        this.pendingSentSoundCount = SentSoundDb.getInstance().getTotalCount(this);
        
        this.userDictBox.setText("用户词条:" + userDictCount + "条");
        this.wordDictBox.setText("字典词条:" + wordDictCount + "条");
        this.wordImageBox.setText("单词图片:" + wordImageCount + "张");
        this.wordSoundBox.setText("单词语音:" + wordSoundCount + "个");
        this.sentSoundBox.setText("句子语音:" + sentSoundCount + "个");
    }

    /**
     * Joins the ids into one mp3id query, fetches the raw reply from the sound endpoint and parses
     * it. For ids a, b and c the query is mp3id=a,b,c. Both sound stages call this from their
     * worker threads and retry when it returns null.
     */
    final JSONObject requestSoundJson(ArrayList ids) {
        StringBuffer idList = new StringBuffer();
        for (Iterator it = ids.iterator(); it.hasNext();) {
            idList.append((String) it.next() + ",");
        }
        // Cuts the trailing comma. The list must not be empty, because with no ids the end index
        // would be -1 and substring throws.
        String query = "mp3id=" + idList.toString().substring(0, idList.length() - 1);
        byte[] responseBytes = RemwordHelper.fetchBytesFromServer(this, "sound", query, null);
        return RemwordHelper.parseJson(responseBytes);
    }

    /**
     * Rebuilds all five labels from the current counts and checked states. Checked labels get an
     * orange arrow note parsed with Html.fromHtml.
     */
    final void updateCheckBoxLabels() {

        if (this.userDictBox.isChecked()) {
            this.userDictBox.setText(Html.fromHtml("用户词条:" + userDictCount + "条　<font color='#ff8610'>( ↑ " + pendingUserDictCount + "条 )</font>"));
        } else {
            this.userDictBox.setText("用户词条:" + userDictCount + "条");
        }
        if (this.wordDictBox.isChecked()) {
            // Words and images show the total after the download. With 100 words stored and 20
            // pending, the note reads ( ↑ 120条 ). The user-entry and sound notes show the pending
            // value alone.
            this.wordDictBox.setText(Html.fromHtml("字典词条:" + wordDictCount + "条　<font color='#ff8610'>( ↑ " + (wordDictCount + pendingWordDictCount) + "条 )</font>"));
        } else {
            this.wordDictBox.setText("字典词条:" + wordDictCount + "条");
        }
        if (this.wordImageBox.isChecked()) {
            this.wordImageBox.setText(Html.fromHtml("单词图片:" + wordImageCount + "张　<font color='#ff8610'>( ↑ " + (wordImageCount + pendingWordImageCount) + "张 )</font>"));
        } else {
            this.wordImageBox.setText("单词图片:" + wordImageCount + "张");
        }
        if (this.wordSoundBox.isChecked()) {
            this.wordSoundBox.setText(Html.fromHtml("单词语音:" + wordSoundCount + "个　<font color='#ff8610'>( ↑ " + pendingWordSoundCount + "个 )</font>"));
        } else {
            this.wordSoundBox.setText("单词语音:" + wordSoundCount + "个");
        }
        if (this.sentSoundBox.isChecked()) {
            this.sentSoundBox.setText(Html.fromHtml("句子语音:" + sentSoundCount + "个　<font color='#ff8610'>( ↑ " + pendingSentSoundCount + "个 )</font>"));
        } else {
            this.sentSoundBox.setText("句子语音:" + sentSoundCount + "个");
        }

        // With no box ticked, the button is disabled and shows its disabled image, so an empty
        // selection cannot be submitted.
        if (!this.userDictBox.isChecked() && !this.wordDictBox.isChecked() && !this.wordImageBox.isChecked() && !this.wordSoundBox.isChecked() && !this.sentSoundBox.isChecked()) {
            this.checkUpdateButton.setEnabled(false);
            this.checkUpdateButton.setImageResource(R.drawable.image_downloaddict_button_download_disabled);
        } else {
            this.checkUpdateButton.setEnabled(true);
            this.checkUpdateButton.setImageResource(R.drawable.image_downloadict_button_download_status);
        }
    }

    /**
     * Probes the word endpoint with count=1 on the calling thread, which is a network call. When
     * the result is positive, it posts WordInitRunnable and starts WordSyncThread.
     * UserDictSyncThread calls this from its own worker thread.
     */
    final void startWordSync() {
        this.wordInfo = RemwordHelper.requestJson(this, "dictsync", "t=word&lutime=" + this.wordLutime + "&count=1");

        // A null reply, or a result of 0 or below, takes the error branch. The message is the
        // server's des text whenever a reply exists.
        if ((this.wordInfo != null) && (this.wordInfo.optInt("result") > 0)) {
            this.runOnUiThread(new WordInitRunnable(this));

            Thread t = new WordSyncThread(this);
            t.start();
        } else {
            String message = "可能是因为网络暂时无法连接，请稍后再试";
            if (this.wordInfo != null) {
                message = wordInfo.optString("des");
            }
            // Runs on the calling thread, so the dialog is posted to the UI thread. No stage runs
            // on, so the screen is reset as the other stages' errors do.
            resetDownloadState();
            final String text = message;
            this.runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(DictDownloadActivity.this).setTitle("出现错误").setMessage(text).setPositiveButton("确定", null).show();
                }
            });
        }
    }

    /**
     * Loads the image cursor from ExplainCache before probing, so the count and the later batches
     * start after the last stored image update. As in startWordSync, the network call runs on the
     * calling thread.
     */
    final void startImageSync() {
        this.imageLutime = ExplainCache.getInstance().getLastUpdateTime(this);

        this.imageInfo = RemwordHelper.requestJson(this, "dictsync", "t=image&lutime=" + this.imageLutime + "&count=1");

        if ((this.imageInfo != null) && (this.imageInfo.optInt("result") > 0)) {
            this.runOnUiThread(new ImageInitRunnable(this));

            Thread t = new ImageSyncThread(this);
            t.start();
        } else {
            this.runOnUiThread(new DictDownloadErrorDialogTask(this));
        }
    }

    /**
     * Can be called from any thread. The flag and state change at once, and the view reset is
     * posted to the UI thread.
     */
    final void resetDownloadState() {
        this.downloading = false;
        this.buttonState = 0;
        runOnUiThread(new ResetUiRunnable(this));
    }

    /**
     * Called by each stage's init runnable and by ResetUiRunnable.
     */
    final void disableCheckBoxes() {
        this.userDictBox.setEnabled(false);
        this.wordDictBox.setEnabled(false);
        this.wordImageBox.setEnabled(false);
        this.wordSoundBox.setEnabled(false);
        this.sentSoundBox.setEnabled(false);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Only RESULT_OK results are handled. Request code 100 goes to handleIntent, 5 goes to
        // handleVoiceResult, and any other code is ignored.
        if (resultCode == RESULT_OK){
            if (requestCode == 100){
                dictHelper.handleIntent(data);
            } else if (requestCode == 5) {
                dictHelper.handleVoiceResult(data);
            }
        }
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dictdownload);
        this.titleImage = (ImageView) this.findViewById(R.id.dd_imagetitle);
        this.checkUpdateButton = (ImageButton) this.findViewById(R.id.dd_checkUpdate);
        this.userDictBox = (CheckBox) this.findViewById(R.id.dd_userDict);
        this.wordDictBox = (CheckBox) this.findViewById(R.id.dd_wordDict);
        this.wordImageBox = (CheckBox) this.findViewById(R.id.dd_wordImage);
        this.wordSoundBox = (CheckBox) this.findViewById(R.id.dd_wordSound);
        this.sentSoundBox = (CheckBox) this.findViewById(R.id.dd_sentSound);
        this.progressBar = (ProgressBar) this.findViewById(R.id.dd_download_progress);
        this.progressText = (TextView) this.findViewById(R.id.dd_progressbar_text);
        
        this.dictHelper = new DictBar(this);

        // Needs the checkboxes found above, because it writes their labels.
        refreshCounts();

        // set listeners
        CheckBox.OnCheckedChangeListener cl = new DictDownloadCheckChangeListener(this);

        this.userDictBox.setOnCheckedChangeListener(cl);
        this.wordDictBox.setOnCheckedChangeListener(cl);
        this.wordImageBox.setOnCheckedChangeListener(cl);
        this.wordSoundBox.setOnCheckedChangeListener(cl);
        this.sentSoundBox.setOnCheckedChangeListener(cl);

        this.checkUpdateButton.setOnClickListener(new DictDownloadButtonClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
            // The first back press closes dictHelper's panel when it is visible and consumes the
            // event. Otherwise the default key handling runs.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
            {
                if (dictHelper.isPanelVisible()){
                    dictHelper.hidePanel();
                    return true;
                }
            }
            
            return  super.onKeyDown(keyCode, event);
    }
}
