/*
 * libmcrypt: the native side of jalrotra.remword.NativeCrypt, on OpenSSL's libcrypto.
 * AES-128-CBC with PKCS#7 padding, MD5, HMAC-MD5 and Base64, with one built-in key K.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>

static const unsigned char K[16] = "RemwordStandInK1";

/* AES-128-CBC over in[0..len); returns a new Java byte[], or NULL when it fails (e.g. bad padding). */
static jbyteArray aes(JNIEnv *env, int enc, const unsigned char *key, const unsigned char *iv,
		const unsigned char *in, int len) {
	EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
	unsigned char *out = malloc(len + 32);
	int n1 = 0, n2 = 0, ok;
	jbyteArray result = NULL;
	ok = ctx && out && EVP_CipherInit_ex(ctx, EVP_aes_128_cbc(), NULL, key, iv, enc)
		&& EVP_CipherUpdate(ctx, out, &n1, in, len)
		&& EVP_CipherFinal_ex(ctx, out + n1, &n2);
	if (ok) {
		result = (*env)->NewByteArray(env, n1 + n2);
		if (result)
			(*env)->SetByteArrayRegion(env, result, 0, n1 + n2, (jbyte *) out);
	}
	free(out);
	EVP_CIPHER_CTX_free(ctx);
	return result;
}

