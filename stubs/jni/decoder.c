/*
 * Stand-in for the native speech engine libDecode.so that com.eltanix.jni.DecoderJni loads: a plain
 * stand-in, it recognises nothing. It takes the audio the SDK feeds it and reports the engine states
 * the SDK and the app read; the "recognised" text is a setting that stands for what was said: a line
 * "said=<text>" in the conf file given at create, else the environment variable VELBENOR_SAID, else "".
 *
 * States (DecoderJni.onResultCallback(state, text, sessionId, textBytes, textBytes[])):
 *   create: 1 init ok, or 160 authorisation failed when a credential is empty;  start: 3;
 *   an utterance ends after UTTERANCE_BYTES of audio or at stop: 9 (real-time result on) then
 *   6 final text, then 240 session finish, on which the SDK stops recording (the recorder then
 *   reports 259 and the SDK calls stop, which finds the utterance done); stop with no audio: 99.
 * Every callback runs on the calling thread with the JNIEnv it was given; no native threads.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define UTTERANCE_BYTES (16000 * 2 * 3) /* 3 s of 16 kHz 16-bit mono */

static char *conf;
static int created, realtime, session;
static volatile int running;
static long bytes;

/* Calls back into Java; returns nonzero when the callback left an exception pending. */
static int report(JNIEnv *env, jobject self, int state, const char *msg) {
    jmethodID cb = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self),
                                       "onResultCallback", "(ILjava/lang/String;II[B)V");
    jsize n = (jsize) strlen(msg);
    jbyteArray data = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, data, 0, n, (const jbyte *) msg);
    (*env)->CallVoidMethod(env, self, cb, state, (*env)->NewStringUTF(env, msg), session, n, data);
    return (*env)->ExceptionCheck(env);
}

/* What was said, read anew for each utterance; the caller frees it. */
static char *said(void) {
    char *line = NULL;
    size_t cap = 0;
    FILE *f = conf ? fopen(conf, "r") : NULL;
    if (f) {
        while (getline(&line, &cap, f) >= 0) {
            if (strncmp(line, "said=", 5) == 0) {
                fclose(f);
                line[strcspn(line, "\r\n")] = 0;
                memmove(line, line + 5, strlen(line + 5) + 1);
                return line;
            }
        }
        fclose(f);
    }
    free(line);
    const char *env = getenv("VELBENOR_SAID");
    return strdup(env ? env : "");
}

/* Ends the running utterance once, whichever of processData and stop gets here first. */
static void finish(JNIEnv *env, jobject self) {
    if (!__sync_bool_compare_and_swap(&running, 1, 0)) return;
    if (bytes == 0) {
        report(env, self, 99, "no speech input");
        return;
    }
    char *text = said();
    if (!(realtime && report(env, self, 9, text)) && !report(env, self, 6, text))
        report(env, self, 240, "session finish");
    free(text);
}

static int empty(JNIEnv *env, jstring s) {
    return s == NULL || (*env)->GetStringLength(env, s) == 0;
}

JNIEXPORT jlong JNICALL Java_com_eltanix_jni_DecoderJni_createAibsEngineAuthorized(
        JNIEnv *env, jobject self, jstring path, jstring mode, jstring id, jstring key, jstring secret) {
    if (empty(env, id) || empty(env, key) || empty(env, secret)) {
        report(env, self, 160, "authorization failed");
        return -1;
    }
    if (path) {
        const char *p = (*env)->GetStringUTFChars(env, path, NULL);
        free(conf);
        conf = strdup(p);
        (*env)->ReleaseStringUTFChars(env, path, p);
    }
    created = 1;
    report(env, self, 1, "init success");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eltanix_jni_DecoderJni_setEngineWorkMode(JNIEnv *env, jobject self, jint mode) {
    return mode >= 0 && mode <= 6 ? 0 : -1; /* AIBSEngineWorkMode codes */
}

JNIEXPORT jint JNICALL Java_com_eltanix_jni_DecoderJni_setAibsEngineIntParam(JNIEnv *env, jobject self, jint type, jint val) {
    if (type == 0x05) realtime = val != 0; /* ENGINE_PARAM_SR_REAL_TIME_RESULT */
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eltanix_jni_DecoderJni_startAibsEngine(JNIEnv *env, jobject self) {
    if (!created) return -1;
    bytes = 0;
    session++;
    running = 1;
    report(env, self, 3, "start success");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eltanix_jni_DecoderJni_processData(JNIEnv *env, jobject self, jbyteArray audio, jint len) {
    if (!created || audio == NULL) return -1;
    if (running) {
        jsize n = (*env)->GetArrayLength(env, audio);
        if (len > n) len = n;
        if (len > 0) bytes += len;
        if (bytes >= UTTERANCE_BYTES) finish(env, self);
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eltanix_jni_DecoderJni_stopAibsEngine(JNIEnv *env, jobject self) {
    if (!created) return -1;
    finish(env, self);
    return 0;
}
