// Stand-in for the media picker library.
package com.quexin.pickmedialib;

public class PickMediaRequest {
    String mimeType;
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
