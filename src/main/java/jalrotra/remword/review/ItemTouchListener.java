/*
 * Handles touches on a word row. Lifting the finger toggles that row's selection, and when a
 * different row becomes selected it loads that word's definition, sound and image. Each lookup
 * first checks the adapter's in-memory map, then local storage, and only then starts a background
 * thread, replacing any tracked thread that is busy with another word. The row index comes from
 * the view tag that NewWordAdapter.getView sets.
 */
package jalrotra.remword.review;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;

import jalrotra.remword.WordEntry;
import jalrotra.remword.WordItem;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.ExplainCache;
import jalrotra.remword.db.ImageRecord;

final class ItemTouchListener implements View.OnTouchListener{

	private NewWordAdapter adapter;
	
	ItemTouchListener(NewWordAdapter adp) {
		this.adapter=adp;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_UP){
			// The tag holds the visible-list position set in getView; only ACTION_UP is handled,
			// so one press and release toggles the selection once rather than on every move.
			int index=Integer.valueOf(v.getTag().toString());
			
			// Tapping the already selected row sets the index to -1, which redraws it with the
			// plain layout.
			if(this.adapter.activity.selectedWordIndex==index){
				this.adapter.activity.selectedWordIndex=-1;
			}else{
				this.adapter.activity.selectedWordIndex=index;
				
				//异步加载
				if(!this.adapter.definitions.containsKey(((WordEntry)this.adapter.visibleWords.get(this.adapter.activity.selectedWordIndex)).word)){
					//尝试从数据库中获取
					WordItem item=CacheManager.getInstance().getWord(((WordEntry)this.adapter.visibleWords.get(this.adapter.activity.selectedWordIndex)).word, this.adapter.activity);
					if(item!=null){					
						this.adapter.definitions.put(((WordEntry)this.adapter.visibleWords.get(this.adapter.activity.selectedWordIndex)).word,item );
					}else{
						// At most one definition thread is tracked; if one is already running for
						// this index it is left alone, and one for another index is flagged
						// cancelled and replaced.
						if(this.adapter.definitionThread==null){
							this.adapter.definitionThread =new NetFetchAdapterThread(this.adapter, this.adapter.activity.selectedWordIndex);
							this.adapter.definitionThread.start();
						}else if(this.adapter.definitionThread.wordIndex!=this.adapter.activity.selectedWordIndex){
							this.adapter.definitionThread.cancelled=true;
							this.adapter.definitionThread =new NetFetchAdapterThread(this.adapter, this.adapter.activity.selectedWordIndex);
							this.adapter.definitionThread.start();
						}
					}
				}
				
				// Speak mode 1 plays the word's pronunciation as soon as the row is selected.
				if(this.adapter.activity.speakMode==1){
					this.adapter.playSound(((WordEntry)this.adapter.visibleWords.get(this.adapter.activity.selectedWordIndex)).word);
				}
				
				if(!this.adapter.images.containsKey(((WordEntry)this.adapter.visibleWords.get(this.adapter.activity.selectedWordIndex)).word)){
					//读取图像缓存
					ImageRecord ir=ExplainCache.getInstance().getImage(((WordEntry)this.adapter.visibleWords.get(this.adapter.activity.selectedWordIndex)).word, this.adapter.activity);
					if(ir!=null){
						// Any exception while decoding is swallowed, so no entry is added to the
						// image map and the image stays hidden.
						try{
							Bitmap bmp=BitmapFactory.decodeByteArray(ir.data, 0, ir.data.length);
							this.adapter.images.put(((WordEntry)this.adapter.visibleWords.get(this.adapter.activity.selectedWordIndex)).word, bmp);
						}catch(Exception ex){
							; 
						}
					}else{
						if(this.adapter.imageThread ==null){//从网络上拉取
							this.adapter.imageThread =new WordImageLoader(
									this.adapter,
									((WordEntry)this.adapter.visibleWords.get(this.adapter.activity.selectedWordIndex)).word);
							this.adapter.imageThread.start();
						}else if(!this.adapter.imageThread.word.equals(((WordEntry)this.adapter.visibleWords.get(this.adapter.activity.selectedWordIndex)).word)){
							// The older loader is not stopped; it is only marked not visible
							// before a new loader starts for the selected word.
							this.adapter.imageThread.visible=false;
							this.adapter.imageThread =new WordImageLoader(this.adapter,((WordEntry)this.adapter.visibleWords.get(this.adapter.activity.selectedWordIndex)).word);
							this.adapter.imageThread.start();
						}
					}
				}
			}
			// The redraw runs after every ACTION_UP, whether the row was selected or deselected.
			this.adapter.activity.wordAdapter.notifyDataSetChanged();
		}
		
		// Returning true consumes every touch event, including down and move, so the row gets no
		// other click handling.
		return true;
	}

}
