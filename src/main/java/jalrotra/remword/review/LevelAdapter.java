/*
 * Lists the familiarity levels of a word book that hold at least one word, each row showing the
 * level and its word count. The constructor queries ReviewDatabase once per level, so the list
 * reflects the database only as it was at creation. getView reuses rows through a LevelViewHolder
 * kept in each row's tag.
 */
package jalrotra.remword.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jalrotra.remword.R;
import jalrotra.remword.db.ReviewDatabase;

public final class LevelAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private NewWordManangerActivity activity;	
	ArrayList levels=new ArrayList();
	private String bookId;
	
	public LevelAdapter(NewWordManangerActivity activity,Context context,String bookId){
		this.activity=activity;
		this.bookId=bookId;
		this.inflater = LayoutInflater.from(context);
		
		//从本地收集级别信息
		int maxLevel=ReviewDatabase.getInstance().getMaxLevel(bookId, activity);
		// The scan includes the maximum: a maximum of 3 means count queries for levels 0 to 3.
		// Empty levels are skipped, so a list position need not equal its level number.
		for(int i=0;i<=maxLevel;i++){
			int count=ReviewDatabase.getInstance().getLevelWordCount(bookId, i, activity);
			if(count>0){
				this.levels.add(
						new LevelItem(
								this,
								i,
								count));
			}
		}
		
	}
	
	

	@Override
	public final int getCount() {
		return levels.size();
	}

	@Override
	public final Object getItem(int index) {
		return levels.get(index);
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int i, View v, ViewGroup parent) {
		
		LevelViewHolder wv = null;
		View vv;
		// With no recycled view a new row is inflated and its holder stored as the tag; otherwise
		// the holder is read back from the tag.
		if(v==null){
			vv = inflater.inflate(R.layout.levelitem,
					null);

			wv = new LevelViewHolder(this);

			wv.titleView = (TextView) vv.findViewById(R.id.levelitem_name);
			
			wv.infoView  = (TextView) vv.findViewById(R.id.levelitem_count);
			
			vv.setTag(wv);
		}else{
			wv=(LevelViewHolder)v.getTag();
			vv=v;
		}
		
		
		

		wv.titleView.setText(((LevelItem)this.levels.get(i)).level+"级熟悉度");
		wv.infoView.setText(String.valueOf(((LevelItem)this.levels.get(i)).count));

		
		return vv;
	}

}
