/*
 * Mutable word record; marked starts false, while addedDate and level keep their defaults, null
 * and 0.
 */
package jalrotra.remword;

import java.sql.Date;

public final class PendingWord {

	public String word;	
	public Date addedDate;
	public boolean marked;
	public int level;

	public PendingWord(String word) {
		this.word = word;
		marked = false;
	}
}
