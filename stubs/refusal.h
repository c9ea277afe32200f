/*
 * Licence server stand-in: the part shared by flexwrapper.c and LicenseMappingWrapper.c. The
 * licence manager can't be had here, so every checkout is refused; this records the refusal for
 * the error getters. No licence file, key, setting or date makes it grant.
 */
#ifndef REFUSAL_H
#define REFUSAL_H

#include <jni.h>
#include <stdio.h>

/* The status of a refused checkout. */
#define REFUSED 1

static int refusal_status;
static char refused_feature[256];
static char refusal_message[512];

/* Records that the checkout of feature at version was refused, and returns the status. */
static jint refuse(JNIEnv *env, jstring feature, jstring version)
{
    const char *name = feature ? (*env)->GetStringUTFChars(env, feature, NULL) : NULL;
    const char *ver = version ? (*env)->GetStringUTFChars(env, version, NULL) : NULL;

    snprintf(refused_feature, sizeof refused_feature, "%s", name ? name : "");
    snprintf(refusal_message, sizeof refusal_message,
             "The licence server stand-in refused feature \"%s\" version %s: no licence is held here. "
             "Use LM_LICENSE_FILE to use a different license file, "
             "or contact your software provider for a license file.",
             refused_feature, ver ? ver : "(none)");
    if (name)
        (*env)->ReleaseStringUTFChars(env, feature, name);
    if (ver)
        (*env)->ReleaseStringUTFChars(env, version, ver);
    refusal_status = REFUSED;
    return REFUSED;
}

/* The text as a Java string, or null while it is empty. */
static jstring string_or_null(JNIEnv *env, const char *text)
{
    return text[0] ? (*env)->NewStringUTF(env, text) : NULL;
}

static jobjectArray no_strings(JNIEnv *env)
{
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}

#endif
