/*
 * Backs the list of new words in a word book. It keeps the full list plus a filtered, sortable
 * visible list, and draws each visible entry either as a plain row or as an expanded selected row.
 * The selected row takes its definition, image and sound from shared maps filled by
 * ItemTouchListener, playSound and background threads. Filtering rebuilds the visible list from
 * the full list, which drops any earlier sort. Sorting, filtering and deleting all redraw through
 * notifyDataSetChanged, and one reference each tracks the current image, definition and sound
 * download thread.
 */
package jalrotra.remword.review;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import jalrotra.remword.R;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.WordEntry;
import jalrotra.remword.WordItem;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.ReviewDatabase;
import jalrotra.remword.db.SoundCache;

public final class NewWordAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * Holds every entry of the book; visibleWords holds the filtered subset, and both share the
	 * same WordEntry objects.
	 */
	private ArrayList allWords = new ArrayList();
	
	final NewWordManangerActivity activity;
	ArrayList visibleWords = new ArrayList();
	

	public NewWordAdapter(final NewWordManangerActivity activity, Context context, ArrayList items){
		this.activity=activity;
		this.inflater = LayoutInflater.from(context);
		this.allWords=items;
		// The clone is shallow, so the visible list starts with the same entries in the same order
		// as the caller's list.
		this.visibleWords =(ArrayList)items.clone();
	}
	private String filter="";	
	final private Comparator wordAscComparator=new WordAscComparator(this);
	
	/**
	 * Takes a snapshot of the visible words in their current order, which the word view receives
	 * so it can page through the same sequence.
	 */
	private String[] getWords(){
		String[] str=new String[visibleWords.size()];
		for(int i=0;i<visibleWords.size();i++){
			str[i]=((WordEntry)visibleWords.get(i)).word;
		}
		return str;
	}
	
	/**
	 * Each map is wrapped by Collections.synchronizedMap, so every single call is synchronized,
	 * but a containsKey followed by a get is still two separate steps.
	 */
	Map definitions=Collections.synchronizedMap(new HashMap());
	
	Map images=Collections.synchronizedMap(new HashMap());
	Map sounds=Collections.synchronizedMap(new HashMap());
	
	WordImageLoader imageThread;
	NetFetchAdapterThread definitionThread;
	NewWordSoundDownloadThread soundThread;
	
	
	/**
	 * Matching is a case-sensitive substring test, so the filter "ab" keeps "table" but not "Abc";
	 * an empty filter copies every entry.
	 */
	private void applyFilter(){
		visibleWords=new ArrayList();
		if(filter.length()>0){
			for(int i=0;i<allWords.size();i++){
				if(((WordEntry)allWords.get(i)).word.contains(filter)){
					visibleWords.add(allWords.get(i));
				}
			}
		}else{
			for(int i=0;i<allWords.size();i++){
				visibleWords.add(allWords.get(i));
			}
		}
		this.notifyDataSetChanged();
	}
	
	public void setFilter(String fil){
		this.filter=fil;
		applyFilter();
	}
	
	
	
	
	/**
	 * Sorts only visibleWords, in place; a later filter change rebuilds the list from allWords in
	 * their original order.
	 */
	public void sortByWord(boolean isAsc){
		if(isAsc){
			Collections.sort(visibleWords,wordAscComparator);
		}else{
			Collections.sort(visibleWords,wordDescComparator);
		}
		this.notifyDataSetChanged();
	}
	
	private final Comparator wordDescComparator=new WordDescComparator(this);
	
	/**
	 * Deletes the first entry whose word equals the argument from the database and from allWords,
	 * then reapplies the filter; an unknown word changes nothing, and selectedWordIndex is left as
	 * it was.
	 */
	public void removeWord(String word){//删除生词
		int targetIndex=-1;
		for(int i=0;i<allWords.size();i++){
			if(((WordEntry)allWords.get(i)).word.equals(word)){
				targetIndex=i;
				break;
			}
		}
		if(targetIndex!=-1){
			ReviewDatabase.getInstance().deleteWord(activity.bookId, ((WordEntry)allWords.get(targetIndex)).word, activity);
			allWords.remove(targetIndex);
			applyFilter();
		}
	}
	
	private final Comparator levelAscComparator=new LevelAscComparator(this);
	
	public void sortByLevel(boolean isAsc){
		if(isAsc){
			Collections.sort(visibleWords,levelAscComparator);
		}else{
			Collections.sort(visibleWords,levelDescComparator);
		}
		this.notifyDataSetChanged();
	}
	
	private final Comparator levelDescComparator = new LevelDescComparator(this);
	
	/**
	 * Plays a word's pronunciation, looking first in the sounds map, then in the sound cache
	 * through the word's mp3 id, and finally downloading it in the background.
	 */
	final void playSound(String word){
		byte[] b=null;
		if(!sounds.containsKey(word)){
			WordItem item=(WordItem) this.definitions.get(word);
			if(item!=null){
				// The remword_pron preference, true by default, selects pronunciation 0; false
				// selects 1.
				String mp3Id=item.getPronMp3Id(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("remword_pron", true)?0:1);
				if(mp3Id!=null){
					b=SoundCache.getInstance().getSound(mp3Id, activity);			
				}
			}else{
				//尝试从缓存中读取单词
				item=CacheManager.getInstance().getWord(word, activity);
				if(item!=null){
					this.definitions.put(word, item);
					String mp3Id=item.getPronMp3Id(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("remword_pron", true)?0:1);
					if(mp3Id!=null){
						b=SoundCache.getInstance().getSound(mp3Id, activity);						
					}
				}
			}
			if(b!=null){
				this.sounds.put(word, b);
				RemwordHelper.playAudio(b, "mp3", 0, 1);//播放mp3格式的发音
			}else{//从网络上下载
				// A download already running for the same word is left running; one for a
				// different word is flagged cancelled and replaced.
				if(this.soundThread==null){
					soundThread=new NewWordSoundDownloadThread(this, word);
					soundThread.start();
				}else if(!soundThread.word.equals(word)){
					soundThread.cancelled=true;
					soundThread=new NewWordSoundDownloadThread(this, word);
					soundThread.start();
				}
			}
		}else{
			b=(byte[]) this.sounds.get(word);
			RemwordHelper.playAudio(b, "mp3", 0, 1);//播放mp3格式的发音
		}
	}
	
	final private Comparator dateAscComparator=new DateAscComparator(this);
	
	public void sortByDate(boolean isAsc){
		if(isAsc){
			Collections.sort(visibleWords,dateAscComparator);
		}else{
			Collections.sort(visibleWords,dateDescComparator);
		}
		this.notifyDataSetChanged();
	}
	
	private final Comparator dateDescComparator=new DateDescComparator(this);
	

	@Override
	public final int getCount() {
		return visibleWords.size();
	}

	@Override
	public final Object getItem(int index) {
		return this.visibleWords.get(index);
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int i, View v, ViewGroup parent) {
		
		View vv = null;
		// A new view is inflated on every call and the recycled one is ignored, since selected and
		// plain rows use different layouts.
		if(this.activity.selectedWordIndex == i){
			vv=inflater.inflate(R.layout.newworditem_selected,
					null);
	
			TextView wordView = (TextView) vv.findViewById(R.id.nwi_item_selected_wordName);
			ProgressBar progress=(ProgressBar)vv.findViewById(R.id.nwi_item_selected_progressbar);
			TextView explainView=(TextView) vv.findViewById(R.id.nwi_item_selected_def);
			explainView.setTypeface(RemwordHelper.getArialTypeface(activity));//设置字体
			
			wordView.setText(((WordEntry)this.visibleWords.get(i)).word);
			if(definitions.containsKey(((WordEntry)this.visibleWords.get(i)).word)){
				WordItem item=(WordItem)definitions.get(((WordEntry)this.visibleWords.get(i)).word);
				explainView.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				explainView.setText(item.getPronunciation()+"\n"+item.getDefinition());
			}else{
				progress.setVisibility(View.VISIBLE);
				explainView.setVisibility(View.GONE);
			}
			
			ImageView image = (ImageView) vv.findViewById(R.id.nwi_item_selected_image);
			if(images.containsKey(((WordEntry)this.visibleWords.get(i)).word)){
				image.setVisibility(View.VISIBLE);
				image.setImageBitmap((Bitmap) this.images.get(((WordEntry)this.visibleWords.get(i)).word));
			}else{
				image.setVisibility(View.GONE);
			}
			
			ImageButton btBrowser=(ImageButton) vv.findViewById(R.id.nwi_item_selected_browser);
			btBrowser.setOnClickListener(new OpenWordClickListener(this, ((WordEntry)this.visibleWords.get(i)).word,this.getWords(),i));
			
			ImageButton btForget=(ImageButton) vv.findViewById(R.id.nwi_item_selected_forget);
			btForget.setOnClickListener(new ForgetWordClickListener(this, ((WordEntry)this.visibleWords.get(i)).word));
			
			ImageButton btDelete=(ImageButton) vv.findViewById(R.id.nwi_item_selected_delete);
			btDelete.setOnClickListener(new NewWordDeleteClickListener(this, ((WordEntry)this.visibleWords.get(i)).word));
			
		}else{
			vv = inflater.inflate(
					R.layout.newworditem, null);
	
			TextView wordView = (TextView) vv.findViewById(R.id.newworditem_word);
			
			WordEntry entry=(WordEntry) this.visibleWords.get(i);
			// Marks the first occurrence of the filter in red through HTML. For the word "table"
			// and filter "ab", begin is 1 and end is 3, giving "t", "ab" and "le". Every visible
			// entry contains the filter after applyFilter, so begin is not -1 here.
			if(this.filter.length()>0){
				int begin=entry.word.indexOf(filter);
				int end=begin+filter.length();
				
				String word_begin=entry.word.substring(0, begin);
				String word_mid=entry.word.substring(begin,end);
				String word_end=entry.word.substring(end,entry.word.length());
				wordView.setText(Html.fromHtml(word_begin+"<font color=\"red\">"+word_mid+"</font>"+word_end));
			}else{			
				wordView.setText(entry.word);
			}
		}
		
		if(i!=this.activity.selectedWordIndex){
			vv.setBackgroundColor(Color.parseColor("#ffffff"));	
		}else{
			vv.setBackgroundColor(Color.rgb(236, 236, 236));
		}
		// The position tag tells ItemTouchListener which visible entry was touched.
		vv.setTag(i);//将index附加到tag之上，供触摸监听读取
		
		vv.setOnTouchListener(new ItemTouchListener(this));
		
		ImageButton bt=(ImageButton) vv.findViewById(R.id.newworditem_soundButton);
		// Each sound button carries its word in the tag, which SoundClickListener reads.
		bt.setTag(((WordEntry)this.visibleWords.get(i)).word);
		bt.setOnClickListener(new SoundClickListener(this));
		
		return vv;
	}
	

}
