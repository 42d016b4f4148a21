/*
 * Stand-in for the native face engine libgarlevel_face (its trained models and code are not
 * here), built for the host so the JNI classes com.garlevel.face.FaceAr, FaceUtil and ImageUtil
 * load and run. It sees only the brightness of NV21 frames: a frame of fair light and enough
 * contrast counts as a face in the middle of the picture, and while an action is asked for, a
 * clear change from the previous frame counts as the action done. It finds no face in still
 * images and saves no files.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

#define GX 16
#define GY 12

static int action;          /* FaceAr.LLFaceARDetector* code, 0 none */
static int had_face;
static int has_prev;
static int prev[GX * GY];

/* Mean brightness of each grid cell of the luma plane. */
static void grid(const unsigned char *y, int w, int h, int *out) {
    for (int gy = 0; gy < GY; gy++) {
        for (int gx = 0; gx < GX; gx++) {
            long sum = 0;
            int n = 0;
            for (int r = gy * h / GY; r < (gy + 1) * h / GY; r += 2) {
                for (int c = gx * w / GX; c < (gx + 1) * w / GX; c += 2, n++) sum += y[r * w + c];
            }
            out[gy * GX + gx] = n ? (int) (sum / n) : 0;
        }
    }
}

JNIEXPORT void JNICALL Java_com_garlevel_face_FaceAr_init(JNIEnv *env, jobject self, jstring dir) {
    action = 0;
    had_face = 0;
    has_prev = 0;
}

JNIEXPORT void JNICALL Java_com_garlevel_face_FaceAr_nRelease(JNIEnv *env, jobject self) {
    action = 0;
    has_prev = 0;
}

JNIEXPORT void JNICALL Java_com_garlevel_face_FaceAr_setType(JNIEnv *env, jobject self, jint type) {
    action = type;
    has_prev = 0;
}

JNIEXPORT void JNICALL Java_com_garlevel_face_FaceAr_saveVideo(JNIEnv *env, jobject self, jstring path) {
}

/* 1 when the asked-for action is seen, 0 otherwise; fills info as the engine would. */
JNIEXPORT jint JNICALL Java_com_garlevel_face_FaceAr_faceDet(JNIEnv *env, jobject self, jbyteArray data,
        jint w, jint h, jobject info, jboolean draw) {
    int cells[GX * GY];
    jbyte *y = (*env)->GetByteArrayElements(env, data, NULL);
    grid((const unsigned char *) y, w, h, cells);
    (*env)->ReleaseByteArrayElements(env, data, y, JNI_ABORT);
    double mean = 0, var = 0, moved = 0;
    for (int i = 0; i < GX * GY; i++) mean += cells[i];
    mean /= GX * GY;
    for (int i = 0; i < GX * GY; i++) {
        var += (cells[i] - mean) * (cells[i] - mean);
        moved += abs(cells[i] - prev[i]);
    }
    moved /= GX * GY;
    int face = mean >= 40 && mean <= 220 && sqrt(var / (GX * GY)) >= 12;
    int size = (w < h ? w : h) * 5 / 12;
    jclass c = (*env)->GetObjectClass(env, info);
    (*env)->SetBooleanField(env, info, (*env)->GetFieldID(env, c, "hasFace", "Z"), face);
    (*env)->SetBooleanField(env, info, (*env)->GetFieldID(env, c, "isFaceToScreen", "Z"), face);
    (*env)->SetBooleanField(env, info, (*env)->GetFieldID(env, c, "isHorizontalCenter", "Z"), face);
    (*env)->SetBooleanField(env, info, (*env)->GetFieldID(env, c, "isVerticalCenter", "Z"), face);
    /* face box in the upright picture, which is h wide and w high */
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "faceSize", "I"), face ? size : 0);
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "faceX", "I"), face ? (h - size) / 2 : 0);
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "faceY", "I"), face ? (w - size) / 2 : 0);
    int done = face && action > 0 && has_prev && moved >= 10;
    memcpy(prev, cells, sizeof prev);
    has_prev = 1;
    if (had_face && !face) {
        jmethodID lose = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "onLoseFace", "()V");
        (*env)->CallVoidMethod(env, self, lose);
    }
    had_face = face;
    return done;
}

