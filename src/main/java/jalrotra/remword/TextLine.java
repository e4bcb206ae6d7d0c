package jalrotra.remword;

import java.util.ArrayList;

public final class TextLine {
	public boolean lineBreak;
	public boolean hasSelection;
	public float width;
	public String text;
	public ArrayList<SelectWordState> spans;
	private SelectWordView ownerView;

	/**
	 * Starts empty: no text, no spans, width 0, neither selected nor broken.
	 */
	public TextLine(SelectWordView view) {
		ownerView = view;
		spans = new ArrayList<SelectWordState>();
		text = "";
		width = 0f;
		hasSelection = false;
		lineBreak = false;
	}

}
