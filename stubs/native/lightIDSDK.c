/* Stand-in for the light-ID SDK's native decoder (liblightIDSDK): finds bright tags in the Y plane and reads their codes. */
/*
 * Config files (what _lidAlgInit accepts; key 0 TYPE, 1 LABEL, 2 MODEL): plain text, one `key=value`
 * a line, `#` starts a comment line, unknown keys are ignored. A file is usable (returns 0) when it is
 * text and has the required keys of its kind (marked *); otherwise 1 (empty), 2 (not key=value text),
 * 3 (required key missing or out of range), -1 (unknown kind).
 *   TYPE : width* height* iso* exposure* (ns) focus (dioptres) fov (horizontal degrees, default 60)
 *   LABEL: bits* (code bits per tag, 1..256, default 16) sizes (tag widths in mm, comma list, default 200)
 *   MODEL: threshold* (bright level 1..254, default 200) min_area (pixels, default 12)
 *
 * Tag (what detection finds): a rectangle of bright pixels (Y > threshold) on a darker ground, (bits+2)
 * cells wide and 3 cells high. The top and bottom cell rows are all bright; in the middle row, cell 0
 * and cell bits+1 are bright guards and cells 1..bits carry the code, left to right in image columns:
 * bright = 1, dark = 0. Each cell must be at least 2 pixels wide to be read. The bits are packed into
 * ceil(bits/32) ints: int j holds bits 32j..32j+31 in reading order, first bit most significant, so
 * the last int holds the remainder right-aligned (bits=16, "1000000000000101" -> buf {32773}).
 *
 * Results (BaseQuicmoInfo, fields set by name): qcmPosX/qcmPosY = tag centre in the upright frame
 * (the image turned 90 degrees clockwise, as a back camera is mounted): X = imageHeight - centreRow,
 * Y = centreColumn; Width/Height = tag extent along those axes; backgroundWidth/Height = imageHeight/
 * imageWidth; buf = codes (null when unreadable); innerIndex = track id kept across frames while the tag
 * stands near its last place and its code (when read) stays the same; confidence
 * = (tag mean - ground mean) / 255; quicmo = buf[0] in local mode, else 0 (the server decodes);
 * coordinateInfoList = one QCMCoordinateInfo per LABEL size (lid_size_index = its position in
 * `sizes`): translation in mm in camera axes (x right, y down, z forward) from a pinhole model with
 * focal length (imageWidth/2)/tan(fov/2), rotation vector zero (tag facing the camera),
 * position_in_world = camera relative to the tag = -translation; distance = |translation| of size 0.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define QCAP 4
#define MAX_TAGS 8
#define MAX_TRACKS 16
#define MAX_SIZES 8
#define PKG "com/calmerel/lightidlib/"

typedef struct {
    int width, height, iso; long long exposure; float focus, fov;   /* TYPE  */
    int bits, nsizes; float sizes[MAX_SIZES];                       /* LABEL */
    int threshold, min_area;                                        /* MODEL */
} Config;
typedef struct { unsigned char *y; int w, h; long long ts; } Frame;
typedef struct { float cx, cy; int id, age; unsigned code; } Track;
typedef struct { int x0, y0, x1, y1, area; double sum; } Blob;
typedef struct { unsigned char *p; jlong len; jbyteArray arr; jbyte *elems; } View;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Config cfg;
static int cfg_mask, local_mode, log_level;
static Frame queue[QCAP];
static int q_head, q_count;
static Track tracks[MAX_TRACKS];
static int n_tracks, next_id = 1;

/* sqrt and tan without libm (the library links against libc only). */
static double root(double v) {
    double r = v > 1 ? v : 1;
    for (int i = 0; v > 0 && i < 40; i++) r = (r + v / r) / 2;
    return v > 0 ? r : 0;
}

static double tangent(double x) {
    double s = 0, c = 0, t = 1;   /* Taylor series of sin and cos; t = x^n / n! */
    for (int n = 0; n < 24; t *= x / ++n) {
        double term = (n / 2) % 2 ? -t : t;
        if (n % 2) s += term; else c += term;
    }
    return s / c;
}

