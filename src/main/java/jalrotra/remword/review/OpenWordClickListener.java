/*
 * Opens WordViewActivity for the chosen word. The bundle carries the book id, the word, its
 * position and the visible word list as it was when the row was drawn, so the word view pages
 * through that same list starting at this position.
 */
package jalrotra.remword.review;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class OpenWordClickListener implements View.OnClickListener{
	
	private NewWordAdapter adapter;
	private String word;
	private int position;
	private String[] words;
	
	public OpenWordClickListener(NewWordAdapter adp,String word,String[] words, int pos) {
		this.adapter=adp;
		this.word=word;
		this.words=words;
		this.position=pos;
	}

	@Override
	public final void onClick(View paramView) {		
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putInt("position", this.position);
		bundle.putString("bookid", adapter.activity.bookId);
		bundle.putString("word", this.word);
		bundle.putStringArray("words", words);
		intent.putExtras(bundle);
		intent.setClass(adapter.activity,WordViewActivity.class);
		adapter.activity.startActivity(intent);
	}

}
