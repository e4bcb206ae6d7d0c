/*
 * Builds a morphological structuring element from a byte mask: every non-zero pixel becomes a row
 * and column offset from a chosen center. The factories make straight lines of 2*radius+1 ones,
 * centered by the default constructor. The PointOffsets getters expose the offsets and their
 * bounds, and getLinearOffsets folds them into single-index offsets for a given row pitch.
 */
package jalrotra.remword.camera;

import java.util.Arrays;

public final class StructuringElement extends ImageFrame implements PointOffsets
{
	private int maxCol;
	private int pointCount;
	private int[] rowOffsets;
	private int[] colOffsets;
	private int minRow;
	private int maxRow;
	private int minCol;
	// 中心在图像中的row, col
	private int centerRow;
	private int centerCol;

	/**
	 * These PointOffsets getters expose the offset bounds, the point count and the offset arrays; the
	 * arrays are returned as-is, not copied.
	 */
	@Override
	public final int getMinRowOffset()
	{
		return minRow;
	}
	@Override
	public final int getMaxRowOffset()
	{
		return maxRow;
	}
	@Override
	public final int getMinColOffset()
	{
		return minCol;
	}
	@Override
	public final int getMaxColOffset()
	{
		return maxCol;
	}
	@Override
	public final int getPointCount()
	{
		return pointCount;
	}
	@Override
	public final int[] getColOffsets()
	{
		return colOffsets;
	}
	@Override
	public final int[] getRowOffsets()
	{
		return rowOffsets;
	}
	/**
	 * Folds each (row, col) pair into one index offset, row*rowPitch+col. For a vertical line of
	 * radius 1 and rowPitch 100, this gives -100, 0 and 100. A new array is built on every call.
	 */
	@Override
	public final int[] getLinearOffsets(int rowPitch)
	{
		int dataLen = pointCount;
		int[] rowOffsets = this.rowOffsets;
		int[] colOffsets = this.colOffsets;
		int[] result = new int[dataLen];
		for(int i = 0; i < dataLen; i++)
		{
			result[i] = rowOffsets[i] * rowPitch + colOffsets[i];
		}
		return result;
	}
	private StructuringElement(byte[] data, int width, int height)
	{
		// The default center is the middle pixel, at row height/2 and column width/2; for a 5x1
		// line that is row 0, column 2.
		this(data, width, height, height / 2, width / 2);
	}
	// 给定源图像以及指定中心位置，找出所有非零点的坐标存储在后面用以膨胀和腐蚀的操作数据中
	private StructuringElement(byte[] data, int width, int height, int centerRow, int centerCol)
	{
		super(data, width, height);
		int dataWidth = this.width;
		int dataHeight = this.height;
		byte[] rawData = this.data;
		this.centerRow = centerRow;
		this.centerCol = centerCol;
		// Bounds start at the opposite extremes so that the first point sets them. A mask with no
		// non-zero pixel keeps minRow at Integer.MAX_VALUE and maxRow at Integer.MIN_VALUE, and
		// yields zero points.
		int minCol = Integer.MAX_VALUE;
		int minRow = Integer.MAX_VALUE;
		int maxRow = Integer.MIN_VALUE;
		int maxCol = Integer.MIN_VALUE;
		int dataLen = 0;
		// The first pass only counts points, so that the offset arrays can be sized exactly. Both
		// passes walk the data row by row through width*height bytes, taking the dimensions from
		// ImageFrame's fields.
		for(int i = 0, ofs = 0; i < dataHeight; i++)
		{
			for(int j = 0; j < dataWidth; j++, ofs++)
			{
				if(rawData[ofs] != 0)
				{
					++dataLen;
				}
			}
		}
		int[] rowOffsets = new int[dataLen];
		int[] colOffsets = new int[dataLen];
		dataLen = 0;
		for(int i = 0, ofs = 0; i < dataHeight; i++)
		{
			for(int j = 0; j < dataWidth; j++, ofs++)
			{
				if(rawData[ofs] != 0)
				{
					// Offsets are relative to the center. A horizontal line of radius 2 gives
					// column offsets -2 to 2, all in row 0, so minCol is -2 and maxCol is 2.
					int rowOffset = i - centerRow;
					int colOffset = j - centerCol;
					minRow = Math.min(minRow, rowOffset);
					maxRow = Math.max(maxRow, rowOffset);
					minCol = Math.min(minCol, colOffset);
					maxCol = Math.max(maxCol, colOffset);
					rowOffsets[dataLen] = rowOffset;
					colOffsets[dataLen] = colOffset;
					++dataLen;
				}
			}
		}
		this.rowOffsets = rowOffsets;
		this.colOffsets = colOffsets;
		this.pointCount = dataLen;
		this.minRow = minRow;
		this.maxRow = maxRow;
		this.minCol = minCol;
		this.maxCol = maxCol;
	}
	public static final StructuringElement createHorizontalLine(int radius)
	{
		// A radius of 0 gives a single point at offset 0; a negative radius makes the array size
		// negative and throws NegativeArraySizeException.
		byte[] data = new byte[radius * 2 + 1];
		Arrays.fill(data, (byte)1);
		return new StructuringElement(data, data.length, 1);
	}
	public static final StructuringElement createVerticalLine(int radius)
	{
		byte[] data = new byte[radius * 2 + 1];
		Arrays.fill(data, (byte)1);
		return new StructuringElement(data, 1, data.length);
	}
}
