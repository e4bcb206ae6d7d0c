/*
 * Holds one row of LevelAdapter: a familiarity level and the number of words in it.
 */
package jalrotra.remword.review;

final class LevelItem {
	@SuppressWarnings("unused")
	private LevelAdapter adapter;
	int count;
	int level;
	
	public LevelItem(LevelAdapter adapter,int level, int count){
		this.adapter=adapter;
		this.level=level;
		this.count=count;
	}
}
