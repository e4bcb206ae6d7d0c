package jalrotra.remword.camera;

public class ImageFrame {
    // 每像素1Byte
    protected byte[] data;  
    protected int width, height;
    
    /**
     * Allocates a new zero-filled buffer for subclasses to fill.
     */
    protected ImageFrame(int width, int height)
    {
        this.width = width;
        this.height = height;
        data = new byte[width*height];
    }
    
    /**
     * Creates a frame from raw data.
     * 
     * @param gray8 The raw image data.
     * @param width The image width.
     * @param height The image height.
     */
    public ImageFrame(byte[] gray8, int width, int height) {
        // Only a short array is rejected; a longer one is kept as is and the bytes past
        // width*height are ignored.
        if (gray8.length < width * height) {
            throw new IllegalArgumentException("Image data array is too short");
        }
        this.data = gray8;
        this.width = width;
        this.height = height;
    }
    
    public final int getHeight() {
        return height;
    }
    
    public final int getWidth() {
        return width;
    }
}
