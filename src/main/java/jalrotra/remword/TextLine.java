package jalrotra.remword;

import java.util.ArrayList;

public final class TextLine {
	public boolean finished;
	public boolean selected;
	public float scrollY;
	public String query;
	public ArrayList words;
	private SelectWordView ownerView;

	/**
	 * Starts empty: no query, no words, scroll at 0, neither selected nor finished.
	 */
	public TextLine(SelectWordView view) {
		ownerView = view;
		words = new ArrayList();
		query = "";
		scrollY = 0f;
		selected = false;
		finished = false;
	}

}
