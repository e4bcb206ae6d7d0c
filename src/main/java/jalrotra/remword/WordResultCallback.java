/*
 * Puts a selected tag into the DictBar search text box through setSearchText.
 */
package jalrotra.remword;

final class WordResultCallback implements TagSelectListener {

	private DictBar owner;
	
	WordResultCallback(DictBar owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onTagSelected(String tag) {
		owner.setSearchText(tag);
	}
}
