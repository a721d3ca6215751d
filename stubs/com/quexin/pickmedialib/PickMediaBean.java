// Stand-in for the media picker library.
package com.quexin.pickmedialib;

import android.os.*;

// One picked item: a readable local file.
public class PickMediaBean implements Parcelable {
    private final String path;

    PickMediaBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PickMediaBean> CREATOR = new Creator<PickMediaBean>() {
        @Override
        public PickMediaBean createFromParcel(Parcel in) {
            return new PickMediaBean(in.readString());
        }

        @Override
        public PickMediaBean[] newArray(int size) {
            return new PickMediaBean[size];
        }
    };
}
