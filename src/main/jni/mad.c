/*
 * libmad (the JNI side): jalrotra.remword.ReadyPlayThread2.decodeMp3 on Debian's libmad.
 * Decodes the whole MP3 buffer, calls back onPCMDataHead(channels, samplerate, 16) once,
 * then onPCMDataArrive(pcm, len) with each frame's interleaved 16-bit little-endian PCM.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <mad.h>

static short to_short(mad_fixed_t s) {
	s += 1L << (MAD_F_FRACBITS - 16);
	if (s >= MAD_F_ONE)
		s = MAD_F_ONE - 1;
	else if (s < -MAD_F_ONE)
		s = -MAD_F_ONE;
	return (short) (s >> (MAD_F_FRACBITS + 1 - 16));
}

/* Returns the number of frames decoded, or -1 when a callback threw. */
JNIEXPORT jint JNICALL Java_jalrotra_remword_ReadyPlayThread2_decodeMp3(JNIEnv *env, jobject thiz, jbyteArray mp3) {
	struct mad_stream stream;
	struct mad_frame frame;
	struct mad_synth synth;
	unsigned char pcm[1152 * 2 * 2];
	unsigned char *data;
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jmethodID head = (*env)->GetMethodID(env, cls, "onPCMDataHead", "(III)V");
	jmethodID arrive = (*env)->GetMethodID(env, cls, "onPCMDataArrive", "([BI)V");
	jsize len;
	jint frames = 0;

	if (mp3 == NULL || head == NULL || arrive == NULL)
		return -1;
	len = (*env)->GetArrayLength(env, mp3);
	/* libmad needs MAD_BUFFER_GUARD zero bytes after the data to decode the last frame. */
	data = calloc(len + MAD_BUFFER_GUARD, 1);
	if (data == NULL)
		return -1;
	(*env)->GetByteArrayRegion(env, mp3, 0, len, (jbyte *) data);

	mad_stream_init(&stream);
	mad_frame_init(&frame);
	mad_synth_init(&synth);
	mad_stream_buffer(&stream, data, len + MAD_BUFFER_GUARD);

	for (;;) {
		unsigned int ch, i, n = 0, nch;
		jbyteArray chunk;
		if (mad_frame_decode(&frame, &stream) == -1) {
			if (MAD_RECOVERABLE(stream.error))
				continue;
			break;
		}
		nch = MAD_NCHANNELS(&frame.header);
		if (frames++ == 0) {
			(*env)->CallVoidMethod(env, thiz, head, (jint) nch, (jint) frame.header.samplerate, 16);
			if ((*env)->ExceptionCheck(env)) {
				frames = -1;
				break;
			}
		}
		mad_synth_frame(&synth, &frame);
		for (i = 0; i < synth.pcm.length; i++) {
			for (ch = 0; ch < nch; ch++) {
				short s = to_short(synth.pcm.samples[ch][i]);
				pcm[n++] = s & 0xff;
				pcm[n++] = (s >> 8) & 0xff;
			}
		}
		chunk = (*env)->NewByteArray(env, n);
		if (chunk == NULL) {
			frames = -1;
			break;
		}
		(*env)->SetByteArrayRegion(env, chunk, 0, n, (jbyte *) pcm);
		(*env)->CallVoidMethod(env, thiz, arrive, chunk, (jint) n);
		(*env)->DeleteLocalRef(env, chunk);
		if ((*env)->ExceptionCheck(env)) {
			frames = -1;
			break;
		}
	}

	mad_synth_finish(&synth);
	mad_frame_finish(&frame);
	mad_stream_finish(&stream);
	free(data);
	return frames;
}
