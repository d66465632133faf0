/*
 * enginestub.c: a plain stand-in for the native engine behind the Fsm and Nlview widgets.
 *
 * The real engine can't be had. This stand-in is not a rebuilt one: it keeps a small model per
 * widget (instances and nets in world units, a selection, a zoom and the visible area), answers
 * the widgets' commands, draws the model through the widgets' own drawing methods and raises
 * their notifications, so that the Java code runs. Both widget classes bind to this one library.
 *
 * The widgets also ask questions with entries of their hidden string table. The stand-in holds
 * the table only as the class's own array and knows an entry by its place, comparing it with
 * what comes in; it never prints or copies the text.
 */
#include <jni.h>
#include <math.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define STR "Ljava/lang/String;"
#define COLOR "Lorg/eclipse/swt/graphics/Color;"

typedef struct {
    const char *kind;   /* word after "notify" */
    const char *method; /* the widget's queue method */
    const char *sig;
    const char *types;  /* S: a value as text, I: a whole number, L: the rest of the line */
} Notice;

typedef struct {
    const char *table;  /* static field holding the string table */
    int nlview;         /* messageOutput takes (message, type) instead of (type, message) */
    int zoomQuestion[2];
    int zoomLine[2];
    int pageSize[2][2]; /* command entry, argument entry */
    int pageBounds[2];
    const Notice *notices;
    jobjectArray strings;
} Kind;

static const Notice nlviewNotices[] = {
    {"outbox", "queueOutboxNotify", "(" STR "I" STR STR ")V", "SISS"},
    {"pinbusMagnify", "queuePinbusMagnifyNotify", "(" STR "I" STR ")V", "SIS"},
    {"pinbusExpansion", "queuePinbusExpansionNotify", "(" STR STR "I)V", "SSI"},
    {"timebar", "queueTimebarNotify", "(" STR "I)V", "SI"},
    {"detectLogic", "queueDetectLogicNotify", "(" STR STR STR ")V", "SSL"},
    {"hierboxFoldUnfold", "queueHierboxFoldUnfoldNotify", "(" STR STR ")V", "SS"},
    {"hideUnhideSmallTextAttr", "queueHideUnhideSmallTextAttrNotify", "(I)V", "I"},
    {NULL, NULL, NULL, NULL}};

static const Notice fsmNotices[] = {
    {"outbox", "queueOutboxNotify", "(" STR "I" STR ")V", "SIS"},
    {NULL, NULL, NULL, NULL}};

static Kind nlviewKind = {"strings", 1, {5, 8}, {0, 2}, {{3, 1}, {11, 7}}, {9, 10}, nlviewNotices, NULL};
static Kind fsmKind = {"lookupStrings", 0, {10, 11}, {3, 4}, {{1, 7}, {6, 0}}, {2, 8}, fsmNotices, NULL};

typedef struct {
    char *name;
    int instance;       /* else a net */
    int x1, y1, x2, y2; /* an instance's corners, a net's end points */
    int selected;
} Object;

typedef struct View {
    Kind *kind;
    int number;
    Object *objects;
    int count, capacity;
    double zoom;
    int vx, vy, vw, vh; /* the visible area in pixels */
    int downX, downY, dragged;
    double downWX, downWY;
    struct View *next;
} View;

static View *views;

/* ---- calls back into the widget ---- */

static void call(JNIEnv *env, jobject self, const char *name, const char *sig, ...) {
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), name, sig);
    va_list ap;
    va_start(ap, sig);
    (*env)->CallVoidMethodV(env, self, method, ap);
    va_end(ap);
}

static jobject color(JNIEnv *env, int r, int g, int b) {
    jclass cls = (*env)->FindClass(env, "org/eclipse/swt/graphics/Color");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Lorg/eclipse/swt/graphics/Device;III)V");
    return (*env)->NewObject(env, cls, init, NULL, r, g, b);
}

static char *fail(JNIEnv *env, jobject self, View *view, const char *format, ...) {
    char message[512];
    va_list ap;
    va_start(ap, format);
    vsnprintf(message, sizeof message, format, ap);
    va_end(ap);
    jstring type = (*env)->NewStringUTF(env, "error");
    jstring text = (*env)->NewStringUTF(env, message);
    if (view->kind->nlview) {
        call(env, self, "messageOutput", "(" STR STR ")V", text, type);
    } else {
        call(env, self, "messageOutput", "(" STR STR ")V", type, text);
    }
    return NULL;
}

