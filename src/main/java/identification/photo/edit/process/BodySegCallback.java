/*
 * Results of background removal: a saved file path on success, or a readable message on error.
 */
package identification.photo.edit.process;

/**
 * 抠图结果，主线程回调
 */
public interface BodySegCallback {
    void onSuccess(String path);

    void onError(String message);
}
