/*
 * Wraps the library activity; OpenSentListClickListener passes one to syncLibrary where the
 * refresh button passes null.
 */
package jalrotra.remword.sentlib;

final class LibraryHolder {
	
	final SentenceLibraryActivity activity;
	
    LibraryHolder(SentenceLibraryActivity activity) {
    	this.activity = activity;
    }
}