JNIEXPORT jboolean JNICALL Java_com_garlevel_face_FaceUtil_init(JNIEnv *env, jclass cls, jstring path) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_garlevel_face_FaceUtil_findFaceInBitmap(JNIEnv *env, jclass cls, jobject bitmap,
        jint angle, jintArray rect) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_garlevel_face_FaceUtil_findFaceInByte(JNIEnv *env, jclass cls, jbyteArray data,
        jint h, jint w, jint angle, jintArray rect) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_garlevel_face_FaceUtil_release(JNIEnv *env, jclass cls) {
}

JNIEXPORT jobject JNICALL Java_com_garlevel_face_FaceUtil_findFaceInBitmap1(JNIEnv *env, jclass cls, jobject bitmap,
        jint angle, jobject config) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_garlevel_face_ImageUtil_saveImageByRoi(JNIEnv *env, jclass cls, jstring path,
        jbyteArray data, jint w, jint h, jint x, jint y, jint rw, jint rh, jfloat scale, jint camera) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_garlevel_face_ImageUtil_saveBitmap(JNIEnv *env, jclass cls, jstring path, jobject bitmap) {
    return JNI_FALSE;
}

/*
 * Crops the region (in the upright picture, h wide and w high; the front camera's is mirrored)
 * into a grey bitmap. Its score is the region's brightness spread; below minScore it fails.
 */
JNIEXPORT jboolean JNICALL Java_com_garlevel_face_ImageUtil_byte2BitmapByCheck(JNIEnv *env, jclass cls, jobject out,
        jbyteArray data, jint w, jint h, jint rx, jint ry, jint rw, jint rh, jfloat minScore, jobject config, jint direction) {
    if (rw <= 0 || rh <= 0 || rx < 0 || ry < 0 || rx + rw > h || ry + rh > w) return JNI_FALSE;
    jint *px = malloc(sizeof(jint) * rw * rh);
    jbyte *y = (*env)->GetByteArrayElements(env, data, NULL);
    double sum = 0, sq = 0;
    for (int j = 0; j < rh; j++) {
        for (int i = 0; i < rw; i++) {
            int ux = rx + i, uy = ry + j;
            int l = ((unsigned char *) y)[(direction < 0 ? ux : h - 1 - ux) * w + uy];
            px[j * rw + i] = (jint) (0xff000000u | l << 16 | l << 8 | l);
            sum += l;
            sq += (double) l * l;
        }
    }
    (*env)->ReleaseByteArrayElements(env, data, y, JNI_ABORT);
    double n = (double) rw * rh, m = sum / n;
    float score = (float) sqrt(sq / n - m * m);
    jclass lc = (*env)->GetObjectClass(env, out);
    if (score < minScore) {
        free(px);
        (*env)->SetFloatField(env, out, (*env)->GetFieldID(env, lc, "score", "F"), 0);
        return JNI_FALSE;
    }
    jintArray colors = (*env)->NewIntArray(env, rw * rh);
    (*env)->SetIntArrayRegion(env, colors, 0, rw * rh, px);
    free(px);
    jclass bc = (*env)->FindClass(env, "android/graphics/Bitmap");
    jmethodID create = (*env)->GetStaticMethodID(env, bc, "createBitmap",
            "([IIILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;");
    jobject bmp = (*env)->CallStaticObjectMethod(env, bc, create, colors, rw, rh, config);
    if ((*env)->ExceptionCheck(env)) return JNI_FALSE;
    (*env)->SetObjectField(env, out, (*env)->GetFieldID(env, lc, "bitmap", "Landroid/graphics/Bitmap;"), bmp);
    (*env)->SetFloatField(env, out, (*env)->GetFieldID(env, lc, "score", "F"), score);
    return JNI_TRUE;
}
