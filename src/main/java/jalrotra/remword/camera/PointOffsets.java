package jalrotra.remword.camera;

/**
 * A fixed set of points given as row and column offsets from a reference point, with the bounds of
 * those offsets and the point count.
 */
public interface PointOffsets {

    /**
     * Get the smallest row offset.
     */
    public int getMinRowOffset();

    /**
     * Get the smallest column offset.
     */
    public int getMinColOffset();

    /**
     * The largest column offset, and the number of points in getColOffsets and getRowOffsets.
     */
    public int getMaxColOffset();
    public int getPointCount();

    /**
     * Get the largest row offset.
     */
    public int getMaxRowOffset();
    /**
     * Offsets of the points in a buffer whose rows are rowPitch apart.
     */
    public int[] getLinearOffsets(int rowPitch);
    
    public int[] getColOffsets();
    public int[] getRowOffsets();
}