static void defaults(Config *c) {
    memset(c, 0, sizeof *c);
    c->fov = 60.f; c->bits = 16; c->nsizes = 1; c->sizes[0] = 200.f; c->threshold = 200; c->min_area = 12;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    defaults(&cfg);
    return JNI_VERSION_1_6;
}

/* ---- config ---- */
static int parse_config(const char *buf, int len, int kind, Config *c) {
    char line[512];
    int seen = 0, i = 0;
    if (len <= 0) return 1;
    if (memchr(buf, 0, len)) return 2;
    if (kind == 1) c->nsizes = 0;
    while (i < len) {
        int n = 0;
        while (i < len && buf[i] != '\n') { if (n < (int) sizeof line - 1) line[n++] = buf[i]; i++; }
        i++;
        while (n > 0 && strchr(" \t\r", line[n - 1])) n--;
        line[n] = 0;
        char *k = line, *v;
        while (*k == ' ' || *k == '\t') k++;
        if (!*k || *k == '#') continue;
        if (!(v = strchr(k, '='))) return 2;
        for (char *e = v; e > k && (e[-1] == ' ' || e[-1] == '\t'); e--) e[-1] = 0;
        *v++ = 0;
        if (kind == 0) {
            if (!strcmp(k, "width")) { c->width = atoi(v); seen |= 1; }
            else if (!strcmp(k, "height")) { c->height = atoi(v); seen |= 2; }
            else if (!strcmp(k, "iso")) { c->iso = atoi(v); seen |= 4; }
            else if (!strcmp(k, "exposure")) { c->exposure = strtoll(v, NULL, 10); seen |= 8; }
            else if (!strcmp(k, "focus")) c->focus = strtof(v, NULL);
            else if (!strcmp(k, "fov")) c->fov = strtof(v, NULL);
        } else if (kind == 1) {
            if (!strcmp(k, "bits")) { c->bits = atoi(v); seen |= 1; }
            else if (!strcmp(k, "sizes")) {
                char *p = v, *e;
                for (c->nsizes = 0; c->nsizes < MAX_SIZES; p = e + (*e == ',')) {
                    float s = strtof(p, &e);
                    if (e == p || s <= 0) break;
                    c->sizes[c->nsizes++] = s;
                }
            }
        } else if (kind == 2) {
            if (!strcmp(k, "threshold")) { c->threshold = atoi(v); seen |= 1; }
            else if (!strcmp(k, "min_area")) c->min_area = atoi(v);
        } else return -1;
    }
    if (kind == 0) return seen == 15 && c->width > 0 && c->height > 0 && c->iso > 0 && c->exposure > 0
                          && c->fov > 0 && c->fov < 180 ? 0 : 3;
    if (kind == 1) {
        if (c->nsizes == 0) { c->nsizes = 1; c->sizes[0] = 200.f; }
        return seen == 1 && c->bits >= 1 && c->bits <= 256 ? 0 : 3;
    }
    if (kind == 2) return seen == 1 && c->threshold >= 1 && c->threshold <= 254 && c->min_area >= 1 ? 0 : 3;
    return -1;
}

JNIEXPORT jint JNICALL Java_com_calmerel_lightidlib_jni_JniUtil__1lidAlgInit(JNIEnv *env, jclass cls, jbyteArray data, jint len, jint key) {
    if (!data || key < 0 || key > 2) return -1;
    jsize n = (*env)->GetArrayLength(env, data);
    if (len > n || len < 0) len = n;
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    if (!b) return -1;
    pthread_mutex_lock(&lock);
    Config c = cfg;
    int ret = parse_config((const char *) b, len, key, &c);
    if (ret == 0) { cfg = c; cfg_mask |= 1 << key; }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    return ret;
}