static jbyteArray cipher(JNIEnv *env, int enc, const unsigned char *key, jbyteArray input) {
	static const unsigned char zero_iv[16];
	jbyteArray result;
	jbyte *in;
	if (input == NULL)
		return NULL;
	in = (*env)->GetByteArrayElements(env, input, NULL);
	result = aes(env, enc, key, zero_iv, (unsigned char *) in, (*env)->GetArrayLength(env, input));
	(*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
	return result;
}

/* The given key as 16 bytes (cut or zero-filled). */
static void given_key(JNIEnv *env, jbyteArray key, unsigned char k[16]) {
	jsize n = key ? (*env)->GetArrayLength(env, key) : 0;
	memset(k, 0, 16);
	if (n > 0)
		(*env)->GetByteArrayRegion(env, key, 0, n < 16 ? n : 16, (jbyte *) k);
}

/* The UTF-8 bytes of a Java String, through String.getBytes("UTF-8"). */
static jbyteArray utf8_bytes(JNIEnv *env, jstring s) {
	jclass cls = (*env)->GetObjectClass(env, s);
	jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
	jbyteArray bytes = (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
	return (*env)->ExceptionCheck(env) ? NULL : bytes;
}

/* A Java String from UTF-8 bytes, through new String(byte[], "UTF-8"). */
static jstring utf8_string(JNIEnv *env, jbyteArray bytes) {
	jclass cls = (*env)->FindClass(env, "java/lang/String");
	jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
	return (jstring) (*env)->NewObject(env, cls, init, bytes, (*env)->NewStringUTF(env, "UTF-8"));
}

static jstring to_hex(JNIEnv *env, const unsigned char *d, unsigned int n) {
	static const char digits[] = "0123456789abcdef";
	char hex[2 * EVP_MAX_MD_SIZE + 1];
	unsigned int i;
	for (i = 0; i < n; i++) {
		hex[2 * i] = digits[d[i] >> 4];
		hex[2 * i + 1] = digits[d[i] & 15];
	}
	hex[2 * n] = 0;
	return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jbyteArray JNICALL Java_jalrotra_remword_NativeCrypt_encodeBytes(JNIEnv *env, jclass c, jbyteArray input) {
	return cipher(env, 1, K, input);
}

JNIEXPORT jbyteArray JNICALL Java_jalrotra_remword_NativeCrypt_decodeBytes(JNIEnv *env, jclass c, jbyteArray input) {
	return cipher(env, 0, K, input);
}

JNIEXPORT jbyteArray JNICALL Java_jalrotra_remword_NativeCrypt_encodeBytesWithKey(JNIEnv *env, jclass c,
		jbyteArray input, jbyteArray key) {
	unsigned char k[16];
	given_key(env, key, k);
	return cipher(env, 1, k, input);
}

JNIEXPORT jbyteArray JNICALL Java_jalrotra_remword_NativeCrypt_decodeBytesWithKey(JNIEnv *env, jclass c,
		jbyteArray input, jbyteArray key) {
	unsigned char k[16];
	given_key(env, key, k);
	return cipher(env, 0, k, input);
}

/* The first 16 bytes are the IV, the rest AES-128-CBC with K; returns the UTF-8 text, or null. */
JNIEXPORT jstring JNICALL Java_jalrotra_remword_NativeCrypt_decodeBytesWithIV(JNIEnv *env, jclass c, jbyteArray input) {
	jsize len;
	jbyte *in;
	jbyteArray plain;
	if (input == NULL || (len = (*env)->GetArrayLength(env, input)) < 16)
		return NULL;
	in = (*env)->GetByteArrayElements(env, input, NULL);
	plain = aes(env, 0, K, (unsigned char *) in, (unsigned char *) in + 16, len - 16);
	(*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
	return plain ? utf8_string(env, plain) : NULL;
}

JNIEXPORT jstring JNICALL Java_jalrotra_remword_NativeCrypt_md5(JNIEnv *env, jclass c, jstring input) {
	unsigned char d[EVP_MAX_MD_SIZE];
	unsigned int n = 0;
	jbyteArray bytes;
	jbyte *in;
	int ok;
	if (input == NULL || (bytes = utf8_bytes(env, input)) == NULL)
		return NULL;
	in = (*env)->GetByteArrayElements(env, bytes, NULL);
	ok = EVP_Digest(in, (*env)->GetArrayLength(env, bytes), d, &n, EVP_md5(), NULL);
	(*env)->ReleaseByteArrayElements(env, bytes, in, JNI_ABORT);
	return ok ? to_hex(env, d, n) : NULL;
}

JNIEXPORT jstring JNICALL Java_jalrotra_remword_NativeCrypt_md5WithKey(JNIEnv *env, jclass c, jstring input) {
	unsigned char d[EVP_MAX_MD_SIZE];
	size_t n = 0;
	jbyteArray bytes;
	jbyte *in;
	unsigned char *ok;
	if (input == NULL || (bytes = utf8_bytes(env, input)) == NULL)
		return NULL;
	in = (*env)->GetByteArrayElements(env, bytes, NULL);
	ok = EVP_Q_mac(NULL, "HMAC", NULL, "MD5", NULL, K, sizeof K,
			(unsigned char *) in, (*env)->GetArrayLength(env, bytes), d, sizeof d, &n);
	(*env)->ReleaseByteArrayElements(env, bytes, in, JNI_ABORT);
	return ok ? to_hex(env, d, (unsigned int) n) : NULL;
}

JNIEXPORT jstring JNICALL Java_jalrotra_remword_NativeCrypt_base64Encode(JNIEnv *env, jclass c, jbyteArray input) {
	jsize len;
	jbyte *in;
	char *out;
	jstring result;
	if (input == NULL)
		return NULL;
	len = (*env)->GetArrayLength(env, input);
	out = malloc(4 * ((len + 2) / 3) + 1);
	if (out == NULL)
		return NULL;
	in = (*env)->GetByteArrayElements(env, input, NULL);
	EVP_EncodeBlock((unsigned char *) out, (unsigned char *) in, len);
	(*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
	result = (*env)->NewStringUTF(env, out);
	free(out);
	return result;
}

/* Standard Base64 (padded); returns null when the text is not Base64. */
JNIEXPORT jbyteArray JNICALL Java_jalrotra_remword_NativeCrypt_base64Decode(JNIEnv *env, jclass c, jstring input) {
	const char *s;
	int len, n, pad = 0;
	unsigned char *out;
	jbyteArray result = NULL;
	if (input == NULL)
		return NULL;
	s = (*env)->GetStringUTFChars(env, input, NULL);
	len = strlen(s);
	out = malloc(len / 4 * 3 + 3);
	if (len > 0 && s[len - 1] == '=')
		pad = (len > 1 && s[len - 2] == '=') ? 2 : 1;
	n = (len % 4 == 0 && out) ? EVP_DecodeBlock(out, (const unsigned char *) s, len) : -1;
	if (n >= pad) {
		result = (*env)->NewByteArray(env, n - pad);
		if (result)
			(*env)->SetByteArrayRegion(env, result, 0, n - pad, (jbyte *) out);
	}
	free(out);
	(*env)->ReleaseStringUTFChars(env, input, s);
	return result;
}
