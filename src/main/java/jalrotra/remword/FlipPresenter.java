package jalrotra.remword;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

/**
 * Holds three WordPresenter pages (current, next and previous) and
 * animates between them with left- and right-flip transitions.
 */
public final class FlipPresenter {
	/**
	 * These four flags are kept across flips and applied again to whichever page becomes current.
	 */
	private boolean hideWord = false;
	private boolean hideImage = false;
	private boolean hideExplain = false;
	private boolean randomMode = false;
	/**
	 * Mode 1 plays the current page with playSound(1000, 1, ...), mode 2 with playSound(1000, 3,
	 * ...); any other mode plays nothing.
	 */
	private int displayMode = 1;

	/**
	 * Create a flip presenter bound to the provided activity and tag list.
	 *
	 * @param ma The host activity
	 * @param tagList Tag selection listener
	 */
	public FlipPresenter(Activity ma, TagSelectListener tagList) {
		activity = ma;

		leftInAnim = AnimationUtils.loadAnimation(activity,
				R.anim.slide_left_in);
		leftOutAnim = AnimationUtils.loadAnimation(activity,
				R.anim.slide_left_out);

		rightInAnim = AnimationUtils.loadAnimation(activity,
				R.anim.slide_right_in);
		rightOutAnim = AnimationUtils.loadAnimation(activity,
				R.anim.slide_right_out);

		flipper = (ViewFlipper) activity
				.findViewById(R.id.flippresenter_container);

		pageLayout1 = (FrameLayout) activity
				.findViewById(R.id.flippresenter_flipper1);
		pageLayout2 = (FrameLayout) activity
				.findViewById(R.id.flippresenter_flipper2);
		pageLayout3 = (FrameLayout) activity
				.findViewById(R.id.flippresenter_flipper3);

		// Each presenter stays bound to its own layout; flips only change which one the current,
		// next and previous fields point to.
		currentPage = new WordPresenter(activity, pageLayout1);
		currentPage.listener = tagList;
		nextPage = new WordPresenter(activity, pageLayout2);
		nextPage.listener = tagList;
		previousPage = new WordPresenter(activity, pageLayout3);
		previousPage.listener = tagList;

		// Only the in animations get end listeners: left-in for a forward flip and right-in for a
		// backward flip.
		leftInAnim.setAnimationListener(new ForwardFlipEndListener(this));

		rightInAnim.setAnimationListener(new BackwardFlipEndListener(this));
	}

	/** Play the configured audio sequence for the current page. */
	private void showCurrent(DelayedCallback callback) {
		if (currentPage != null) {
			if (displayMode == 1) {
				currentPage.playSound(1000, 1, callback);
			}
			if (displayMode == 2) {
				currentPage.playSound(1000, 3, callback);
			}
		}
	}

	/** @return the next WordPresenter page. */
	public final WordPresenter getNextPage() {
		return nextPage;
	}

	/**
	 * Set recitation display mode and play the appropriate sound sequence.
	 *
	 * @param m Display mode
	 */
	public final void setDisplayMode(int m) {
		displayMode = m;
		showCurrent(null);
	}

	/**
	 * Restore the current page from a saved bundle.
	 *
	 * @param savedInstanceState Saved bundle
	 */
	public final void restoreState(Bundle savedInstanceState) {
		// Only the current page is restored; the next and previous pages keep whatever they
		// showed.
		currentPage.setImageFromBundle(savedInstanceState);
	}

	/**
	 * Perform a forward (left) flip and play the new current page.
	 *
	 * @param callback Callback passed to the sound playback of the new page
	 */
	public final void flipForwardThen(DelayedCallback callback) {
		// The animations must be set before showNext so that this flip uses the left pair.
		flipper.setInAnimation(leftInAnim);
		flipper.setOutAnimation(leftOutAnim);

		currentPage.hideScrollbar();
		nextPage.hideScrollbar();
		previousPage.hideScrollbar();

		// Forward flip rotates current, next and previous left: old current becomes previous, old
		// previous becomes next.
		flipper.showNext();
		final WordPresenter temp;
		temp = currentPage;
		currentPage = nextPage;
		nextPage = previousPage;
		previousPage = temp;
		// The kept flags are applied to the page that has just become current.
		currentPage.restoreState(hideWord, hideImage, hideExplain, randomMode);

		showCurrent(callback);
	}

	/**
	 * Set the content for the current page and refresh scrollbars.
	 *
	 * @param wordItem Word item to display
	 */
	public final void setContent(WordItem wordItem) {
		currentPage.showWord(wordItem);
		currentPage.showScrollbar();
		// The stored flags are applied again, so a new word shows with the same flag state as
		// before.
		setFlags(hideWord, hideImage, hideExplain, randomMode);
		showCurrent(null);
	}

	/**
	 * Set the result listener.
	 *
	 * @param listener ResultListener implementation
	 */
	public final void setListener(ResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Set the four display flags and apply them to the current page.
	 *
	 * @param hideWord Hide the word
	 * @param hideImage Hide the image
	 * @param hideExplain Hide the explanation
	 * @param randomMode Random mode
	 */
	public final void setFlags(boolean hideWord, boolean hideImage, boolean hideExplain,
			boolean randomMode) {
		this.hideWord = hideWord;
		this.hideImage = hideImage;
		this.hideExplain = hideExplain;
		this.randomMode = randomMode;
		if (currentPage != null) {
			currentPage.restoreState(hideWord, hideImage, hideExplain, randomMode);
		}
	}

	/**
	 * @return Current page WordPresenter
	 */
	public final WordPresenter getCurrentPage() {
		return currentPage;
	}

	/**
	 * @return Previous page WordPresenter
	 */
	public final WordPresenter getPreviousPage() {
		return previousPage;
	}

	/**
	 * Flip forward without callback.
	 */
	public final void flipForward() {
		flipForwardThen(null);
	}

	/**
	 * Re-play the sound sequence for the current page without delay.
	 */
	public final void refreshCurrent() {
		if (currentPage != null) {
			// This plays right away, with delay 0 and the mode-1 count of 1, whatever displayMode
			// is.
			currentPage.playSound(0, 1, null);
		}
	}

	/** Flip backward to the previous page. */
	public final void flipBackward() {
		flipper.setInAnimation(rightInAnim);
		flipper.setOutAnimation(rightOutAnim);

		currentPage.hideScrollbar();
		nextPage.hideScrollbar();
		previousPage.hideScrollbar();

		// Backward flip rotates the other way: old current becomes next, old next becomes
		// previous.
		flipper.showPrevious();
		final WordPresenter temp;
		temp = currentPage;
		currentPage = previousPage;
		previousPage = nextPage;
		nextPage = temp;
		currentPage.restoreState(hideWord, hideImage, hideExplain, randomMode);

		// Unlike flipForwardThen, a backward flip passes no callback to the sound.
		showCurrent(null);
	}

	private Activity activity;
	private ViewFlipper flipper;
	private FrameLayout pageLayout1;
	private FrameLayout pageLayout2;
	private FrameLayout pageLayout3;
	WordPresenter currentPage;
	private WordPresenter nextPage;
	private WordPresenter previousPage;
	private Animation leftInAnim;
	private Animation leftOutAnim;
	private Animation rightInAnim;
	private Animation rightOutAnim;
	ResultListener listener;
	private int spareState = 0;
	private boolean spareFlag = false;
}
