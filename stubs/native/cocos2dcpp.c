/*
 * Stand-in for the game's native library cocos2dcpp (the game itself, C++ on the
 * cocos2d-x engine), which is not to be had here. Each of Bomb's natives that the Java
 * side calls prints one line through Java's System.out that names the call and its argument.
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *line) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jclass printStream = (*env)->GetObjectClass(env, out);
	jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_lanvinex_bang_Bomb_OnSharedOver(JNIEnv *env, jclass cls, jint shareTarget) {
	char line[64];
	snprintf(line, sizeof line, "cocos2dcpp: OnSharedOver(%d)", (int) shareTarget);
	say(env, line);
}

JNIEXPORT void JNICALL Java_com_lanvinex_bang_Bomb_getpay(JNIEnv *env, jclass cls, jint success) {
	char line[64];
	snprintf(line, sizeof line, "cocos2dcpp: getpay(%d)", (int) success);
	say(env, line);
}

JNIEXPORT void JNICALL Java_com_lanvinex_bang_Bomb_handleOnWindowFocusChanged(JNIEnv *env, jclass cls, jboolean hasFocus) {
	say(env, hasFocus ? "cocos2dcpp: handleOnWindowFocusChanged(true)" : "cocos2dcpp: handleOnWindowFocusChanged(false)");
}
