package identification.photo.edit.util;

/**
 * 无参回调
 */
public interface Callback {
    void call();
}
