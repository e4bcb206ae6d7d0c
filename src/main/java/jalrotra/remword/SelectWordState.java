/*
 * Holds the screen position, width and text of a word the user picked, plus a selected flag that
 * starts as false.
 */
package jalrotra.remword;

/**
 * 表示用户在页面上选定的单词的状态
 *
 */
public final class SelectWordState {
	/**
	 * 选定单词在屏幕上的位置X
	 */
	public float offsetX;
	/**
	 * 选定单词在屏幕上的宽度
	 */
	public float width;
	/**
	 * 选定单词文本
	 */
	public String text;
	
	public boolean selected;
	private SelectWordView view;
	public SelectWordState(SelectWordView view){
		this.view = view;
		this.selected = false;		
	}
}
