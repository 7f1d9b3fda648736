/*
 * Stand-in for the game engine's native MSDK adapter and for GCloud's native mail layer with
 * the mail server behind it; neither is part of this project. It holds no mails and invents
 * none: each mail request takes the next session id and is answered at once, before the call
 * returns, through the MailService's On...Proc method with an empty, successful response in the
 * wire format of com.tencent.abase.apollobuffer. Everything it does is logged through
 * android.util.Log under the tag "MsdkAdapter".
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define TAG "MsdkAdapter"

static void log_line(JNIEnv *env, const char *text)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) return;
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, TAG);
    jstring message = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, info, tag, message);
    (*env)->DeleteLocalRef(env, message);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

JNIEXPORT void JNICALL
Java_com_tencent_gcloud_msdk_MsdkPlugin_onNativeInitialize(JNIEnv *env, jobject plugin, jobject activity, jobject info)
{
    if (info == NULL) {
        log_line(env, "native init ran, InitializeInfo is null");
        return;
    }
    jclass type = (*env)->GetObjectClass(env, info);
    jfieldID field = (*env)->GetFieldID(env, type, "QQAppId", "Ljava/lang/String;");
    jstring id = (jstring)(*env)->GetObjectField(env, info, field);
    const char *text = id == NULL ? NULL : (*env)->GetStringUTFChars(env, id, NULL);
    char line[512];
    snprintf(line, sizeof line, "native init ran, QQAppId=%s", text == NULL ? "null" : text);
    if (text != NULL) (*env)->ReleaseStringUTFChars(env, id, text);
    log_line(env, line);
}

JNIEXPORT void JNICALL
Java_com_tencent_gcloud_msdk_MsdkPlugin_hasBeenWokenup(JNIEnv *env, jobject plugin)
{
    log_line(env, "woken up by a platform intent");
}

/* Requests in: big-endian numbers; a String is an int byte count (-1 for null), then bytes. */
typedef struct {
    const unsigned char *data;
    size_t length, position;
    int ok;
} Reader;

static uint64_t read_number(Reader *reader, int width)
{
    uint64_t value = 0;
    if (!reader->ok || reader->length - reader->position < (size_t)width) {
        reader->ok = 0;
        return 0;
    }
    for (int i = 0; i < width; i++) value = (value << 8) | reader->data[reader->position++];
    return value;
}

static void read_string(Reader *reader, char *out, size_t size)
{
    int32_t length = (int32_t)read_number(reader, 4);
    out[0] = '\0';
    if (length == -1) {
        snprintf(out, size, "null");
    } else if (length < 0 || reader->length - reader->position < (size_t)length) {
        reader->ok = 0;
    } else {
        snprintf(out, size, "%.*s", length, (const char *)reader->data + reader->position);
        reader->position += length;
    }
}

/* Responses out, in the same format. */
typedef struct {
    unsigned char *data;
    size_t length, capacity;
} Writer;

static void write_number(Writer *writer, uint64_t value, int width)
{
    if (writer->length + width > writer->capacity) {
        writer->capacity = (writer->length + width) * 2;
        writer->data = realloc(writer->data, writer->capacity);
    }
    for (int i = width - 1; i >= 0; i--) writer->data[writer->length++] = (unsigned char)(value >> (8 * i));
}

/*
 * Takes the next session id, logs the request, and starts its response with AsyncId and a
 * successful LeapResult: ErrorCode 0 and an empty Reason.
 */
static jlong start_answer(JNIEnv *env, const char *request, const char *detail, Writer *writer)
{
    static jlong last = 0;
    jlong session = __atomic_add_fetch(&last, 1, __ATOMIC_SEQ_CST);
    char line[512];
    snprintf(line, sizeof line, "%s session %lld: %s", request, (long long)session, detail);
    log_line(env, line);
    write_number(writer, (uint64_t)session, 8);
    write_number(writer, 0, 4);
    write_number(writer, 0, 4);
    return session;
}

/* Copies the request into reader; the caller frees reader->data. */
static void open_request(JNIEnv *env, jbyteArray data, jint data_len, Reader *reader)
{
    reader->data = malloc(data_len > 0 ? data_len : 1);
    reader->length = data_len > 0 ? data_len : 0;
    reader->position = 0;
    reader->ok = 1;
    (*env)->GetByteArrayRegion(env, data, 0, (jsize)reader->length, (jbyte *)reader->data);
    if ((*env)->ExceptionCheck(env)) reader->ok = 0;
}

