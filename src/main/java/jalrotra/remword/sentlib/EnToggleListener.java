/*
 * Toggles the English sentence in SentViewActivity by flipping showEnglish, swapping the button
 * image and hiding or showing the text.
 */
package jalrotra.remword.sentlib;

import android.view.View;

import jalrotra.remword.R;

final class EnToggleListener implements View.OnClickListener {
  private SentViewActivity activity;
  
  EnToggleListener(SentViewActivity activity){
    this.activity=activity;
  }
  
  @Override
  public final void onClick(View v) {
    if (activity.showEnglish) {
      activity.showEnglish=false;
      activity.enButton.setImageResource(
          R.drawable.image_sentview_button_en_dark_status);
      
      // 3289333 is the id renderSent gives the English view, and it is looked up only within the
      // page currently shown.
      activity.sentContainer.findViewById(3289333).setVisibility(View.GONE);
    } else {
      activity.showEnglish=true;
      activity.enButton.setImageResource(
          R.drawable.image_sentview_button_en_status);
      
      activity.sentContainer.findViewById(3289333).setVisibility(View.VISIBLE);
    }            
  }
}