/* ---- the string table, by place ---- */

/* Returns how many bytes of text the table entry covers at its start, or -1. */
static int entryPrefix(JNIEnv *env, Kind *kind, int index, const char *text) {
    jstring entry = (*env)->GetObjectArrayElement(env, kind->strings, index);
    const char *chars = (*env)->GetStringUTFChars(env, entry, NULL);
    size_t length = strlen(chars);
    int found = strncmp(chars, text, length) == 0 ? (int) length : -1;
    (*env)->ReleaseStringUTFChars(env, entry, chars);
    (*env)->DeleteLocalRef(env, entry);
    return found;
}

static int entryIs(JNIEnv *env, Kind *kind, int index, const char *text) {
    int length = entryPrefix(env, kind, index, text);
    return length >= 0 && text[length] == '\0';
}

/* ---- the model ---- */

static View *find(JNIEnv *env, jobject self, Kind *kind) {
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "widgetNumber", "I");
    int number = (*env)->GetIntField(env, self, field);
    for (View *view = views; view; view = view->next) {
        if (view->kind == kind && view->number == number) {
            return view;
        }
    }
    View *view = calloc(1, sizeof *view);
    view->kind = kind;
    view->number = number;
    view->zoom = 1.0;
    view->next = views;
    views = view;
    return view;
}

static void clearObjects(View *view) {
    for (int i = 0; i < view->count; i++) {
        free(view->objects[i].name);
    }
    view->count = 0;
}

static void pageSize(View *view, int *w, int *h) {
    *w = 0;
    *h = 0;
    for (int i = 0; i < view->count; i++) {
        Object *o = &view->objects[i];
        *w = fmax(*w, fmax(o->x1, o->x2));
        *h = fmax(*h, fmax(o->y1, o->y2));
    }
}

static int number(const char *text, double *value) {
    char *end;
    if (!text || !*text) {
        return 0;
    }
    *value = strtod(text, &end);
    return *end == '\0' && isfinite(*value);
}

static Object *byName(View *view, const char *name) {
    for (int i = 0; i < view->count; i++) {
        if (strcmp(view->objects[i].name, name) == 0) {
            return &view->objects[i];
        }
    }
    return NULL;
}

static void defineScrollregion(JNIEnv *env, jobject self, View *view) {
    int w, h;
    pageSize(view, &w, &h);
    call(env, self, "defineScrollregion", "(IIII)V", 0, 0, (int) (w * view->zoom), (int) (h * view->zoom));
}

static char *setZoom(JNIEnv *env, jobject self, View *view, const char *text) {
    double zoom = 1.0;
    if (*text && (!number(text, &zoom) || zoom <= 0)) {
        return fail(env, self, view, "bad number for zoom: %s", text);
    }
    view->zoom = zoom;
    defineScrollregion(env, self, view);
    call(env, self, "damageAll", "()V");
    if (view->kind->nlview) {
        call(env, self, "queueViewportNotify", "(IIII)V", (int) (view->vx / zoom), (int) (view->vy / zoom),
             (int) (view->vw / zoom), (int) (view->vh / zoom));
    }
    return strdup("");
}

static char *zoomAnswer(View *view) {
    char *answer = malloc(32);
    snprintf(answer, 32, "%.9g", view->zoom);
    return answer;
}

static char *load(JNIEnv *env, jobject self, View *view, int argc, char **argv) {
    double v[4];
    if (argc < 7) {
        return fail(env, self, view, "missing value for load");
    }
    if (strcmp(argv[1], "inst") != 0 && strcmp(argv[1], "net") != 0) {
        return fail(env, self, view, "unknown object kind for load: %s", argv[1]);
    }
    for (int i = 0; i < 4; i++) {
        if (!number(argv[3 + i], &v[i])) {
            return fail(env, self, view, "bad number for load: %s", argv[3 + i]);
        }
    }
    if (view->count == view->capacity) {
        view->capacity = view->capacity ? 2 * view->capacity : 16;
        view->objects = realloc(view->objects, view->capacity * sizeof *view->objects);
    }
    Object *o = &view->objects[view->count++];
    o->name = strdup(argv[2]);
    o->instance = argv[1][0] == 'i';
    o->selected = 0;
    o->x1 = (int) v[0];
    o->y1 = (int) v[1];
    o->x2 = (int) (o->instance ? v[0] + v[2] : v[2]);
    o->y2 = (int) (o->instance ? v[1] + v[3] : v[3]);
    return strdup("");
}

