// Stand-in for the media picker library.
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class PickMediaResult {
    private final PickMediaRequest request;
    private final ArrayList<PickMediaBean> resultData;

    PickMediaResult(PickMediaRequest request, ArrayList<PickMediaBean> resultData) {
        this.request = request;
        this.resultData = resultData;
    }

    // too few items means nothing was picked
    public boolean isPicked() {
        return resultData.size() >= request.min;
    }

    public int getRequestCode() {
        return request.requestCode;
    }

    public ArrayList<PickMediaBean> getResultData() {
        return resultData;
    }
}
