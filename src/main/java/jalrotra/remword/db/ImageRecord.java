/*
 * Carries one image lookup result from ExplainCache: the word, the image ID and the bytes.
 */
package jalrotra.remword.db;

public final class ImageRecord {
    private ExplainCache owner;
    public String id;
    public String imageId;
    public byte[] data;

    public ImageRecord(ExplainCache owner) {
        this.owner = owner;
    }
}
