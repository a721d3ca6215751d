/*
 * Parsed policy response: a code plus obj, whose privContent is a single string.
 */
package identification.photo.edit.entity;

/**
 * api/getPolicy 的应答
 */
public class PolicyModel {
    public int code;
    public Content obj;

    public static class Content {
        public String privContent;
    }
}