/* Hands the response to service.<method>(byte[]) and frees it. */
static void answer(JNIEnv *env, jobject service, const char *method, Writer *writer)
{
    jbyteArray bytes = (*env)->NewByteArray(env, (jsize)writer->length);
    (*env)->SetByteArrayRegion(env, bytes, 0, (jsize)writer->length, (const jbyte *)writer->data);
    free(writer->data);
    jclass type = (*env)->GetObjectClass(env, service);
    jmethodID callback = (*env)->GetMethodID(env, type, method, "([B)V");
    (*env)->CallVoidMethod(env, service, callback, bytes);
    (*env)->DeleteLocalRef(env, type);
    (*env)->DeleteLocalRef(env, bytes);
}

static jlong refuse(JNIEnv *env, const char *request, Reader *reader)
{
    char line[128];
    snprintf(line, sizeof line, "%s: request does not decode", request);
    log_line(env, line);
    free((void *)reader->data);
    return -1;
}

JNIEXPORT jlong JNICALL
Java_com_tencent_gcloud_leap_mail_MailService_nativeMailCheck(JNIEnv *env, jobject service, jbyteArray data, jint data_len)
{
    Reader reader;
    char channel[128], role[128], detail[384];
    open_request(env, data, data_len, &reader);
    read_string(&reader, channel, sizeof channel);
    read_string(&reader, role, sizeof role);
    short count = (short)read_number(&reader, 2);
    if (!reader.ok) return refuse(env, "CheckMailBox", &reader);
    free((void *)reader.data);

    snprintf(detail, sizeof detail, "ChannelId=%s RoleId=%s Count=%d, mailbox is empty", channel, role, count);
    Writer writer = {0};
    jlong session = start_answer(env, "CheckMailBox", detail, &writer);
    write_number(&writer, 0, 4); /* MailDigestList: no digests */
    write_number(&writer, 0, 2); /* TotalAvailableCount */
    answer(env, service, "OnCheckMailBoxProc", &writer);
    return session;
}

JNIEXPORT jlong JNICALL
Java_com_tencent_gcloud_leap_mail_MailService_nativeMailGetContent(JNIEnv *env, jobject service, jbyteArray data, jint data_len)
{
    Reader reader;
    char detail[64];
    open_request(env, data, data_len, &reader);
    uint64_t mail = read_number(&reader, 8);
    if (!reader.ok) return refuse(env, "GetMailContent", &reader);
    free((void *)reader.data);

    snprintf(detail, sizeof detail, "MailId=%lld", (long long)mail);
    Writer writer = {0};
    jlong session = start_answer(env, "GetMailContent", detail, &writer);
    write_number(&writer, mail, 8);
    write_number(&writer, (uint32_t)-1, 4); /* Subject: null */
    write_number(&writer, (uint32_t)-1, 4); /* Text: null */
    write_number(&writer, 0, 4);            /* AccessoryList: empty */
    write_number(&writer, 0, 4);            /* ExtendInfo: empty */
    answer(env, service, "OnGetMailContentProc", &writer);
    return session;
}

JNIEXPORT jlong JNICALL
Java_com_tencent_gcloud_leap_mail_MailService_nativeMailExtractAccessory(JNIEnv *env, jobject service, jbyteArray data, jint data_len)
{
    Reader reader;
    char detail[64];
    open_request(env, data, data_len, &reader);
    uint64_t mail = read_number(&reader, 8);
    if (!reader.ok) return refuse(env, "ExtractAccessory", &reader);
    free((void *)reader.data);

    snprintf(detail, sizeof detail, "MailId=%lld", (long long)mail);
    Writer writer = {0};
    jlong session = start_answer(env, "ExtractAccessory", detail, &writer);
    write_number(&writer, mail, 8);
    answer(env, service, "OnExtractAccessoryProc", &writer);
    return session;
}

JNIEXPORT jlong JNICALL
Java_com_tencent_gcloud_leap_mail_MailService_nativeMailDelete(JNIEnv *env, jobject service, jbyteArray data, jint data_len)
{
    Reader reader;
    char detail[64];
    open_request(env, data, data_len, &reader);
    int32_t count = (int32_t)read_number(&reader, 4);
    if (count < 0 || reader.length - reader.position < (size_t)count * 8) reader.ok = 0;
    if (!reader.ok) return refuse(env, "DeleteMail", &reader);

    snprintf(detail, sizeof detail, "%d mail ids", count);
    Writer writer = {0};
    jlong session = start_answer(env, "DeleteMail", detail, &writer);
    write_number(&writer, (uint32_t)count, 4); /* DeletedMailIdList: the requested ids */
    for (int32_t i = 0; i < count; i++) write_number(&writer, read_number(&reader, 8), 8);
    free((void *)reader.data);
    answer(env, service, "OnDeleteMailProc", &writer);
    return session;
}
