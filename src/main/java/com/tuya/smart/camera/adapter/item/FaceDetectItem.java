/*
 * Holds one face for the face grids and flattens it into a Parcel so it can pass between screens.
 * writeToParcel writes name, aver, the status ordinal, id and type in that order. The Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.tuya.smart.camera.adapter.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A known face as the grids show it: name, picture (aver), id and its selection state; it travels
 * between the screens in an Intent.
 */
public class FaceDetectItem implements Parcelable {

    public enum STATUS {
        UNDERMINED,
        MERGE_SELECTED,
        DELETED_SELECTED
    }

    private String name;
    private String aver;
    private STATUS status;
    private String id;
    private int type;

    public FaceDetectItem(String name, String aver, STATUS status, String id, int type) {
        this.name = name;
        this.aver = aver;
        this.status = status;
        this.id = id;
        this.type = type;
    }

    protected FaceDetectItem(Parcel in) {
        name = in.readString();
        aver = in.readString();
        // The status comes back by its ordinal, so reordering the STATUS values changes what a
        // parcelled item decodes to; the read order here must match writeToParcel field for field.
        status = STATUS.values()[in.readInt()];
        id = in.readString();
        type = in.readInt();
    }

    public static final Creator<FaceDetectItem> CREATOR = new Creator<FaceDetectItem>() {
        @Override
        public FaceDetectItem createFromParcel(Parcel in) {
            return new FaceDetectItem(in);
        }

        @Override
        public FaceDetectItem[] newArray(int size) {
            return new FaceDetectItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(aver);
        dest.writeInt(status.ordinal());
        dest.writeString(id);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getAver() {
        return aver;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }
}
