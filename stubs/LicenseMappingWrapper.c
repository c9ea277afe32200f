/*
 * Licence server stand-in for the native library "LicenseMappingWrapper", which implements the
 * natives of com.belbelio.licensing.licensemapping.LicenseMappingWrapperJNI over the licence
 * manager. It refuses every checkout and holds no licence: see refusal.h.
 */
#include "refusal.h"

#define MAPPING(name) Java_com_belbelio_licensing_licensemapping_LicenseMappingWrapperJNI_##name

JNIEXPORT jint JNICALL MAPPING(init)(JNIEnv *env, jclass cls, jstring licMapPath, jstring flexLicDir,
                                     jstring keilLicDir)
{
    return 0;
}

JNIEXPORT void JNICALL MAPPING(term)(JNIEnv *env, jclass cls) {}

JNIEXPORT jint JNICALL MAPPING(refreshLicensePath)(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL MAPPING(checkoutLicense)(JNIEnv *env, jclass cls, jstring feature, jstring version)
{
    return refuse(env, feature, version);
}

/* Nothing is checked out, so there is nothing to release. */
JNIEXPORT jint JNICALL MAPPING(checkinLicense)(JNIEnv *env, jclass cls, jstring feature, jstring version)
{
    return 0;
}

JNIEXPORT jstring JNICALL MAPPING(getError)(JNIEnv *env, jclass cls)
{
    return string_or_null(env, refusal_message);
}

JNIEXPORT jobjectArray JNICALL MAPPING(listFeatures)(JNIEnv *env, jclass cls)
{
    return no_strings(env);
}

JNIEXPORT jstring JNICALL MAPPING(getActualVersion)(JNIEnv *env, jclass cls, jstring feature, jstring version)
{
    return NULL;
}

JNIEXPORT jint JNICALL MAPPING(getExpiryDays)(JNIEnv *env, jclass cls, jstring feature, jstring version)
{
    return 0;
}

JNIEXPORT jstring JNICALL MAPPING(getSerialNumber)(JNIEnv *env, jclass cls, jstring feature, jstring version)
{
    return NULL;
}

JNIEXPORT jboolean JNICALL MAPPING(isNodeLocked)(JNIEnv *env, jclass cls, jstring feature, jstring version)
{
    return JNI_FALSE;
}
