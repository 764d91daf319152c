// Stand-in for the native magnet engine libtorrent-android (a device part): writes each magnet's file in steps on its own thread.
/*
 * Built by tools/prepare-android.sh for the machine it runs on; the JNI names are those of
 * com.obleren.magnet.jni.MagnetJni that the app calls.
 *
 * A supported URL carries its hash, its size and optionally its name:
 *   magnet:?xt=urn:btih:<40 hex or 32 base32>&xl=<bytes>[&dn=<name>]
 * Its file <download dir>/<dn, or the hash> is written piece by piece until it holds xl bytes; a
 * part left by an earlier run is continued. Reports go to MagnetJni.jniCallback(url, code, msg):
 *   1 started, 2 progress "<percent>-<bytes per second>-<bytes in the file>", 4 paused,
 *   5 resumed, 9999 finished, 6 refused or failed (msg says why).
 * The config file (optional) holds lines piece_size=<bytes> and interval_ms=<ms between pieces>.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#define JNI(name) Java_com_obleren_magnet_jni_MagnetJni_##name

typedef struct task {
    struct task *next;
    char *url;
    char name[256];
    char path[4352];
    long long total;
    int paused;      /* asked to pause */
    int paused_seen; /* the thread has reported the pause */
    int removed;
    int started;     /* the thread exists */
    pthread_t thread;
    pthread_cond_t cond;
} task;

typedef struct {
    char hash[41];
    char name[256];
    long long size;
} magnet;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static task *tasks;
static JavaVM *jvm;
static jclass callback_class;
static jmethodID callback;
static char download_dir[4096];
static long long piece_size = 256 * 1024;
static long interval_ms = 200;
static int running;

/* The class of the static native methods: native threads cannot find it by name (another loader). */
static void keep(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    if (callback_class == NULL) {
        (*env)->GetJavaVM(env, &jvm);
        callback = (*env)->GetStaticMethodID(env, cls, "jniCallback", "(Ljava/lang/String;ILjava/lang/String;)V");
        callback_class = (*env)->NewGlobalRef(env, cls);
    }
    pthread_mutex_unlock(&lock);
}