JNIEXPORT jobject JNICALL Java_com_calmerel_lightidlib_jni_JniUtil__1getCameraParams(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    Config c = cfg;
    int have = cfg_mask & 1;
    pthread_mutex_unlock(&lock);
    if (!have) return NULL;
    jclass cc = (*env)->FindClass(env, PKG "jni/CameraConfig");
    if (!cc) return NULL;
    jobject o = (*env)->NewObject(env, cc, (*env)->GetMethodID(env, cc, "<init>", "()V"));
    (*env)->SetLongField(env, o, (*env)->GetFieldID(env, cc, "exposure", "J"), c.exposure);
    (*env)->SetFloatField(env, o, (*env)->GetFieldID(env, cc, "focus", "F"), c.focus);
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, cc, "iso", "I"), c.iso);
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, cc, "width", "I"), c.width);
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, cc, "height", "I"), c.height);
    return o;
}

JNIEXPORT void JNICALL Java_com_calmerel_lightidlib_jni_JniUtil__1detectByLocal(JNIEnv *env, jclass cls, jboolean on) { local_mode = on; }
JNIEXPORT void JNICALL Java_com_calmerel_lightidlib_jni_JniUtil__1setAlgLogLevel(JNIEnv *env, jclass cls, jint level) { log_level = level; }
JNIEXPORT jint JNICALL Java_com_calmerel_lightidlib_jni_JniUtil__1getBitMask(JNIEnv *env, jclass cls) { return cfg_mask; }

JNIEXPORT void JNICALL Java_com_calmerel_lightidlib_jni_JniUtil_releaseAlg(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    defaults(&cfg);
    cfg_mask = 0; n_tracks = 0;
    pthread_mutex_unlock(&lock);
}

/* ---- buffers and the frame queue ---- */
/* Calls an int- or boolean-returning no-argument java.nio.Buffer method; -1 if it threw. */
static jint buffer_int(JNIEnv *env, jobject buf, const char *name, const char *sig) {
    jclass bc = (*env)->FindClass(env, "java/nio/Buffer");
    jmethodID m = (*env)->GetMethodID(env, bc, name, sig);
    jint r = sig[2] == 'Z' ? (*env)->CallBooleanMethod(env, buf, m) : (*env)->CallIntMethod(env, buf, m);
    (*env)->DeleteLocalRef(env, bc);
    return (*env)->ExceptionCheck(env) ? -1 : r;
}

static int view_open(JNIEnv *env, jobject buf, View *v) {
    memset(v, 0, sizeof *v);
    if (!buf) return -1;
    jint pos = buffer_int(env, buf, "position", "()I"), lim = buffer_int(env, buf, "limit", "()I");
    if (pos < 0 || lim < pos) return -1;
    unsigned char *base = (*env)->GetDirectBufferAddress(env, buf);
    if (!base) { /* heap buffer: read its backing array */
        if (buffer_int(env, buf, "hasArray", "()Z") != 1) return -1;
        jint off = buffer_int(env, buf, "arrayOffset", "()I");
        jclass bc = (*env)->FindClass(env, "java/nio/Buffer");
        v->arr = (*env)->CallObjectMethod(env, buf, (*env)->GetMethodID(env, bc, "array", "()Ljava/lang/Object;"));
        if ((*env)->ExceptionCheck(env) || !v->arr || off < 0) return -1;
        if (!(v->elems = (*env)->GetByteArrayElements(env, v->arr, NULL))) return -1;
        base = (unsigned char *) v->elems + off;
    }
    v->p = base + pos;
    v->len = lim - pos;
    return 0;
}

static void view_close(JNIEnv *env, View *v) {
    if (v->elems) (*env)->ReleaseByteArrayElements(env, v->arr, v->elems, JNI_ABORT);
}

/* Row stride implied by a plane of len bytes holding h rows of w pixels (last row may be unpadded). */
static int stride_of(int w, int h, jlong len) {
    int s = h > 1 ? (int) ((len - w) / (h - 1)) : w;
    return s < w ? w : s;
}

static int fits(int w, int h, jlong len) {
    return w >= 8 && h >= 8 && (jlong) w * h <= len && len <= 2LL * w * h;
}

