/*
 * Checks the native crypt routines as RemwordHelper calls them: a local round trip of a Chinese
 * word through encryptToBase64 and decryptFromBase64, and parseJson on an encrypted reply. The
 * reply is built with the JDK's own AES, so the native decryption is checked against a separate
 * implementation.
 */
package jalrotra.remword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** libmcrypt (src/main/jni/mcrypt.c), through RemwordHelper, as the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class NativeCryptTest {

    /**
     * parseJson can only read the reply built below if it decrypts with this same key.
     */
    private static final byte[] K = "RemwordStandInK1".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void encryptToBase64ThenDecryptFromBase64GivesBackTheChineseWord() {
        String word = "单词";
        String stored = RemwordHelper.encryptToBase64(word);
        // The stored text must differ from plain Base64 of the word, showing that the word was
        // encrypted and not just encoded.
        assertNotEquals(NativeCrypt.base64Encode(word.getBytes()), stored);
        assertEquals(word, RemwordHelper.decryptFromBase64(stored));
    }

    @Test
    public void parseJsonReadsAServerReplyAndRefusesGarbage() throws Exception {
        // A reply as the server sends it: a random IV, then AES-128-CBC/PKCS#7 with K.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(K, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal("{\"result\":1,\"_id\":\"单词\"}".getBytes(StandardCharsets.UTF_8));
        // A 16-byte IV comes first, then the ciphertext; the 27-byte UTF-8 JSON pads to 32 bytes,
        // so the reply is 48 bytes.
        byte[] reply = new byte[16 + body.length];
        System.arraycopy(iv, 0, reply, 0, 16);
        System.arraycopy(body, 0, reply, 16, body.length);

        JSONObject json = RemwordHelper.parseJson(reply);
        assertEquals(1, json.getInt("result"));
        assertEquals("单词", json.getString("_id"));
        // Input that is not an encrypted reply must give null rather than throw.
        assertNull(RemwordHelper.parseJson("<html>502 Bad Gateway</html>".getBytes()));
    }
}
