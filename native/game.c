/*
 * Stand-in for the game's native half (the Cocos2d-x C++ side, libgame.so): it answers every
 * `native` method that the engine's Java classes declare and records each call as
 * "Class.method(args)"; Cocos2dxActivity.nativeCallLog() returns the record.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>

#define MAX_CALLS 1024
#define MAX_CALL_LEN 512

static char calls[MAX_CALLS][MAX_CALL_LEN];
static int call_count = 0;
static pthread_mutex_t calls_lock = PTHREAD_MUTEX_INITIALIZER;

static void record(const char *format, ...)
{
    va_list args;
    pthread_mutex_lock(&calls_lock);
    if (call_count < MAX_CALLS) {
        va_start(args, format);
        vsnprintf(calls[call_count], MAX_CALL_LEN, format, args);
        va_end(args);
        call_count++;
    }
    pthread_mutex_unlock(&calls_lock);
}

static void record_string(JNIEnv *env, const char *method, jstring value)
{
    const char *text = value == NULL ? NULL : (*env)->GetStringUTFChars(env, value, NULL);
    record("%s(%s)", method, text == NULL ? "null" : text);
    if (text != NULL) {
        (*env)->ReleaseStringUTFChars(env, value, text);
    }
}

static void record_bytes(JNIEnv *env, const char *method, jbyteArray value, jint status)
{
    char text[MAX_CALL_LEN];
    jsize length = value == NULL ? 0 : (*env)->GetArrayLength(env, value);
    if (length > MAX_CALL_LEN - 1) {
        length = MAX_CALL_LEN - 1;
    }
    if (length > 0) {
        (*env)->GetByteArrayRegion(env, value, 0, length, (jbyte *) text);
    }
    text[length] = '\0';
    record("%s(%s,%d)", method, text, (int) status);
}

/* org.cocos2dx.lib.Cocos2dxActivity */

JNIEXPORT jobjectArray JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeCallLog(JNIEnv *env, jclass clazz)
{
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jobjectArray result;
    int i;
    pthread_mutex_lock(&calls_lock);
    result = (*env)->NewObjectArray(env, call_count, string_class, NULL);
    for (i = 0; i < call_count; i++) {
        jstring entry = (*env)->NewStringUTF(env, calls[i]);
        (*env)->SetObjectArrayElement(env, result, i, entry);
        (*env)->DeleteLocalRef(env, entry);
    }
    pthread_mutex_unlock(&calls_lock);
    return result;
}

/* org.zaltador.publish.PublishActivity */

JNIEXPORT void JNICALL Java_org_zaltador_publish_PublishActivity_nativeBtnBack(JNIEnv *env, jclass clazz)
{
    record("PublishActivity.nativeBtnBack()");
}

JNIEXPORT void JNICALL Java_org_zaltador_publish_PublishActivity_nativeExit(JNIEnv *env, jclass clazz)
{
    record("PublishActivity.nativeExit()");
}

/* org.zaltador.foundation.BJMFoundationHelpler */

JNIEXPORT void JNICALL Java_org_zaltador_foundation_BJMFoundationHelpler_nativeSetStartupUrl(JNIEnv *env, jclass clazz, jstring url)
{
    record_string(env, "BJMFoundationHelpler.nativeSetStartupUrl", url);
}

JNIEXPORT void JNICALL Java_org_zaltador_foundation_BJMFoundationHelpler_nativeHeadsetChanged(JNIEnv *env, jclass clazz, jboolean plugged)
{
    record("BJMFoundationHelpler.nativeHeadsetChanged(%s)", plugged ? "true" : "false");
}

JNIEXPORT void JNICALL Java_org_zaltador_foundation_BJMFoundationHelpler_nativeAudioRecordPermission(JNIEnv *env, jclass clazz, jboolean granted)
{
    record("BJMFoundationHelpler.nativeAudioRecordPermission(%s)", granted ? "true" : "false");
}

JNIEXPORT void JNICALL Java_org_zaltador_foundation_BJMFoundationHelpler_nativeSdkSplashFinished(JNIEnv *env, jclass clazz)
{
    record("BJMFoundationHelpler.nativeSdkSplashFinished()");
}

