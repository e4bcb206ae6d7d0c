package jalrotra.remword.camera;

public interface OcrResult {

    /**
     * Get the number of recognized words.
     */
    public int getWordCount();

    /**
     * Get the mean confidence of the result.
     */
    public int getConfidence();

    /**
     * Upper bounds of the coordinates returned by getXCoords and getYCoords.
     */
    public int getMaxX();
    public int getMaxY();

    /**
     * Returns the information on a block level.
     */
    public int getBlockCount();
    /**
     * Point data for block i, where i is below getBlockCount().
     */
    public int[] getCharPoints(int i);
    
    public int[] getXCoords();
    public int[] getYCoords();
}
