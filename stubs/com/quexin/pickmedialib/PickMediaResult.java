// Stand-in for the media picker library (not served by Maven Central): small working replacement, only the members this app calls.
package com.quexin.pickmedialib;

import java.util.ArrayList;

/**
 * The outcome of one pick: whether enough items were picked, the request code and the items.
 */
public class PickMediaResult {
    private final boolean picked;
    private final int requestCode;
    private final ArrayList<PickMediaBean> resultData;

    public PickMediaResult(boolean picked, int requestCode, ArrayList<PickMediaBean> resultData) {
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