static void selectionChanged(JNIEnv *env, jobject self) {
    call(env, self, "queueSelectionNotify", "()V");
    call(env, self, "damageAll", "()V");
}

static char *notify(JNIEnv *env, jobject self, View *view, int argc, char **argv) {
    const Notice *notice = view->kind->notices;
    while (notice->kind && (argc < 2 || strcmp(notice->kind, argv[1]) != 0)) {
        notice++;
    }
    if (!notice->kind) {
        return fail(env, self, view, "unknown notification: %s", argc < 2 ? "" : argv[1]);
    }
    jvalue values[4];
    char rest[1024];
    for (int i = 0; notice->types[i]; i++) {
        const char *text = 2 + i < argc ? argv[2 + i] : NULL;
        double value;
        if (!text) {
            return fail(env, self, view, "missing value for notify %s", notice->kind);
        }
        if (notice->types[i] == 'I') {
            if (!number(text, &value)) {
                return fail(env, self, view, "bad number for notify %s: %s", notice->kind, text);
            }
            values[i].i = (int) value;
        } else {
            if (notice->types[i] == 'L') {
                rest[0] = '\0';
                for (int j = 2 + i; j < argc; j++) {
                    snprintf(rest + strlen(rest), sizeof rest - strlen(rest), "%s%s", j > 2 + i ? " " : "", argv[j]);
                }
                text = rest;
            }
            values[i].l = (*env)->NewStringUTF(env, text);
        }
    }
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), notice->method, notice->sig);
    (*env)->CallVoidMethodA(env, self, method, values);
    return strdup("");
}

static char *run(JNIEnv *env, jobject self, View *view, int argc, char **argv) {
    const char *name = argv[0];
    if (strcmp(name, "load") == 0) {
        return load(env, self, view, argc, argv);
    }
    if (strcmp(name, "show") == 0) {
        call(env, self, "busyCursor", "()V");
        jstring label = (*env)->NewStringUTF(env, "show");
        for (int i = 0; i < view->count; i++) {
            call(env, self, "progressNotify", "(IF" STR ")V", 1, (float) (100.0 * (i + 1) / view->count), label);
        }
        defineScrollregion(env, self, view);
        call(env, self, "damageAll", "()V");
        call(env, self, "queuePageNotify", "()V");
        call(env, self, "stdCursor", "()V");
        return strdup("");
    }
    if (strcmp(name, "clear") == 0) {
        clearObjects(view);
        call(env, self, "undefineScrollregion", "()V");
        call(env, self, "damageAll", "()V");
        call(env, self, "queuePageNotify", "()V");
        return strdup("");
    }
    if (strcmp(name, "select") == 0) {
        for (int i = 1; i < argc; i++) {
            if (!byName(view, argv[i])) {
                return fail(env, self, view, "unknown name for select: %s", argv[i]);
            }
        }
        for (int i = 0; i < view->count; i++) {
            view->objects[i].selected = 0;
        }
        for (int i = 1; i < argc; i++) {
            byName(view, argv[i])->selected = 1;
        }
        selectionChanged(env, self);
        return strdup("");
    }
    if (strcmp(name, "unselect") == 0) {
        for (int i = 0; i < view->count; i++) {
            view->objects[i].selected = 0;
        }
        selectionChanged(env, self);
        return strdup("");
    }
    if (strcmp(name, "selection") == 0) {
        size_t size = 1;
        for (int i = 0; i < view->count; i++) {
            size += strlen(view->objects[i].name) + 1;
        }
        char *answer = calloc(size, 1);
        for (int i = 0; i < view->count; i++) {
            if (view->objects[i].selected) {
                strcat(strcat(answer, *answer ? " " : ""), view->objects[i].name);
            }
        }
        return answer;
    }
    if (strcmp(name, "zoom") == 0) {
        return argc > 1 ? setZoom(env, self, view, argv[1]) : zoomAnswer(view);
    }
    if (strcmp(name, "notify") == 0) {
        return notify(env, self, view, argc, argv);
    }
    return fail(env, self, view, "unknown command: %s", name);
}

