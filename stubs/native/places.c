/* Stand-in for the app's missing native library (libplaces.so): returns the
 * base URLs and API key of the local Places web service stand-in.
 * BASE comes from env PLACES_URL (default http://127.0.0.1:8765/),
 * KEY from env PLACES_KEY (default stand-in-key). */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static const char *base(void) {
    const char *b = getenv("PLACES_URL");
    return (b && *b) ? b : "http://127.0.0.1:8765/";
}

static jstring url(JNIEnv *env, const char *path) {
    char buf[1024];
    snprintf(buf, sizeof buf, "%s%s", base(), path);
    return (*env)->NewStringUTF(env, buf);
}

static jstring key(JNIEnv *env) {
    const char *k = getenv("PLACES_KEY");
    return (*env)->NewStringUTF(env, (k && *k) ? k : "stand-in-key");
}

#define KEY_FN(cls) \
    JNIEXPORT jstring JNICALL Java_in_bitcode_placesaroundme_##cls##_getAPIKey(JNIEnv *env, jclass c) { return key(env); }

KEY_FN(fragments_FragmentPlacesList)
KEY_FN(ActivityPlaceDetails)
KEY_FN(adapters_RecyclerAdapterPlacesPhotos)
KEY_FN(adapters_AdapterPhotoPager)

JNIEXPORT jstring JNICALL Java_in_bitcode_placesaroundme_fragments_FragmentPlacesList_getPlacesList(JNIEnv *env, jclass c) {
    return url(env, "place/nearbysearch?location=");
}
JNIEXPORT jstring JNICALL Java_in_bitcode_placesaroundme_ActivityPlaceDetails_getPlaceDetailsAPI(JNIEnv *env, jclass c) {
    return url(env, "place/details?reference=");
}
JNIEXPORT jstring JNICALL Java_in_bitcode_placesaroundme_ActivityPlaceDetails_getPlaceBannerImage(JNIEnv *env, jclass c) {
    return url(env, "place/photo?maxwidth=800&maxheight=400&photoreference=");
}
#define PHOTOS_FN(cls) \
    JNIEXPORT jstring JNICALL Java_in_bitcode_placesaroundme_##cls##_getPlacePhotosAPI(JNIEnv *env, jclass c) { return url(env, "place/photo?maxwidth="); }

PHOTOS_FN(adapters_RecyclerAdapterPlacesPhotos)
PHOTOS_FN(adapters_AdapterPhotoPager)
JNIEXPORT jstring JNICALL Java_in_bitcode_placesaroundme_services_ServiceLoadDistance_getPlacesDistanceAPI(JNIEnv *env, jclass c) {
    return url(env, "distancematrix?origins=");
}
