/*
 * Custom view that wraps a text into lines of words and lets a touch pick one word and highlight
 * it. setContent splits the text and makes the paint; onMeasure then breaks the words into
 * TextLine rows for the given width and sets the height to the row count times the row pitch.
 * onDraw paints the rows once into cacheBitmap and reuses it until onMeasure, setContent or a new
 * selection drops it. findTouchedWord maps the stored touchX and touchY to a row and a word span.
 * It returns the word without punctuation and marks it for drawing in highlightColor.
 */
package jalrotra.remword;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectWordView extends View {
	private String text = "";
	/**
	 * lines holds TextLine rows rebuilt on each measure; words holds the split words, including
	 * the line-break marker.
	 */
	private ArrayList lines = new ArrayList();
	private ArrayList words = new ArrayList();

	private Paint paint;
	private float spaceWidth;

	private int viewWidth = 0;
	private double lineHeight = 0;
	private int textColor;
	private float lineSpacing = 0;
	private float ascent = 0;
	/**
	 * 0 draws each line as one string; 1 justifies lines and draws each word on its own.
	 * setContent sets it back to 0.
	 */
	private int mode = 0;
	private int highlightColor;
	private String selectedWord = null;
	private TextLine selectedLine = null;
	private SelectWordState selectedSpan = null;
	private Bitmap cacheBitmap = null;
	/**
	 * View-pixel coordinates of the last touch; findTouchedWord reads them.
	 */
	float touchX;
	float touchY;

	/**
	 * The first word goes at x 0, and each later word goes one space after the current line width,
	 * which counts the spaces between words. With widths 40 and 30 and a space of 5, the offsets
	 * are 0 and 45, and the line ends 75 wide.
	 */
	private void appendWord(TextLine line, String word, float width,
			float spaceWidth) {
		SelectWordState span = new SelectWordState(this);
		span.text = word;
		if (line.width == 0) {
			span.offsetX = 0;
		} else
			span.offsetX = line.width + spaceWidth;
		span.width = width;
		line.width += width;
		if (line.spans.size() > 0) {
			line.width += spaceWidth;
			line.text += (" " + word);
		} else
			line.text += word;
		line.spans.add(span);
	}

	private void setupTouch() {
		this.setOnTouchListener(new TouchPositionListener(this));
	}

	/**
	 * Row i spans y from i*(lineHeight+lineSpacing) to the next multiple; with a pitch of 29,
	 * touchY 60 falls in row 2 (58 to 87). A touch exactly on a boundary matches two rows, and the
	 * later one wins. The result is null when no word is under the touch.
	 */
	public final String findTouchedWord() {
		selectedWord = null;
		for (int i = 0; i < this.lines.size(); i++) {
			if (this.touchY >= i * (lineHeight + lineSpacing)
					&& this.touchY <= (i + 1) * (lineHeight + lineSpacing)) {
				for (SelectWordState span : ((TextLine) this.lines.get(i)).spans) {
					if (this.touchX >= span.offsetX
							&& this.touchX <= (span.offsetX + span.width)) {
						String word = span.text;
						// strip ASCII and full-width punctuation from the picked word
						Pattern p = Pattern
								.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
						Matcher m = p.matcher(word);
						word = m.replaceAll("").trim();
						if (selectedSpan != null)
							selectedSpan.selected = false;
						span.selected = true;
						selectedSpan = span;
						if (selectedLine != null)
							selectedLine.hasSelection = false;
						((TextLine) this.lines.get(i)).hasSelection = true;
						selectedLine = (TextLine) this.lines.get(i);
						// The cache holds the old highlight, so it is dropped and onDraw repaints
						// with the new selection.
						if (cacheBitmap != null) {
							cacheBitmap.recycle();
							cacheBitmap = null;
							System.gc();
						}
						this.invalidate();
						selectedWord = word;
					}
				}
			}
		}
		return selectedWord;
	}

	/**
	 * Must run before any measure that has words, because onMeasure measures with the paint made
	 * here. Runs of spaces leave empty strings after the split, and these are dropped.
	 */
	public final void setContent(final String value, Typeface typeface,
			int textColor, int highlightColor) {
		// line breaks become a marker word handled in onMeasure
		text = value.replace("\r", "").replace("\n", " <<<[!br!]>>> ");
		lines.clear();
		this.words.clear();
		String[] words = text.split(" ");
		for (String word : words) {
			if (!word.equals("")) {
				this.words.add(word);
			}
		}
		paint = new Paint();
		this.textColor = textColor;
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		if (typeface != null)
			paint.setTypeface(typeface);
		// 19 dp in pixels; on a density 2.0 screen that is 38 px.
		paint.setTextSize(19 * getResources().getDisplayMetrics().density);
		Paint.FontMetrics fm = paint.getFontMetrics();
		ascent = fm.ascent;
		// ascent is negative, so descent - ascent is the full glyph height, rounded up.
		lineHeight = Math.ceil(fm.descent - fm.ascent);
		lineSpacing = 4;
		mode = 0;
		this.highlightColor = highlightColor;
		if (cacheBitmap != null) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}
		spaceWidth = paint.measureText(" ");
		// the lines are rebuilt in onMeasure, so a view already laid out must measure and draw again
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.lines.size() > 0) {
			// One bitmap covers every row at the view's width.
			if (this.cacheBitmap == null) {
				this.cacheBitmap = Bitmap.createBitmap(this.getWidth(),
						(int) (this.lines.size() * (lineHeight + lineSpacing)),
						Bitmap.Config.ARGB_8888);
				Canvas cacheCanvas = new Canvas();
				cacheCanvas.setBitmap(this.cacheBitmap);
				int line = 0;
				for (TextLine textLine : (ArrayList<TextLine>) lines) {
					if (this.mode == 1) {
						for (SelectWordState span : textLine.spans) {
							if (span.selected)
								paint.setColor(highlightColor);
							else
								paint.setColor(textColor);
							// The baseline is the row top minus ascent plus half the spacing; with
							// a pitch of 29, ascent -20 and spacing 4, row 1 gets y = 29 + 20 + 2
							// = 51.
							cacheCanvas.drawText(span.text, span.offsetX,
									(int) (line
											* (lineHeight + this.lineSpacing)
											- this.ascent + this.lineSpacing / 2),
									paint);
						}
					} else if (this.mode == 0) {
						// Only the row holding the selection is drawn word by word, so its
						// highlight can differ; every other row is drawn as one string from x 0.
						if (textLine.hasSelection) {
							for (SelectWordState span : textLine.spans) {
								if (span.selected)
									paint.setColor(highlightColor);
								else
									paint.setColor(textColor);
								cacheCanvas.drawText(span.text, span.offsetX,
										(int) (line
												* (lineHeight + this.lineSpacing)
												- this.ascent + this.lineSpacing / 2),
										paint);
							}
						} else {
							paint.setColor(textColor);
							cacheCanvas.drawText(
									textLine.text,
									0,
									(int) (line
											* (lineHeight + this.lineSpacing)
											- this.ascent + this.lineSpacing / 2),
									paint);
						}
					}
					line++;
				}
			}
			canvas.drawBitmap(this.cacheBitmap, 0, 0, paint);
		}
	}

	/**
	 * Greedy wrapping: the test always adds a space, even for the first word on a line. A word
	 * wider than the width minus one space pushes out the current line, possibly an empty one, and
	 * sits alone on the next line.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		cacheBitmap = null;
		this.lines.clear();
		this.viewWidth = measuredWidth;
		TextLine line = new TextLine(this);
		for (String word : (ArrayList<String>) words) {
			// The marker closes the current line and flags it, so justified mode leaves that line
			// unstretched.
			if (word.equals("<<<[!br!]>>>")) {
				line.lineBreak = true;
				lines.add(line);
				line = new TextLine(this);
				continue;
			}
			float wordWidth = paint.measureText(word);
			if ((line.width + spaceWidth + wordWidth) <= viewWidth) {
				appendWord(line, word, wordWidth, spaceWidth);
			} else if ((line.width + spaceWidth + wordWidth) > viewWidth) {
				lines.add(line);
				line = new TextLine(this);
				appendWord(line, word, wordWidth, spaceWidth);
			}
		}
		// The last line is always added, so after a measure there is at least one row.
		lines.add(line);
		// justified mode: spread the words of each wrapped line over the full width
		if (this.mode == 1) {
			for (TextLine calLine : (ArrayList<TextLine>) lines) {
				if (!calLine.lineBreak) {
					int intervalCount = calLine.spans.size() - 1;
					// Each gap is the free width spread over the gaps plus one normal space; for a
					// 300 px view, a 270 px line of three words and a space of 5, that is
					// (30+10)/2 = 20 px. The stored text gets int(20/5) = 4 spaces per gap.
					float spaceWidth = (((this.viewWidth - calLine.width) + this.spaceWidth
							* intervalCount) / intervalCount);
					int count = (int) (spaceWidth / this.spaceWidth);
					calLine.text = "";
					calLine.width = 0;
					for (SelectWordState span : calLine.spans) {
						if (calLine.text.equals("")) {
							calLine.text += span.text;
							span.offsetX = 0;
							calLine.width = span.width;
						} else {
							for (int i = 0; i < count; i++)
								calLine.text += " ";
							calLine.text += span.text;
							span.offsetX = calLine.width + spaceWidth;
							calLine.width = calLine.width + spaceWidth
									+ span.width;
						}
					}
				}
			}
		}
		// The height is forced to exactly fit every row, whatever the parent offered.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				(int) (lines.size() * (lineHeight + lineSpacing)),
				MeasureSpec.EXACTLY));
	}

	/**
	 * Both constructors attach the touch listener, so a view made from code or from XML responds
	 * alike.
	 */
	public SelectWordView(Context context) {
		super(context);
		this.setupTouch();
	}

	public SelectWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setupTouch();
	}
}
