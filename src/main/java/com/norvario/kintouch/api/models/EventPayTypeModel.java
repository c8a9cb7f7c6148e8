/*
 * Describes one priced item, with an optional provider and an amount that can be changed through
 * setAmount. It is valid once id, name and price are all non-empty; provider and amount play no
 * part in validity. Parceling writes id, name, price, provider and amount in that order.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class EventPayTypeModel extends BaseModel implements Parcelable {
    private String
            id,
            name,
            price;
    private ProviderModel provider;
    /**
     * Plain int, so it starts at 0 for both constructors, and it is the only field with a setter.
     */
    private int amount;

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id) &&
                !TextUtils.isEmpty(name) &&
                !TextUtils.isEmpty(price);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public ProviderModel getProvider() {
        return provider;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Builds an item from its three text fields; provider stays null and amount 0, which still
     * passes isValid when all three strings are non-empty.
     */
    public EventPayTypeModel(String id, String name, String price) {
        this.id = id;
        this.name = name;
        this.price = price;
    }

    public EventPayTypeModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeParcelable(this.provider, 0);
        dest.writeInt(this.amount);
    }

    protected EventPayTypeModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.price = in.readString();
        this.provider = in.readParcelable(ProviderModel.class.getClassLoader());
        this.amount = in.readInt();
    }

    public static final Parcelable.Creator<EventPayTypeModel> CREATOR = new Parcelable.Creator<EventPayTypeModel>() {
        @Override
        public EventPayTypeModel createFromParcel(Parcel source) {
            return new EventPayTypeModel(source);
        }

        @Override
        public EventPayTypeModel[] newArray(int size) {
            return new EventPayTypeModel[size];
        }
    };
}