/* Copies the w x h pixels of a strided plane into a packed buffer (NULL if the plane is too short). */
static unsigned char *copy_plane(const unsigned char *p, jlong len, int w, int h) {
    int s = stride_of(w, h, len);
    if (w <= 0 || h <= 0 || (jlong) s * (h - 1) + w > len) return NULL;
    unsigned char *y = malloc((size_t) w * h);
    for (int r = 0; y && r < h; r++) memcpy(y + (size_t) r * w, p + (size_t) r * s, w);
    return y;
}

JNIEXPORT jint JNICALL Java_com_calmerel_lightidlib_jni_JniUtil__1pushImgQueue(JNIEnv *env, jclass cls, jint w, jint h, jlong ts,
                                                                              jobject yb, jobject ub, jobject vb) {
    View v;
    if (view_open(env, yb, &v)) { view_close(env, &v); return -1; }
    unsigned char *y = copy_plane(v.p, v.len, w, h);
    view_close(env, &v);
    if (!y) return -2;
    pthread_mutex_lock(&lock);
    if (q_count == QCAP) { free(queue[q_head].y); q_head = (q_head + 1) % QCAP; q_count--; }   /* drop the oldest */
    queue[(q_head + q_count++) % QCAP] = (Frame) {y, w, h, ts};
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_calmerel_lightidlib_jni_JniUtil_isImgQueueEmpty(JNIEnv *env, jclass cls) { return q_count == 0; }

JNIEXPORT void JNICALL Java_com_calmerel_lightidlib_jni_JniUtil__1clearImageQueue(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    for (; q_count > 0; q_count--, q_head = (q_head + 1) % QCAP) { free(queue[q_head].y); queue[q_head].y = NULL; }
    q_head = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_calmerel_lightidlib_jni_JniUtil_releaseImageQueue(JNIEnv *env, jclass cls) {
    Java_com_calmerel_lightidlib_jni_JniUtil__1clearImageQueue(env, cls);
}

/* ---- detection ---- */
static int find_blobs(const unsigned char *img, int w, int h, int thr, int min_area, Blob *out, double *bg) {
    int n = w * h, nb = 0;
    long long bgsum = 0, bgcnt = 0;
    unsigned char *seen = calloc(n, 1);
    int *stack = malloc(sizeof(int) * n);
    for (int i = 0; seen && stack && i < n; i++) {
        if (img[i] <= thr) { bgsum += img[i]; bgcnt++; continue; }
        if (seen[i]) continue;
        Blob b = {i % w, i / w, i % w, i / w, 0, 0};
        int sp = 0;
        stack[sp++] = i; seen[i] = 1;
        while (sp) {
            int p = stack[--sp], x = p % w, y = p / w, nbr[4] = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1,
                                                                 y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
            b.area++; b.sum += img[p];
            if (x < b.x0) b.x0 = x;
            if (x > b.x1) b.x1 = x;
            if (y < b.y0) b.y0 = y;
            if (y > b.y1) b.y1 = y;
            for (int k = 0; k < 4; k++)
                if (nbr[k] >= 0 && !seen[nbr[k]] && img[nbr[k]] > thr) { seen[nbr[k]] = 1; stack[sp++] = nbr[k]; }
        }
        if (b.area >= min_area && nb < MAX_TAGS) out[nb++] = b;
    }
    *bg = bgcnt ? (double) bgsum / bgcnt : 0;
    free(seen); free(stack);
    return nb;
}

/* Reads the code cells along the tag's middle row (encoding at the top); returns the int count, 0 if unreadable. */
static int read_code(const unsigned char *img, int w, const Blob *b, int bits, int thr, jint *out) {
    int cells = bits + 2, bw = b->x1 - b->x0 + 1, nints = (bits + 31) / 32;
    if (bw < 2 * cells || b->y1 - b->y0 + 1 < 3) return 0;
    const unsigned char *row = img + (size_t) ((b->y0 + b->y1) / 2) * w;
    memset(out, 0, sizeof(jint) * nints);
    for (int c = 0; c < cells; c++) {
        int a = b->x0 + (int) ((c + 0.25) * bw / cells), z = b->x0 + (int) ((c + 0.75) * bw / cells), s = 0;
        if (z <= a) z = a + 1;
        for (int x = a; x < z; x++) s += row[x];
        int bit = s > thr * (z - a);
        if (c == 0 || c == cells - 1) { if (!bit) return 0; continue; }
        out[(c - 1) / 32] = (jint) (((unsigned) out[(c - 1) / 32] << 1) | (unsigned) bit);
    }
    return nints;
}

/* code: a hash of the tag's codes, 0 when unreadable; a track whose code changes is a new track. */
static int track_id(float cx, float cy, float reach, unsigned code) {
    int best = -1;
    float bd = reach * reach;
    for (int i = 0; i < n_tracks; i++) {
        float dx = tracks[i].cx - cx, dy = tracks[i].cy - cy, d = dx * dx + dy * dy;
        int same = !code || !tracks[i].code || tracks[i].code == code;
        if (tracks[i].age > 0 && same && d < bd) { bd = d; best = i; }
    }
    if (best < 0) {
        if (n_tracks < MAX_TRACKS) best = n_tracks++;
        else for (int i = best = 0; i < n_tracks; i++) if (tracks[i].age > tracks[best].age) best = i;
        tracks[best].id = next_id++;
        tracks[best].code = 0;
    }
    if (code) tracks[best].code = code;
    tracks[best].cx = cx; tracks[best].cy = cy; tracks[best].age = 0;
    return tracks[best].id;
}

static void set_field(JNIEnv *env, jobject o, const char *name, const char *sig, jvalue v) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, sig);
    if (!f) return;   /* NoSuchFieldError stays pending for the caller */
    switch (sig[0]) {
        case 'F': (*env)->SetFloatField(env, o, f, v.f); break;
        case 'I': (*env)->SetIntField(env, o, f, v.i); break;
        case 'J': (*env)->SetLongField(env, o, f, v.j); break;
        case 'Z': (*env)->SetBooleanField(env, o, f, v.z); break;
        default: (*env)->SetObjectField(env, o, f, v.l);
    }
    (*env)->DeleteLocalRef(env, c);
}
#define SETF(o, n, x) set_field(env, o, n, "F", (jvalue) {.f = (x)})
#define SETI(o, n, x) set_field(env, o, n, "I", (jvalue) {.i = (x)})
#define SETJ(o, n, x) set_field(env, o, n, "J", (jvalue) {.j = (x)})
#define SETZ(o, n, x) set_field(env, o, n, "Z", (jvalue) {.z = (x)})
#define SETL(o, n, s, x) set_field(env, o, n, s, (jvalue) {.l = (x)})

