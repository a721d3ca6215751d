// Stand-in for the media picker library (not served by Maven Central): small working replacement, only the members this app calls.
package com.quexin.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked item, given by the path of a readable local file.
 */
public class PickMediaBean implements Parcelable {
    public String path;

    public PickMediaBean(String path) {
        this.path = path;
    }

    protected PickMediaBean(Parcel in) {
        path = in.readString();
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
            return new PickMediaBean(in);
        }

        @Override
        public PickMediaBean[] newArray(int size) {
            return new PickMediaBean[size];
        }
    };
}
