/*
 * Backs the review word list: each row shows a record's word and a check flag, and the row at the
 * activity's selectedIndex uses an expanded layout with definition, picture, delete button and
 * sound button. The words list and the checked array are parallel by index, and removeWord keeps
 * them aligned by shifting both. Definitions, pictures and audio bytes are held in synchronized
 * maps keyed by the word text, which NetFetchThread and the other worker fields share with getView
 * on the UI thread.
 */
package jalrotra.remword.review;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jalrotra.remword.R;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.ReviewRecord;
import jalrotra.remword.WordItem;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.ReviewDatabase;
import jalrotra.remword.db.SoundCache;

/**
 * Only one fetch, image and audio worker is referenced at a time; a new request for a different
 * word replaces the reference.
 */
final class ReviewListAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    final ListReviewActivity activity;
    /**
     * 单词列表
     */
    ArrayList<ReviewRecord> words;
    /**
     * 状态
     */
    private boolean[] checked;
    /**
     * 界面管理
     */
    private LayoutInflater inflater;
    /**
     * 网络解码线程
     */
    NetFetchThread fetchThread;

    /**
     * 单词释义
     */
    Map definitions = Collections.synchronizedMap(new HashMap());
    /**
     * 图片读取解码线程
     */
    AdapterImageLoader imageThread;
    /**
     * 单词配图
     */
    Map bitmaps = Collections.synchronizedMap(new HashMap());
    /**
     * 音频下载监听线程
     */
    SoundDownloadThread audioThread;

    /**
     * 音频文件存储
     */
    Map audioCache = Collections.synchronizedMap(new HashMap());

    /**
     * 构造函数
     *
     * @param context
     * @param words   单词列表
     */
    public ReviewListAdapter(ListReviewActivity activity, Context context,
            ArrayList words) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.words = words;
        // The check flags are sized once from the word list; removeWord shifts them with the words.
        this.checked = new boolean[words.size()];
    }

    /**
     * 获取已勾选的单词
     */
    public final ArrayList getCheckedWords() {
        // With words a, b, c and flags true, false, true, the result is a then c, in list order.
        ArrayList checkedWords = new ArrayList();
        for (int i = 0; i < this.words.size(); i++) {
            if (this.checked[i]) {
                checkedWords.add(this.words.get(i));
            }
        }
        return checkedWords;
    }

    /**
     * 获取单词信息
     */
    public final ReviewRecord getWord(int index) {
        // An index outside the list throws IndexOutOfBoundsException.
        return this.words.get(index);
    }

    /**
     * 删除指定单词
     */
    public final void removeWord(String word) {
        // 从中找出指定单词 所在的位置
        int targetIndex = -1;
        // Only the first record whose word equals the argument is found; later duplicates are left
        // alone.
        for (int i = 0; i < this.words.size(); i++) {
            if (this.words.get(i).word.equals(word)) {
                targetIndex = i;
                break;
            }
        }
        // When no record matches, neither the database nor the list is touched and no redraw is
        // requested.
        if (targetIndex != -1) {
            // 删除生词
            ReviewDatabase.getInstance().deleteWord(this.activity.bookId,
                    this.words.get(targetIndex).word, this.activity);
            // 删除当前列表中的生词
            this.words.remove(targetIndex);
            // Removing index 1 from 4 words copies flags 2 and 3 into slots 1 and 2; slot 3 keeps
            // its old value but lies past the new size, so no loop reads it.
            System.arraycopy(this.checked, targetIndex + 1, this.checked, targetIndex, this.words.size() - targetIndex);
            // The redraw lets the ListView pick up the smaller count from getCount.
            this.notifyDataSetChanged();
        }
    }

    /**
     * 获取未勾选的单词
     */
    public final ArrayList getUncheckedWords() {
        // Returns the complement of getCheckedWords, so each record ends up in exactly one of the
        // two lists.
        ArrayList uncheckedWords = new ArrayList();
        for (int i = 0; i < this.words.size(); i++) {
            if (!this.checked[i]) {
                uncheckedWords.add(this.words.get(i));
            }
        }
        return uncheckedWords;
    }

    /**
     * 读取并播放单词读音，本地没有时在线下载
     *
     * @param word
     */
    final void loadAudio(final String word) {
        // A word already in audioCache is replayed from memory with no definition or database
        // lookup.
        if (!this.audioCache.containsKey(word)) {
            byte[] pronData = null;
            // 从内存中查找读音对应的字典ID
            WordItem wi = (WordItem) this.definitions.get(word);
            if (wi != null) {// 若内存中查找到词信息
                // The remword_pron preference, true by default, chooses argument 0x00, otherwise
                // 0x01, for the pronunciation id.
                final String dictId = wi.getPronMp3Id(PreferenceManager
                        .getDefaultSharedPreferences(this.activity)
                        .getBoolean("remword_pron", true) ? 0x00 : 0x01);
                if (dictId != null) {
                    pronData = SoundCache.getInstance().getSound(dictId, this.activity);
                }
            } else {
                // 从数据库中查找那个单词
                wi = CacheManager.getInstance().getWord(word, this.activity);
                if (wi != null) {// 若查询到该单词有该详细信息
                    this.definitions.put(word, wi);
                    final String dictId = wi.getPronMp3Id(PreferenceManager
                            .getDefaultSharedPreferences(this.activity)
                            .getBoolean("remword_pron", true) ? 0x00 : 0x01);
                    if (dictId != null) {
                        pronData = SoundCache.getInstance().getSound(dictId, this.activity);
                    }
                }
            }
            // Only sound found locally is stored and played here; a missing id or missing sound
            // falls through to the download path.
            if (pronData != null) {// 若有，则播放
                this.audioCache.put(word, pronData);
                RemwordHelper.playAudio(pronData, "mp3", 0, 0x01);
            } else {// 若无则在线下载音频文件
                // Three cases: no worker starts one, a worker for another word is cancelled and
                // replaced, and a worker for this same word is left running with no new thread.
                if (this.audioThread == null) {// 若还未开启更新线程，则创建
                    this.audioThread = new SoundDownloadThread(this, word);
                    this.audioThread.start();
                } else if (!this.audioThread.word.equals(word)) {// 若定在读取其他内容则中止
                    this.audioThread.cancelled = true;// 中止之前线程
                    this.audioThread = new SoundDownloadThread(this, word);
                    this.audioThread.start();
                }
            }
        } else {
            final byte[] audioData = (byte[]) this.audioCache.get(word);
            RemwordHelper.playAudio(audioData, "mp3", 0, 0x01);
        }
    }

    // 获取项目个数
    @Override
    public final int getCount() {
        return this.words.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.words.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so no recycled state can
        // leak between rows.
        View view;
        if (position == this.activity.selectedIndex) {
            // The selected row uses its own layout, so its child ids differ from the plain row's.
            view = this.inflater.inflate(R.layout.list_review_item_selected, null);
            final TextView wordText = (TextView) view.findViewById(R.id.lr_item_selected_wordName);
            final CheckBox wordCheck = (CheckBox) view.findViewById(R.id.lr_item_selected_checkbox);
            final ImageView wordImage = (ImageView) view.findViewById(R.id.lr_item_selected_image);
            final ProgressBar wordProgress = (ProgressBar) view.findViewById(R.id.lr_item_selected_progressbar);
            final TextView detailText = (TextView) view.findViewById(R.id.lr_item_selected_def);
            detailText.setTypeface(RemwordHelper.getArialTypeface(this.activity));
            wordText.setText(this.words.get(position).word);
            // Checked words are drawn in red and others in black, in both layouts.
            if (this.checked[position]) {
                wordText.setTextColor(Color.RED);
            } else {
                wordText.setTextColor(Color.BLACK);
            }
            wordCheck.setChecked(this.checked[position]);
            // The listener receives the checked array itself, so a toggle updates the shared flag
            // that getCheckedWords reads.
            wordCheck.setOnCheckedChangeListener(new CheckedColorListener(this, this.checked, wordText, position));// 点击颜色改变
            // 删除按钮
            final ImageButton deleteButton = (ImageButton) view
                    .findViewById(R.id.lr_item_selected_delete);
            deleteButton.setTag(this.words.get(position).word);
            // The delete listener is given the word text, not the position, so it matches
            // removeWord's search by word.
            deleteButton
                    .setOnClickListener(new DeleteWordClickListener(this, this.words.get(position).word));
            // 释义部分
            if (this.definitions.containsKey(this.words.get(position).word)) {// 若已经获取释义则显示释义
                final WordItem wi = (WordItem) this.definitions
                        .get(this.words.get(position).word);
                detailText.setVisibility(View.VISIBLE);
                wordProgress.setVisibility(View.GONE);
                detailText.setText(wi.getPronunciation() + "\n" + wi.getDefinition());
            } else {
                wordProgress.setVisibility(View.VISIBLE);
                detailText.setVisibility(View.GONE);
            }
            // 配图部分
            if (this.bitmaps.containsKey(this.words.get(position).word)) {// 若有则立即加载
                wordImage.setVisibility(View.VISIBLE);
                wordImage.setImageBitmap((Bitmap) this.bitmaps.get(this.words.get(position).word));
            } else {
                wordImage.setVisibility(View.GONE);
            }
        } else {
            view = this.inflater.inflate(R.layout.list_review_item, null);
            final TextView wordText = (TextView) view.findViewById(R.id.lr_item_wordName);
            final CheckBox wordCheck = (CheckBox) view.findViewById(R.id.lr_item_checkbox);
            wordText.setText(this.words.get(position).word);
            if (this.checked[position]) {
                wordText.setTextColor(Color.RED);
            } else {
                wordText.setTextColor(Color.BLACK);
            }
            wordCheck.setChecked(this.checked[position]);
            wordCheck.setTag(position);
            wordCheck.setOnCheckedChangeListener(new CheckedColorListener(this, this.checked, wordText, position));
        }
        // The expanded row gets a light grey background and every other row white.
        if (position != this.activity.selectedIndex) {
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            view.setBackgroundColor(Color.rgb(236, 236, 236));
        }// 展开项目显示背景色
        // The position tag lets WordListTouchListener tell which row was touched.
        view.setTag(position);
        view.setOnTouchListener(new WordListTouchListener(this));
        // 音频部分部分
        final ImageButton soundButton = (ImageButton) view
                .findViewById(R.id.lr_item_soundButton);
        // Both layouts must contain lr_item_soundButton, because it is looked up after either
        // branch; its tag carries the word for WordTagClickListener.
        soundButton.setTag(this.words.get(position).word);
        soundButton.setOnClickListener(new WordTagClickListener(this));
        return view;// 重新设置的行
    }

}
