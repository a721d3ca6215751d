package identification.photo.edit.process;

/**
 * 人像抠图结果，在主线程回调
 */
public interface BodySegCallback {
    void onSuccess(String path);

    void onError(String message);
}
