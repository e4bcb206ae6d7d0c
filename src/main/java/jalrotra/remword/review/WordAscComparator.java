/*
 * Orders word entries alphabetically by word using a Collator for the default locale, so the order
 * follows locale collation rules rather than raw character codes.
 */
package jalrotra.remword.review;

import java.text.Collator;
import java.util.Comparator;

import jalrotra.remword.WordEntry;

final class WordAscComparator implements Comparator{

	private NewWordAdapter adapter;
	private final Collator collator;
	
	WordAscComparator(NewWordAdapter nwa){
		this.adapter=nwa;
		this.collator = Collator.getInstance();
	}
	
	@Override
	final public int compare(Object a1, Object a2) {
		WordEntry d1 = (WordEntry) a1; 
		WordEntry d2 = (WordEntry) a2;
		return collator.compare(d1.word, d2.word);
	}
}
