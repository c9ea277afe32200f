/*
 * Licence server stand-in for the native library "flexwrapper", which implements the natives of
 * com.belbelio.licensing.flex.FlexWrapperJNI over the licence manager. It refuses every checkout
 * and holds no licence: see refusal.h.
 */
#include "refusal.h"

#define FLEX(name) Java_com_belbelio_licensing_flex_FlexWrapperJNI_##name

JNIEXPORT void JNICALL FLEX(init)(JNIEnv *env, jclass cls) {}

JNIEXPORT void JNICALL FLEX(term)(JNIEnv *env, jclass cls) {}

JNIEXPORT jint JNICALL FLEX(checkoutLicense)(JNIEnv *env, jclass cls, jstring feature, jstring version)
{
    return refuse(env, feature, version);
}

JNIEXPORT void JNICALL FLEX(checkinLicense)(JNIEnv *env, jclass cls, jstring feature) {}

JNIEXPORT jstring JNICALL FLEX(getError)(JNIEnv *env, jclass cls)
{
    return string_or_null(env, refusal_message);
}

JNIEXPORT jint JNICALL FLEX(getErrorMajorNumber)(JNIEnv *env, jclass cls)
{
    return refusal_status;
}

JNIEXPORT jint JNICALL FLEX(getErrorMinorNumber)(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL FLEX(getErrorSystemNumber)(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jstring JNICALL FLEX(getErrorFeatureName)(JNIEnv *env, jclass cls)
{
    return string_or_null(env, refused_feature);
}

JNIEXPORT jobjectArray JNICALL FLEX(getErrorLicenseFiles)(JNIEnv *env, jclass cls)
{
    return no_strings(env);
}

JNIEXPORT jstring JNICALL FLEX(getErrorContext)(JNIEnv *env, jclass cls)
{
    return NULL;
}

JNIEXPORT jobjectArray JNICALL FLEX(listFeatures)(JNIEnv *env, jclass cls)
{
    return no_strings(env);
}

JNIEXPORT jobjectArray JNICALL FLEX(listLicenseLocations)(JNIEnv *env, jclass cls)
{
    return no_strings(env);
}

JNIEXPORT jstring JNICALL FLEX(getVersion)(JNIEnv *env, jclass cls, jstring feature)
{
    return NULL;
}

JNIEXPORT jstring JNICALL FLEX(getExpiryDate)(JNIEnv *env, jclass cls, jstring feature)
{
    return NULL;
}

JNIEXPORT jint JNICALL FLEX(getExpiryDays)(JNIEnv *env, jclass cls, jstring feature)
{
    return 0;
}

JNIEXPORT jstring JNICALL FLEX(getNotice)(JNIEnv *env, jclass cls, jstring feature)
{
    return NULL;
}