static jobject new_object(JNIEnv *env, const char *cls) {
    jclass c = (*env)->FindClass(env, cls);
    jobject o = c ? (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V")) : NULL;
    if (c) (*env)->DeleteLocalRef(env, c);
    return o;
}

static jobject vec3(JNIEnv *env, float a, float b, float c) {
    jobject v = new_object(env, PKG "engine/QCMVector3");
    if (v) { SETF(v, "value1", a); SETF(v, "value2", b); SETF(v, "value3", c); }
    return v;
}

/* Finds the tags in a packed w x h Y plane and returns them as an ArrayList of BaseQuicmoInfo. */
static jobject detect(JNIEnv *env, const unsigned char *img, int w, int h) {
    jclass lc = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, lc, (*env)->GetMethodID(env, lc, "<init>", "()V"));
    jmethodID add = (*env)->GetMethodID(env, lc, "add", "(Ljava/lang/Object;)Z");
    if (!img || !list) return list;   /* empty list when there is no frame */
    Blob blobs[MAX_TAGS];
    double bg;
    jint code[8];
    pthread_mutex_lock(&lock);
    Config c = cfg;
    int nb = find_blobs(img, w, h, c.threshold, c.min_area, blobs, &bg);
    float f = (float) (w / 2.0 / tangent(c.fov * 3.14159265358979 / 360.0));
    for (int i = 0; i < n_tracks; i++) tracks[i].age++;
    for (int i = 0; i < nb && !(*env)->ExceptionCheck(env); i++) {
        Blob *b = &blobs[i];
        int bw = b->x1 - b->x0 + 1, bh = b->y1 - b->y0 + 1;
        float cx = (b->x0 + b->x1 + 1) / 2.f, cy = (b->y0 + b->y1 + 1) / 2.f;
        float conf = (float) ((b->sum / b->area - bg) / 255.0);
        conf = conf < 0 ? 0 : conf > 1 ? 1 : conf;
        int nints = read_code(img, w, b, c.bits, c.threshold, code);
        jboolean valid = nints > 0 && conf >= 0.3f && b->x0 > 0 && b->y0 > 0 && b->x1 < w - 1 && b->y1 < h - 1;
        (*env)->PushLocalFrame(env, 16 + 8 * c.nsizes);
        jobject o = new_object(env, PKG "jni/BaseQuicmoInfo");
        jobject coords = (*env)->NewObject(env, lc, (*env)->GetMethodID(env, lc, "<init>", "()V"));
        if (!o || !coords) { (*env)->PopLocalFrame(env, NULL); break; }
        SETF(o, "qcmPosX", h - cy); SETF(o, "qcmPosY", cx);
        SETI(o, "Width", bh); SETI(o, "Height", bw);
        SETI(o, "backgroundWidth", h); SETI(o, "backgroundHeight", w);
        unsigned key = 0;
        for (int k = 0; k < nints; k++) key = key * 31 + (unsigned) code[k] + 1;
        SETI(o, "innerIndex", track_id(cx, cy, (float) (bw > bh ? bw : bh), key));
        SETF(o, "confidence", conf);
        SETZ(o, "isPositioningAreaValid", valid);
        SETF(o, "positioningAreaConfidence", conf);
        SETJ(o, "quicmo", local_mode && nints ? (jlong) (unsigned) code[0] : 0);
        if (nints) {
            jintArray arr = (*env)->NewIntArray(env, nints);
            (*env)->SetIntArrayRegion(env, arr, 0, nints, code);
            SETL(o, "buf", "[I", arr);
        }
        for (int k = 0; k < c.nsizes; k++) {
            float z = f * c.sizes[k] / bw, x = (cx - w / 2.f) * z / f, y = (cy - h / 2.f) * z / f;
            if (k == 0) SETF(o, "distance", (float) root(x * x + y * y + z * z));
            jobject ci = new_object(env, PKG "engine/QCMCoordinateInfo");
            jobject pw = new_object(env, PKG "engine/QCMRelativeCoordinates");
            if (!ci || !pw || (*env)->ExceptionCheck(env)) break;
            SETF(pw, "x", -x); SETF(pw, "y", -y); SETF(pw, "z", -z);
            SETZ(pw, "isPositioningAreaValid", valid);
            SETF(pw, "confidenceLevel", conf);
            SETI(ci, "lid_size_index", k);
            SETL(ci, "position_in_world", "L" PKG "engine/QCMRelativeCoordinates;", pw);
            SETL(ci, "rotation_vector", "L" PKG "engine/QCMVector3;", vec3(env, 0, 0, 0));
            SETL(ci, "translation_vector", "L" PKG "engine/QCMVector3;", vec3(env, x, y, z));
            (*env)->CallBooleanMethod(env, coords, add, ci);
            if ((*env)->ExceptionCheck(env)) break;
        }
        if (!(*env)->ExceptionCheck(env)) SETL(o, "coordinateInfoList", "Ljava/util/ArrayList;", coords);
        if (!(*env)->ExceptionCheck(env)) (*env)->CallBooleanMethod(env, list, add, o);
        (*env)->PopLocalFrame(env, NULL);
        if ((*env)->ExceptionCheck(env)) break;
    }
    for (int i = 0; i < n_tracks;) if (tracks[i].age > 30) tracks[i] = tracks[--n_tracks]; else i++;
    pthread_mutex_unlock(&lock);
    return (*env)->ExceptionCheck(env) ? NULL : list;
}

