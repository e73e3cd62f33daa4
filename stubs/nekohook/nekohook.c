/*
 * Stand-in for libnekohook, the native library that patches the running game for the menu.
 * Neither the game nor its engine can be had here, so this library keeps the state that the
 * menu sends (each hack's on/off and the last values of the speed, time and scale settings)
 * and reports every change on standard error (standard out is surefire's channel).
 * It exports only the natives that com.belrinia.modmenu.FloatingModMenuService declares.
 */
#include <jni.h>
#include <stdio.h>

#define FN(name) Java_com_belrinia_modmenu_FloatingModMenuService_##name

/* A 48 x 48 PNG: a filled orange circle on a transparent ground. */
static const char ICON[] =
    "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAAlElEQVR42u3aQQ6AIAxEUe4f74wnMKIF2hl+E/f/7bS1NcZo+tX6yCMZXQ4TDU+DzA7fClkdvwyxK3wJJCt+CiI7PoyQBlSJ/4WoFv8ZIQ2oGj+MkAZUj39FAMgEqMQ/IgAAAAAAAABpAO9CAA75JvD/pGQrwW7IcDt37nJXfr1uceCwODHZHPkszqw2h26bXw2Y4NzwqSiS7uykLwAAAABJRU5ErkJggg==";

static jboolean hack_on[256];
static float speed[4], time_scale = 1.0f;
static float player[3], granny[3], grandpa[3], baby[3];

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
    speed[0] = auxX; speed[1] = auxY; speed[2] = space; speed[3] = s;
    fprintf(stderr, "nekohook: SpeedHack %g %g %g %g\n", auxX, auxY, space, s);
}

JNIEXPORT void JNICALL FN(TimeScale)(JNIEnv *env, jobject self, jfloat scale) {
    time_scale = scale;
    fprintf(stderr, "nekohook: TimeScale %g\n", scale);
}

static void scale(const char *who, float *keep, float x, float y, float z) {
    keep[0] = x; keep[1] = y; keep[2] = z;
    fprintf(stderr, "nekohook: %s %g %g %g\n", who, x, y, z);
}

JNIEXPORT void JNICALL FN(PlayerScale)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z) {
    scale("PlayerScale", player, x, y, z);
}

JNIEXPORT void JNICALL FN(GrannyScale)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z) {
    scale("GrannyScale", granny, x, y, z);
}

JNIEXPORT void JNICALL FN(GrandpaScale)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z) {
    scale("GrandpaScale", grandpa, x, y, z);
}

JNIEXPORT void JNICALL FN(BabyScale)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z) {
    scale("BabyScale", baby, x, y, z);
}
