/*
 * Stand-in for libnekohook, the native library that patches the running game for the menu.
 * Neither the game nor its engine can be had here, so this library keeps each hack's on/off
 * state and reports every setting that the menu sends on standard error (standard out is
 * surefire's channel).
 * It exports only the natives that com.belrinia.modmenu.FloatingModMenuService declares.
 */
#include <jni.h>
#include <stdio.h>

#define FN(name) Java_com_belrinia_modmenu_FloatingModMenuService_##name

/* A 48 x 48 PNG: a filled orange circle on a transparent ground. */
static const char ICON[] =
    "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAAlElEQVR42u3aQQ6AIAxEUe4f74wnMKIF2hl+E/f/7bS1NcZo+tX6yCMZXQ4TDU+DzA7fClkdvwyxK3wJJCt+CiI7PoyQBlSJ/4WoFv8ZIQ2oGj+MkAZUj39FAMgEqMQ/IgAAAAAAAABpAO9CAA75JvD/pGQrwW7IcDt37nJXfr1uceCwODHZHPkszqw2h26bXw2Y4NzwqSiS7uykLwAAAABJRU5ErkJggg==";

static jboolean hack_on[256];

JNIEXPORT jstring JNICALL FN(Icon)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, ICON);
}

JNIEXPORT jstring JNICALL FN(Title)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "Neko Menu");
}

JNIEXPORT void JNICALL FN(hacks)(JNIEnv *env, jobject self, jint id, jboolean on) {
    if (id < 0 || id >= 256 || hack_on[id] == on) return;
    hack_on[id] = on;
    fprintf(stderr, "nekohook: hack %d %s\n", id, on ? "on" : "off");
}

JNIEXPORT void JNICALL FN(SpeedHack)(JNIEnv *env, jobject self, jfloat auxX, jfloat auxY, jfloat space, jfloat s) {
    fprintf(stderr, "nekohook: SpeedHack %g %g %g %g\n", auxX, auxY, space, s);
}

JNIEXPORT void JNICALL FN(TimeScale)(JNIEnv *env, jobject self, jfloat scale) {
    fprintf(stderr, "nekohook: TimeScale %g\n", scale);
}

static void scale(const char *who, float x, float y, float z) {
    fprintf(stderr, "nekohook: %s %g %g %g\n", who, x, y, z);
}

JNIEXPORT void JNICALL FN(PlayerScale)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z) {
    scale("PlayerScale", x, y, z);
}

JNIEXPORT void JNICALL FN(GrannyScale)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z) {
    scale("GrannyScale", x, y, z);
}

JNIEXPORT void JNICALL FN(GrandpaScale)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z) {
    scale("GrandpaScale", x, y, z);
}

JNIEXPORT void JNICALL FN(BabyScale)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z) {
    scale("BabyScale", x, y, z);
}