/* ---- the native methods, shared by both widgets ---- */

static void init(JNIEnv *env, jclass cls, Kind *kind) {
    jfieldID field = (*env)->GetStaticFieldID(env, cls, kind->table, "[" STR);
    kind->strings = (*env)->NewGlobalRef(env, (*env)->GetStaticObjectField(env, cls, field));
}

static jstring answer(JNIEnv *env, char *text) {
    jstring result = (*env)->NewStringUTF(env, text ? text : "");
    free(text);
    return result;
}

static jstring peerCommand(JNIEnv *env, jobject self, Kind *kind, jstring command, jstring a1, jstring a2,
                           jstring a3, jstring a4, jstring a5) {
    View *view = find(env, self, kind);
    jstring given[6] = {command, a1, a2, a3, a4, a5};
    char *argv[6];
    int argc = 0;
    for (int i = 0; i < 6; i++) {
        if (given[i]) {
            const char *chars = (*env)->GetStringUTFChars(env, given[i], NULL);
            argv[argc++] = strdup(chars);
            (*env)->ReleaseStringUTFChars(env, given[i], chars);
        }
    }
    char *result = NULL;
    if (argc == 0) {
        result = fail(env, self, view, "missing command");
    } else if (entryIs(env, kind, kind->zoomQuestion[0], argv[0]) || entryIs(env, kind, kind->zoomQuestion[1], argv[0])) {
        result = argc > 1 ? setZoom(env, self, view, argv[1]) : zoomAnswer(view);
    } else if (argc > 1 && ((entryIs(env, kind, kind->pageSize[0][0], argv[0]) && entryIs(env, kind, kind->pageSize[0][1], argv[1]))
                            || (entryIs(env, kind, kind->pageSize[1][0], argv[0]) && entryIs(env, kind, kind->pageSize[1][1], argv[1])))) {
        int w, h;
        pageSize(view, &w, &h);
        result = malloc(32);
        snprintf(result, 32, "%d %d", w, h);
    } else {
        result = run(env, self, view, argc, argv);
    }
    for (int i = 0; i < argc; i++) {
        free(argv[i]);
    }
    return answer(env, result);
}

static jstring peerCommandLine(JNIEnv *env, jobject self, Kind *kind, jstring line) {
    View *view = find(env, self, kind);
    const char *chars = (*env)->GetStringUTFChars(env, line, NULL);
    char *text = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, line, chars);
    char *result = NULL;
    double zoom;
    int length = -1;
    for (int i = 0; i < 2 && length < 0; i++) {
        length = entryPrefix(env, kind, kind->zoomLine[i], text);
        if (length >= 0 && !number(text + length, &zoom)) {
            length = -1;
        }
    }
    if (entryIs(env, kind, kind->pageBounds[0], text) || entryIs(env, kind, kind->pageBounds[1], text)) {
        int w, h;
        pageSize(view, &w, &h);
        result = malloc(48);
        snprintf(result, 48, "0 0 %d %d", w, h);
    } else if (length >= 0) {
        result = setZoom(env, self, view, text + length);
    } else {
        char *argv[64];
        int argc = 0;
        for (char *word = strtok(text, " \t"); word && argc < 64; word = strtok(NULL, " \t")) {
            argv[argc++] = word;
        }
        result = argc ? run(env, self, view, argc, argv) : fail(env, self, view, "missing command");
    }
    free(text);
    return answer(env, result);
}

static void peerDelete(JNIEnv *env, jobject self, Kind *kind) {
    View *view = find(env, self, kind);
    for (View **link = &views; *link; link = &(*link)->next) {
        if (*link == view) {
            *link = view->next;
            break;
        }
    }
    clearObjects(view);
    free(view->objects);
    free(view);
}