/* CameraDetector passes (35, imageWidth, imageHeight, frameCount) in the width..byteColumnLength slots,
 * so the frame size is the first neighbouring pair of those that matches the Y buffer's length. */
JNIEXPORT jobject JNICALL Java_com_calmerel_lightidlib_jni_JniUtil__1detectQuicmo(JNIEnv *env, jclass cls, jfloatArray euler,
        jobject yb, jobject ub, jobject vb, jlong ts, jint width, jint height, jint rowLen, jint colLen, jobject params, jstring savePng) {
    View v;
    unsigned char *y = NULL;
    int w = 0, h = 0;
    if (!view_open(env, yb, &v)) {
        if (fits(width, height, v.len)) { w = width; h = height; }
        else if (fits(height, rowLen, v.len)) { w = height; h = rowLen; }
        else if (fits(rowLen, colLen, v.len)) { w = rowLen; h = colLen; }
        if (w) y = copy_plane(v.p, v.len, w, h);
    }
    view_close(env, &v);
    jobject list = (*env)->ExceptionCheck(env) ? NULL : detect(env, y, w, h);
    free(y);
    return list;
}

/* Detects on the oldest queued frame (its own size; width/height are not needed). */
JNIEXPORT jobject JNICALL Java_com_calmerel_lightidlib_jni_JniUtil__1detectQuicmoByCache(JNIEnv *env, jclass cls, jfloatArray euler,
        jint width, jint height, jobject params) {
    Frame fr = {NULL, 0, 0, 0};
    pthread_mutex_lock(&lock);
    if (q_count) { fr = queue[q_head]; queue[q_head].y = NULL; q_head = (q_head + 1) % QCAP; q_count--; }
    pthread_mutex_unlock(&lock);
    jobject list = detect(env, fr.y, fr.w, fr.h);
    free(fr.y);
    return list;
}