JNIEXPORT void JNICALL Java_org_zaltador_foundation_BJMFoundationHelpler_nativeScreenCapture(JNIEnv *env, jclass clazz, jboolean success)
{
    record("BJMFoundationHelpler.nativeScreenCapture(%s)", success ? "true" : "false");
}

/* org.zaltador.gui.BJMSystemDialogHelpler */

JNIEXPORT void JNICALL Java_org_zaltador_gui_BJMSystemDialogHelpler_nativeButtonClick(JNIEnv *env, jclass clazz, jint button)
{
    record("BJMSystemDialogHelpler.nativeButtonClick(%d)", (int) button);
}

/* org.zaltador.gui.BJMSystemEditBoxHelper */

JNIEXPORT void JNICALL Java_org_zaltador_gui_BJMSystemEditBoxHelper_nativeSetEditBoxResult(JNIEnv *env, jclass clazz, jbyteArray text, jint status)
{
    record_bytes(env, "BJMSystemEditBoxHelper.nativeSetEditBoxResult", text, status);
}

JNIEXPORT void JNICALL Java_org_zaltador_gui_BJMSystemEditBoxHelper_nativeNotifyEditBoxChanged(JNIEnv *env, jclass clazz, jbyteArray text, jint status)
{
    record_bytes(env, "BJMSystemEditBoxHelper.nativeNotifyEditBoxChanged", text, status);
}

JNIEXPORT void JNICALL Java_org_zaltador_gui_BJMSystemEditBoxHelper_nativeNotifyKeyboardMoved(JNIEnv *env, jclass clazz, jint height, jfloat duration)
{
    record("BJMSystemEditBoxHelper.nativeNotifyKeyboardMoved(%d,%g)", (int) height, (double) duration);
}

JNIEXPORT void JNICALL Java_org_zaltador_gui_BJMSystemEditBoxHelper_nativeDismissEditBox(JNIEnv *env, jclass clazz)
{
    record("BJMSystemEditBoxHelper.nativeDismissEditBox()");
}

/* org.zaltador.gui.BJMSystemImageSelectorHelpler */

JNIEXPORT void JNICALL Java_org_zaltador_gui_BJMSystemImageSelectorHelpler_nativeImageSelected(JNIEnv *env, jclass clazz, jboolean success)
{
    record("BJMSystemImageSelectorHelpler.nativeImageSelected(%s)", success ? "true" : "false");
}

/* The game keeps the picture at the size it was decoded at. */
JNIEXPORT jintArray JNICALL Java_org_zaltador_gui_BJMSystemImageSelectorHelpler_nativeQueryImageScaleSize(JNIEnv *env, jclass clazz, jint width, jint height)
{
    jint size[2];
    jintArray result = (*env)->NewIntArray(env, 2);
    size[0] = width;
    size[1] = height;
    (*env)->SetIntArrayRegion(env, result, 0, 2, size);
    record("BJMSystemImageSelectorHelpler.nativeQueryImageScaleSize(%d,%d)", (int) width, (int) height);
    return result;
}

/* org.zaltador.gui.BJMWebHelpler */

JNIEXPORT void JNICALL Java_org_zaltador_gui_BJMWebHelpler_nativeWebViewClosed(JNIEnv *env, jclass clazz, jstring url)
{
    record_string(env, "BJMWebHelpler.nativeWebViewClosed", url);
}

/* org.zaltador.gui.BJMQRCodeHelpler */

JNIEXPORT void JNICALL Java_org_zaltador_gui_BJMQRCodeHelpler_nativeQRCodeScanned(JNIEnv *env, jclass clazz, jstring text)
{
    record_string(env, "BJMQRCodeHelpler.nativeQRCodeScanned", text);
}

/* org.zaltador.gui.BJMDatePickerHelpler */

JNIEXPORT void JNICALL Java_org_zaltador_gui_BJMDatePickerHelpler_nativeDatePicked(JNIEnv *env, jclass clazz, jint year, jint month, jint day)
{
    record("BJMDatePickerHelpler.nativeDatePicked(%d,%d,%d)", (int) year, (int) month, (int) day);
}

JNIEXPORT void JNICALL Java_org_zaltador_gui_BJMDatePickerHelpler_nativeDatePickerCanceled(JNIEnv *env, jclass clazz)
{
    record("BJMDatePickerHelpler.nativeDatePickerCanceled()");
}
