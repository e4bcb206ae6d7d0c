/*
 * Declares static native byte and string transforms implemented in the "mcrypt" native library.
 * The library is loaded once, when the class is first initialized, and if that load fails, the
 * first use of the class throws.
 */
package jalrotra.remword;

public class NativeCrypt {
    
    static {
         System.loadLibrary("mcrypt");
    }
    
    public static native byte[] encodeBytes(byte[] input);
    
    public static native byte[] encodeBytesWithKey(byte[] input, byte[] key);
    
    public static native String decodeBytesWithIV(byte[] input);
    
    public static native byte[] decodeBytesWithKey(byte[] input, byte[] key);
    
    public static native byte[] decodeBytes(byte[] input);
    
    public static native String md5WithKey( String input );
    
    public static native String md5( String input );
    
    public static native String base64Encode(byte[] input);
    
    public static native byte[] base64Decode( String input );
}
