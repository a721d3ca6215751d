// Stand-in for the media picker library (not on Maven Central).
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class PickMediaResult {
    private final boolean picked;
    private final int requestCode;
    private final ArrayList<PickMediaBean> resultData;

    PickMediaResult(boolean picked, int requestCode, ArrayList<PickMediaBean> resultData) {
        this.picked = picked;
        this.requestCode = requestCode;
        this.resultData = resultData;
    }

    public boolean isPicked() {
        return picked;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<PickMediaBean> getResultData() {
        return resultData;
    }
}
