// Stand-in for the media picker library (not on Maven Central).
package com.quexin.pickmedialib;

// What to pick, how many, and the code handed back in the result.
public class PickMediaRequest {
    String mimeType = "image/*";
    int min = 1;
    int max = 1;
    int requestCode;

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
}