/* ---- ROI images ---- */
/* Writes the ROI of a Y plane as binary PGM <dir>/<ts>.pgm. When (x, y, rw, rh) clamps to nothing, the
 * first pair is read as the size and the second as the offset (CameraDetector passes them that way). */
static void write_roi(JNIEnv *env, const unsigned char *p, jlong len, int x, int y, int rw, int rh, int iw, int ih,
                      jstring dir, jlong ts) {
    if (!p || !dir || iw <= 0 || ih <= 0 || (jlong) iw * ih > len) return;
    int s = stride_of(iw, ih, len);
    for (int pass = 0; pass < 2; pass++) {
        int x0 = x < 0 ? 0 : x, y0 = y < 0 ? 0 : y;
        int x1 = x + rw > iw ? iw : x + rw, y1 = y + rh > ih ? ih : y + rh;
        if (x1 > x0 && y1 > y0) {
            const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
            char path[1024];
            snprintf(path, sizeof path, "%s/%lld.pgm", d, (long long) ts);
            (*env)->ReleaseStringUTFChars(env, dir, d);
            FILE *fp = fopen(path, "wb");
            if (!fp) return;
            fprintf(fp, "P5\n%d %d\n255\n", x1 - x0, y1 - y0);
            for (int r = y0; r < y1; r++) fwrite(p + (size_t) r * s + x0, 1, x1 - x0, fp);
            fclose(fp);
            return;
        }
        int t = x; x = rw; rw = t;
        t = y; y = rh; rh = t;
    }
}

JNIEXPORT void JNICALL Java_com_calmerel_lightidlib_jni_JniUtil__1C1ROI(JNIEnv *env, jclass cls, jint x, jint y, jint w, jint h,
        jint iw, jint ih, jbyteArray data, jstring path, jlong ts) {
    if (!data) return;
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    if (!b) return;
    write_roi(env, (const unsigned char *) b, (*env)->GetArrayLength(env, data), x, y, w, h, iw, ih, path, ts);
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_com_calmerel_lightidlib_jni_JniUtil__1C2ROI(JNIEnv *env, jclass cls, jint x, jint y, jint w, jint h,
        jint iw, jint ih, jobject yb, jobject ub, jobject vb, jstring path, jlong ts) {
    View v;
    if (!view_open(env, yb, &v)) write_roi(env, v.p, v.len, x, y, w, h, iw, ih, path, ts);
    view_close(env, &v);
}