static void peerDraw(JNIEnv *env, jobject self, Kind *kind, int x, int y, int w, int h) {
    View *view = find(env, self, kind);
    double z = view->zoom;
    for (int i = 0; i < view->count && !(*env)->ExceptionCheck(env); i++) {
        Object *o = &view->objects[i];
        int x1 = (int) (fmin(o->x1, o->x2) * z), y1 = (int) (fmin(o->y1, o->y2) * z);
        int x2 = (int) (fmax(o->x1, o->x2) * z), y2 = (int) (fmax(o->y1, o->y2) * z);
        if (x1 > x + w || x2 < x || y1 > y + h || y2 < y) {
            continue;
        }
        jobject ink = o->selected ? color(env, 255, 0, 0) : color(env, 0, 0, 0);
        call(env, self, "setPath", "(I" COLOR "I)V", 1, ink, 0);
        if (!o->instance) {
            call(env, self, "drawLine", "(IIII)V", (int) (o->x1 * z), (int) (o->y1 * z), (int) (o->x2 * z),
                 (int) (o->y2 * z));
            continue;
        }
        jint xs[5] = {x1, x2, x2, x1, x1}, ys[5] = {y1, y1, y2, y2, y1}, metrics[4] = {0};
        jintArray xArray = (*env)->NewIntArray(env, 5), yArray = (*env)->NewIntArray(env, 5);
        jintArray metricArray = (*env)->NewIntArray(env, 4);
        (*env)->SetIntArrayRegion(env, xArray, 0, 5, xs);
        (*env)->SetIntArrayRegion(env, yArray, 0, 5, ys);
        call(env, self, "drawLines", "([I[II)V", xArray, yArray, 5);
        jstring name = (*env)->NewStringUTF(env, o->name);
        call(env, self, "setFont", "(F" COLOR ")V", (float) (9 * z), ink);
        call(env, self, "getFontMetrics", "(" STR "[I)V", name, metricArray);
        (*env)->GetIntArrayRegion(env, metricArray, 0, 4, metrics);
        call(env, self, "drawText", "(" STR "IIZ)V", name, (x1 + x2 - metrics[0]) / 2, (y1 + y2 - metrics[1]) / 2,
             JNI_FALSE);
        (*env)->DeleteLocalRef(env, xArray);
        (*env)->DeleteLocalRef(env, yArray);
        (*env)->DeleteLocalRef(env, metricArray);
        (*env)->DeleteLocalRef(env, name);
        (*env)->DeleteLocalRef(env, ink);
    }
}

static void peerVisibleArea(JNIEnv *env, jobject self, Kind *kind, int x, int y, int w, int h) {
    View *view = find(env, self, kind);
    view->vx = x;
    view->vy = y;
    view->vw = w;
    view->vh = h;
}

static void updateBgColor(JNIEnv *env, jobject self, Kind *kind) {
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "bgColor", COLOR);
    (*env)->SetObjectField(env, self, field, color(env, 255, 255, 255));
}

/* The last instance loaded that holds the world point, or NULL. */
static Object *instanceAt(View *view, double wx, double wy) {
    for (int i = view->count - 1; i >= 0; i--) {
        Object *o = &view->objects[i];
        if (o->instance && o->x1 <= wx && wx <= o->x2 && o->y1 <= wy && wy <= o->y2) {
            return o;
        }
    }
    return NULL;
}

static void peerMouseDown(JNIEnv *env, jobject self, Kind *kind, int button, int x, int y) {
    View *view = find(env, self, kind);
    view->downX = x;
    view->downY = y;
    view->downWX = (x + view->vx) / view->zoom;
    view->downWY = (y + view->vy) / view->zoom;
    view->dragged = 0;
    if (button == 2) {
        call(env, self, "startPan", "(II)V", x, y);
    }
}

static void peerMouseMove(JNIEnv *env, jobject self, Kind *kind, int button, int x, int y) {
    View *view = find(env, self, kind);
    if (button == 1) {
        view->dragged |= abs(x - view->downX) > 3 || abs(y - view->downY) > 3;
        if (view->dragged) {
            call(env, self, "echoRect", "(IIII)V", view->downX, view->downY, x - view->downX, y - view->downY);
        }
    } else if (button == 2) {
        call(env, self, "panTo", "(II)V", x, y);
    }
}

