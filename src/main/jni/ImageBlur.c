/*
 * Native side of manipulation/blurbehind/jni/ImageBlur: a box blur over ARGB pixels, each channel
 * (A, R, G, B) blurred on its own. A horizontal pass is followed by a vertical pass; each averages
 * the 2r+1 pixels around a pixel, repeating the edge pixel where the window runs past the image.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

static int clamp(int i, int len) {
    return i < 0 ? 0 : (i >= len ? len - 1 : i);
}

static void add(long long sum[4], jint pixel, int sign) {
    uint32_t p = (uint32_t) pixel;
    sum[0] += sign * (long long) (p >> 24 & 0xff);
    sum[1] += sign * (long long) (p >> 16 & 0xff);
    sum[2] += sign * (long long) (p >> 8 & 0xff);
    sum[3] += sign * (long long) (p & 0xff);
}

/*
 * One pass over count lines of len pixels. Pixels of a line are step apart and lines start
 * line_step apart, so the same code runs along rows and along columns.
 */
static void box_pass(const jint *src, jint *dst, int count, int len, int step, int line_step, int r) {
    long long div = 2LL * r + 1;
    for (int l = 0; l < count; l++) {
        const jint *in = src + (long) l * line_step;
        jint *out = dst + (long) l * line_step;
        long long sum[4] = {0, 0, 0, 0};
        for (int k = -r; k <= r; k++) {
            add(sum, in[(long) clamp(k, len) * step], 1);
        }
        for (int i = 0; i < len; i++) {
            out[(long) i * step] = (jint) ((uint32_t) (sum[0] / div) << 24 | (uint32_t) (sum[1] / div) << 16
                                           | (uint32_t) (sum[2] / div) << 8 | (uint32_t) (sum[3] / div));
            add(sum, in[(long) clamp(i + r + 1, len) * step], 1);
            add(sum, in[(long) clamp(i - r, len) * step], -1);
        }
    }
}

/* Blurs the w x h pixels in place; a radius below 1 leaves them as they are. */
static void blur(jint *pixels, int w, int h, int r) {
    if (r < 1 || w < 1 || h < 1) {
        return;
    }
    jint *tmp = malloc(sizeof(jint) * (size_t) w * (size_t) h);
    if (tmp == NULL) {
        return;
    }
    box_pass(pixels, tmp, h, w, 1, w, r);
    box_pass(tmp, pixels, w, h, w, 1, r);
    free(tmp);
}

JNIEXPORT void JNICALL
Java_teltano_newstand_com_chromplexnewstand_manipulation_blurbehind_jni_ImageBlur_blurIntArray(
        JNIEnv *env, jclass clazz, jintArray data, jint w, jint h, jint r) {
    jint *pixels = (*env)->GetIntArrayElements(env, data, NULL);
    blur(pixels, w, h, r);
    (*env)->ReleaseIntArrayElements(env, data, pixels, 0);
}

/* Reads the bitmap's pixels through its Java methods, blurs them and writes them back. */
JNIEXPORT void JNICALL
Java_teltano_newstand_com_chromplexnewstand_manipulation_blurbehind_jni_ImageBlur_blurBitMap(
        JNIEnv *env, jclass clazz, jobject bitmap, jint r) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jint w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    jint h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    jintArray data = (*env)->NewIntArray(env, w * h);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
                           data, 0, w, 0, 0, w, h);
    Java_teltano_newstand_com_chromplexnewstand_manipulation_blurbehind_jni_ImageBlur_blurIntArray(
            env, clazz, data, w, h, r);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V"),
                           data, 0, w, 0, 0, w, h);
    (*env)->DeleteLocalRef(env, data);
}
