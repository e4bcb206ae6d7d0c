package jalrotra.remword;

import java.sql.Date;

public final class WordEntry2 {

	public String word;	
	public Date addedDate;
	public boolean marked;
	public int level;

	public WordEntry2(String word) {
		this.word = word;
		marked = false;
	}
}
