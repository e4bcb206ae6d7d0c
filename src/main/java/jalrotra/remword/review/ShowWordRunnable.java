package jalrotra.remword.review;

import android.view.View;

import jalrotra.remword.WordItem;

final class ShowWordRunnable implements Runnable {

	private ReviewActivity activity ;
	private WordItem data = null;
	
	public ShowWordRunnable(ReviewActivity activity, WordItem data){
		this.activity = activity ;
		this.data = data ;
	}

	@Override
	public final void run() {
		this.activity.reviewController.getCurrentPage().clear();
		this.activity.reviewController.setContent(this.data) ;
		this.activity.quickJudgePanel.setVisibility(View.VISIBLE) ;
		// Any previous timer is stopped so it cannot set slowAnswer after the new one has
		// cleared it.
		if (this.activity.timerThread != null){
			this.activity.timerThread.running = false ;
		}
		this.activity.timerThread = new ButtonEnableTimer(this.activity) ;
		this.activity.timerThread.start() ;
	}

}
