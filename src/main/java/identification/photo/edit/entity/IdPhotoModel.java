/*
 * ID photo size in pixels and millimetres, made Parcelable so it can travel in an Intent or
 * Bundle.
 */
package identification.photo.edit.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 证件照尺寸：像素与毫米
 */
public class IdPhotoModel implements Parcelable {
    public String name;
    public int electronicWidth;
    public int electronicHeight;
    public int printingWidth;
    public int printingHeight;

    public IdPhotoModel(String name, int electronicWidth, int electronicHeight, int printingWidth, int printingHeight) {
        this.name = name;
        this.electronicWidth = electronicWidth;
        this.electronicHeight = electronicHeight;
        this.printingWidth = printingWidth;
        this.printingHeight = printingHeight;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is name, then the pixel pair, then the millimetre pair. createFromParcel
        // must read in this same order.
        dest.writeString(name);
        dest.writeInt(electronicWidth);
        dest.writeInt(electronicHeight);
        dest.writeInt(printingWidth);
        dest.writeInt(printingHeight);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<IdPhotoModel> CREATOR = new Creator<IdPhotoModel>() {
        @Override
        public IdPhotoModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four readInt calls fill the
            // constructor parameters in write order. Adding a field means changing both methods
            // and the constructor together.
            return new IdPhotoModel(in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public IdPhotoModel[] newArray(int size) {
            return new IdPhotoModel[size];
        }
    };
}
