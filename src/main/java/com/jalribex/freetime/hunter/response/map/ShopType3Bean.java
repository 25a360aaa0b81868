/*
 * Leaf category with id, name and icon that can be passed between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, int first and
 * then two strings, or values read back land in the wrong fields.
 */
package com.jalribex.freetime.hunter.response.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 店铺商品的三级分类；经 Intent 以 Parcelable 列表传给商品列表页。
 */
public class ShopType3Bean implements Parcelable {
    private int id;
    private String name;
    private String icon;

    /**
     * The no-arg constructor leaves id at 0 and both strings null.
     */
    public ShopType3Bean() {
    }

    protected ShopType3Bean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        icon = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; it delegates to the
     * protected constructor.
     */
    public static final Creator<ShopType3Bean> CREATOR = new Creator<ShopType3Bean>() {
        @Override
        public ShopType3Bean createFromParcel(Parcel in) {
            return new ShopType3Bean(in);
        }

        @Override
        public ShopType3Bean[] newArray(int size) {
            return new ShopType3Bean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(icon);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