static void report(const char *url, int code, const char *msg) {
    JNIEnv *env;
    if (jvm == NULL || (*jvm)->GetEnv(jvm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return;
    jstring jurl = (*env)->NewStringUTF(env, url);
    jstring jmsg = (*env)->NewStringUTF(env, msg);
    (*env)->CallStaticVoidMethod(env, callback_class, callback, jurl, code, jmsg);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    (*env)->DeleteLocalRef(env, jurl);
    (*env)->DeleteLocalRef(env, jmsg);
}

static int hex(int c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

static int is_hash(const char *s, size_t n) {
    size_t i;
    if (n != 40 && n != 32) return 0;
    for (i = 0; i < n; i++) {
        int c = s[i];
        if (n == 40 ? hex(c) < 0 : !((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '2' && c <= '7'))) return 0;
    }
    return 1;
}

/* Percent-decodes n bytes of src into out; '+' is a space. */
static void decode(const char *src, size_t n, char *out, size_t cap) {
    size_t i, o = 0;
    for (i = 0; i < n && o + 1 < cap; i++) {
        if (src[i] == '%' && i + 2 < n && hex(src[i + 1]) >= 0 && hex(src[i + 2]) >= 0) {
            out[o++] = (char) (hex(src[i + 1]) * 16 + hex(src[i + 2]));
            i += 2;
        } else {
            out[o++] = src[i] == '+' ? ' ' : src[i];
        }
    }
    out[o] = 0;
}

/* True when url is a magnet link with a btih hash and a size. */
static int parse(const char *url, magnet *m) {
    const char *p;
    memset(m, 0, sizeof *m);
    if (strncmp(url, "magnet:?", 8) != 0) return 0;
    p = url + 8;
    while (*p) {
        const char *end = strchr(p, '&'), *eq, *v;
        size_t vlen;
        if (end == NULL) end = p + strlen(p);
        eq = memchr(p, '=', end - p);
        if (eq != NULL) {
            v = eq + 1;
            vlen = end - v;
            if (eq - p == 2 && strncmp(p, "xt", 2) == 0 && vlen > 9 && strncasecmp(v, "urn:btih:", 9) == 0
                    && is_hash(v + 9, vlen - 9)) {
                memcpy(m->hash, v + 9, vlen - 9);
                m->hash[vlen - 9] = 0;
            } else if (eq - p == 2 && strncmp(p, "dn", 2) == 0) {
                decode(v, vlen, m->name, sizeof m->name);
            } else if (eq - p == 2 && strncmp(p, "xl", 2) == 0 && vlen > 0 && vlen < 19
                    && strspn(v, "0123456789") >= vlen) {
                m->size = atoll(v);
            }
        }
        p = *end ? end + 1 : end;
    }
    return m->hash[0] != 0 && m->size > 0;
}

/* The file's name: dn without path separators, or the hash when there is no usable dn. */
static void file_name(const magnet *m, char *out, size_t cap) {
    char *c;
    snprintf(out, cap, "%s", m->name);
    for (c = out; *c; c++) if (*c == '/') *c = '_';
    if (out[0] == 0 || strcmp(out, ".") == 0 || strcmp(out, "..") == 0) snprintf(out, cap, "%s", m->hash);
}

static task *find(const char *url) {
    task *t;
    for (t = tasks; t != NULL; t = t->next) if (strcmp(t->url, url) == 0) return t;
    return NULL;
}

static void *run(void *arg) {
    task *t = arg;
    JNIEnv *env;
    struct stat st;
    struct timespec last, now, deadline;
    long long done;
    unsigned char *buf;
    char msg[128];
    int fd;

    (*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL);
    fd = t->path[0] ? open(t->path, O_WRONLY | O_CREAT, 0644) : -1;
    if (fd < 0) {
        snprintf(msg, sizeof msg, "cannot open the file: %s", t->path[0] ? strerror(errno) : "no download dir");
        report(t->url, 6, msg);
        (*jvm)->DetachCurrentThread(jvm);
        return NULL;
    }
    fstat(fd, &st);
    done = st.st_size;
    if (done > t->total && ftruncate(fd, t->total) == 0) done = t->total;
    buf = malloc(piece_size);
    report(t->url, 1, "started");
    clock_gettime(CLOCK_MONOTONIC, &last);
    pthread_mutex_lock(&lock);
    while (!t->removed) {
        if (t->paused) {
            if (!t->paused_seen) {
                t->paused_seen = 1;
                pthread_mutex_unlock(&lock);
                report(t->url, 4, "paused");
                pthread_mutex_lock(&lock);
            } else {
                pthread_cond_wait(&t->cond, &lock);
            }
            continue;
        }
        if (t->paused_seen) {
            t->paused_seen = 0;
            pthread_mutex_unlock(&lock);
            report(t->url, 5, "resumed");
            clock_gettime(CLOCK_MONOTONIC, &last);
            pthread_mutex_lock(&lock);
            continue;
        }
        pthread_mutex_unlock(&lock);

        long long n = t->total - done < piece_size ? t->total - done : piece_size, i;
        for (i = 0; i < n; i++) buf[i] = (unsigned char) ((done + i) * 131 >> 3);
        ssize_t written = pwrite(fd, buf, n, done);
        if (written < 0) {
            snprintf(msg, sizeof msg, "cannot write the file: %s", strerror(errno));
            report(t->url, 6, msg);
            pthread_mutex_lock(&lock);
            break;
        }
        fstat(fd, &st);
        done = st.st_size;
        clock_gettime(CLOCK_MONOTONIC, &now);
        double seconds = (now.tv_sec - last.tv_sec) + (now.tv_nsec - last.tv_nsec) / 1e9;
        last = now;
        long long hundredths = done * 10000 / t->total;
        snprintf(msg, sizeof msg, "%lld.%02lld-%lld-%lld", hundredths / 100, hundredths % 100,
                 seconds > 0 ? (long long) (written / seconds) : (long long) written, done);
        report(t->url, 2, msg);
        if (done >= t->total) {
            report(t->url, 9999, "finished");
            pthread_mutex_lock(&lock);
            break;
        }

        pthread_mutex_lock(&lock);
        deadline = now;
        deadline.tv_sec += interval_ms / 1000;
        deadline.tv_nsec += (interval_ms % 1000) * 1000000L;
        if (deadline.tv_nsec >= 1000000000L) {
            deadline.tv_sec++;
            deadline.tv_nsec -= 1000000000L;
        }
        while (!t->removed && !t->paused && pthread_cond_timedwait(&t->cond, &lock, &deadline) != ETIMEDOUT) {
        }
    }
    pthread_mutex_unlock(&lock);
    free(buf);
    close(fd);
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

/* Under the lock: fixes the file's path in the download folder and starts the thread. */
static void launch(task *t) {
    if (download_dir[0]) snprintf(t->path, sizeof t->path, "%s/%s", download_dir, t->name);
    if (pthread_create(&t->thread, NULL, run, t) == 0) t->started = 1;
}

JNIEXPORT void JNICALL JNI(jniSetContext)(JNIEnv *env, jclass cls, jobject context) {
    keep(env, cls);
}

JNIEXPORT void JNICALL JNI(jniSetDownloadDir)(JNIEnv *env, jclass cls, jstring dir) {
    const char *s = (*env)->GetStringUTFChars(env, dir, NULL);
    keep(env, cls);
    pthread_mutex_lock(&lock);
    snprintf(download_dir, sizeof download_dir, "%s", s);
    mkdir(download_dir, 0755);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, dir, s);
}

JNIEXPORT void JNICALL JNI(jniLoadConfig)(JNIEnv *env, jclass cls, jstring path) {
    const char *s = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(s, "r");
    char line[256];
    long long value;
    keep(env, cls);
    (*env)->ReleaseStringUTFChars(env, path, s);
    if (f == NULL) return;
    pthread_mutex_lock(&lock);
    while (fgets(line, sizeof line, f) != NULL) {
        if (sscanf(line, " piece_size = %lld", &value) == 1 && value > 0) piece_size = value;
        if (sscanf(line, " interval_ms = %lld", &value) == 1 && value > 0) interval_ms = (long) value;
    }
    pthread_mutex_unlock(&lock);
    fclose(f);
}

JNIEXPORT void JNICALL JNI(jniStartDownloadService)(JNIEnv *env, jclass cls) {
    task *t;
    keep(env, cls);
    pthread_mutex_lock(&lock);
    running = 1;
    for (t = tasks; t != NULL; t = t->next) if (!t->started) launch(t);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL JNI(jniIsUrlSupport)(JNIEnv *env, jclass cls, jstring url) {
    const char *s = (*env)->GetStringUTFChars(env, url, NULL);
    magnet m;
    int ok = parse(s, &m);
    (*env)->ReleaseStringUTFChars(env, url, s);
    return ok ? JNI_TRUE : JNI_FALSE;
}

/* savePath: the app passes the URL again; files always go to the download folder. A URL that
 * is already a task is left as it is; tasks wait for jniStartDownloadService. */
JNIEXPORT void JNICALL JNI(jniDownloadMagnet)(JNIEnv *env, jclass cls, jstring url, jstring savePath) {
    const char *s = (*env)->GetStringUTFChars(env, url, NULL);
    magnet m;
    keep(env, cls);
    if (!parse(s, &m)) {
        report(s, 6, "unsupported url");
    } else {
        pthread_mutex_lock(&lock);
        if (find(s) == NULL) {
            task *t = calloc(1, sizeof *t);
            pthread_condattr_t attr;
            t->url = strdup(s);
            t->total = m.size;
            file_name(&m, t->name, sizeof t->name);
            pthread_condattr_init(&attr);
            pthread_condattr_setclock(&attr, CLOCK_MONOTONIC);
            pthread_cond_init(&t->cond, &attr);
            pthread_condattr_destroy(&attr);
            t->next = tasks;
            tasks = t;
            if (running) launch(t);
        }
        pthread_mutex_unlock(&lock);
    }
    (*env)->ReleaseStringUTFChars(env, url, s);
}

static void set_paused(JNIEnv *env, jstring url, int paused) {
    const char *s = (*env)->GetStringUTFChars(env, url, NULL);
    task *t;
    pthread_mutex_lock(&lock);
    for (t = tasks; t != NULL; t = t->next) {
        if (strcmp(t->url, s) == 0 && t->paused != paused) {
            t->paused = paused;
            pthread_cond_signal(&t->cond);
        }
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, url, s);
}

JNIEXPORT void JNICALL JNI(jniPause)(JNIEnv *env, jclass cls, jstring url) {
    keep(env, cls);
    set_paused(env, url, 1);
}

JNIEXPORT void JNICALL JNI(jniResume)(JNIEnv *env, jclass cls, jstring url) {
    keep(env, cls);
    set_paused(env, url, 0);
}

/* Stops and forgets the task; removePart also deletes its file (found from the URL when the
 * task is already gone, e.g. after it finished). */
JNIEXPORT void JNICALL JNI(jniRemove)(JNIEnv *env, jclass cls, jstring url, jboolean removePart) {
    const char *s = (*env)->GetStringUTFChars(env, url, NULL);
    task **link, *t = NULL;
    char path[4352] = "";
    magnet m;
    keep(env, cls);
    pthread_mutex_lock(&lock);
    for (link = &tasks; *link != NULL; link = &(*link)->next) {
        if (strcmp((*link)->url, s) == 0) {
            t = *link;
            *link = t->next;
            t->removed = 1;
            pthread_cond_signal(&t->cond);
            break;
        }
    }
    if (t != NULL && t->path[0]) {
        snprintf(path, sizeof path, "%s", t->path);
    } else if (download_dir[0] && parse(s, &m)) {
        char name[256];
        file_name(&m, name, sizeof name);
        snprintf(path, sizeof path, "%s/%s", download_dir, name);
    }
    pthread_mutex_unlock(&lock);
    if (t != NULL && t->started && pthread_equal(t->thread, pthread_self())) {
        pthread_detach(t->thread); /* asked from its own report: the thread still uses t */
    } else if (t != NULL) {
        if (t->started) pthread_join(t->thread, NULL);
        pthread_cond_destroy(&t->cond);
        free(t->url);
        free(t);
    }
    if (removePart && path[0]) unlink(path);
    (*env)->ReleaseStringUTFChars(env, url, s);
}