static void peerMouseUp(JNIEnv *env, jobject self, Kind *kind, int button, int x, int y) {
    View *view = find(env, self, kind);
    double wx = (x + view->vx) / view->zoom, wy = (y + view->vy) / view->zoom;
    if (button == 1) {
        view->dragged |= abs(x - view->downX) > 3 || abs(y - view->downY) > 3;
        Object *hit = view->dragged ? NULL : instanceAt(view, wx, wy);
        double left = fmin(wx, view->downWX), right = fmax(wx, view->downWX);
        double top = fmin(wy, view->downWY), bottom = fmax(wy, view->downWY);
        for (int i = 0; i < view->count; i++) {
            Object *o = &view->objects[i];
            o->selected = view->dragged ? o->instance && left <= o->x1 && o->x2 <= right && top <= o->y1 && o->y2 <= bottom
                                        : o == hit;
        }
        selectionChanged(env, self);
    } else if (button == 2) {
        call(env, self, "stopPan", "(II)V", x, y);
    } else if (button == 3) {
        call(env, self, "queueBindCallBack", "(" STR "IIII)V", (*env)->NewStringUTF(env, "3"), view->downX, view->downY,
             x, y);
    }
}

static void peerMouseDoubleClick(JNIEnv *env, jobject self, Kind *kind, int button, int x, int y) {
    View *view = find(env, self, kind);
    if (button != 1) {
        return;
    }
    Object *hit = instanceAt(view, (x + view->vx) / view->zoom, (y + view->vy) / view->zoom);
    if (hit) {
        call(env, self, "queueHierarchyGodown", "(" STR ")V", (*env)->NewStringUTF(env, hit->name));
    } else {
        call(env, self, "queueHierarchyGoup", "()V");
    }
}

#define EXPORTS(PREFIX, KIND)                                                                                         \
    JNIEXPORT void JNICALL PREFIX##_init(JNIEnv *env, jclass cls) { init(env, cls, &KIND); }                          \
    JNIEXPORT void JNICALL PREFIX##_peerCreate(JNIEnv *env, jobject self) { find(env, self, &KIND); }                 \
    JNIEXPORT void JNICALL PREFIX##_peerDelete(JNIEnv *env, jobject self) { peerDelete(env, self, &KIND); }           \
    JNIEXPORT jstring JNICALL PREFIX##_peerCommand(JNIEnv *env, jobject self, jstring c, jstring a1, jstring a2,      \
                                                   jstring a3, jstring a4, jstring a5) {                              \
        return peerCommand(env, self, &KIND, c, a1, a2, a3, a4, a5);                                                 \
    }                                                                                                                 \
    JNIEXPORT jstring JNICALL PREFIX##_peerCommandLine(JNIEnv *env, jobject self, jstring line) {                     \
        return peerCommandLine(env, self, &KIND, line);                                                               \
    }                                                                                                                 \
    JNIEXPORT void JNICALL PREFIX##_peerDraw(JNIEnv *env, jobject self, jint x, jint y, jint w, jint h, jboolean m) { \
        peerDraw(env, self, &KIND, x, y, w, h);                                                                       \
    }                                                                                                                 \
    JNIEXPORT void JNICALL PREFIX##_peerVisibleArea(JNIEnv *env, jobject self, jint x, jint y, jint w, jint h) {      \
        peerVisibleArea(env, self, &KIND, x, y, w, h);                                                                \
    }                                                                                                                 \
    JNIEXPORT void JNICALL PREFIX##_updateBgColor(JNIEnv *env, jobject self) { updateBgColor(env, self, &KIND); }     \
    JNIEXPORT void JNICALL PREFIX##_peerMouseDown(JNIEnv *env, jobject self, jint b, jint m, jint x, jint y) {        \
        peerMouseDown(env, self, &KIND, b, x, y);                                                                     \
    }                                                                                                                 \
    JNIEXPORT void JNICALL PREFIX##_peerMouseUp(JNIEnv *env, jobject self, jint b, jint m, jint x, jint y) {          \
        peerMouseUp(env, self, &KIND, b, x, y);                                                                       \
    }                                                                                                                 \
    JNIEXPORT void JNICALL PREFIX##_peerMouseMove(JNIEnv *env, jobject self, jint b, jint m, jint x, jint y) {        \
        peerMouseMove(env, self, &KIND, b, x, y);                                                                     \
    }                                                                                                                 \
    JNIEXPORT void JNICALL PREFIX##_peerMouseDoubleClick(JNIEnv *env, jobject self, jint b, jint m, jint x, jint y) { \
        peerMouseDoubleClick(env, self, &KIND, b, x, y);                                                              \
    }

EXPORTS(Java_inn_mentorg_nlview_Nlview, nlviewKind)
EXPORTS(Java_inn_mentorg_fsmview_Fsm, fsmKind)
