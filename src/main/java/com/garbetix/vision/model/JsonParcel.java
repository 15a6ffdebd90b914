package com.garbetix.vision.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * Parcelable through JSON: a bean is written as its class name and its fastjson form, and read
 * back the same way, so the beans need no hand-written parcel code.
 */
public abstract class JsonParcel implements Parcelable {
    public static final Creator<JsonParcel> CREATOR = new Creator<JsonParcel>() {
        @Override
        public JsonParcel createFromParcel(Parcel in) {
            try {
                Class<?> cls = Class.forName(in.readString());
                return (JsonParcel) JSON.parseObject(in.readString(), cls);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public JsonParcel[] newArray(int size) {
            return new JsonParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(JSON.toJSONString(this));
    }
}
