// Stand-in for the media picker library (not served by Maven Central): small working replacement, only the members this app calls.
package com.quexin.pickmedialib;

/**
 * What to pick: the kind (picture, video or audio), how many, and the code handed back in the result.
 */
public class PickMediaRequest {
    private String mimeType = "image/*";
    private int min = 1;
    private int max = 1;
    private int requestCode;

    public PickMediaRequest picture() {
        mimeType = "image/*";
        return this;
    }

    public PickMediaRequest video() {
        mimeType = "video/*";
        return this;
    }

    public PickMediaRequest audio() {
        mimeType = "audio/*";
        return this;
    }

    public PickMediaRequest min(int min) {
        this.min = min;
        return this;
    }

    public PickMediaRequest max(int max) {
        this.max = max;
        return this;
    }

    public PickMediaRequest requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
