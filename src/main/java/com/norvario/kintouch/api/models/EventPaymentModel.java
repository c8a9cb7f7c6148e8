/*
 * Represents one payment for an event, holding amount and status as strings, the creator, the
 * event itself and the pay type orders. isValid requires id, amount, createdAt and status to be
 * non-empty and both event and creator to be present and valid by their own rules, so a payment
 * whose event fails EventModel.isValid is rejected too. eventId, creatorId and payTypeOrders are
 * not checked. Parceling writes the six strings, then event, payTypeOrders and creator.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.EventPayTypeOrdersResponse;

public class EventPaymentModel extends BaseModel implements Parcelable {
    /**
     * amount here is text, unlike the int amounts on pay types and orders, and is only tested for
     * emptiness.
     */
    private String
            id,
            eventId,
            amount,
            status,
            creatorId,
            createdAt;
    /**
     * The nested event can itself carry a payment in its payment field, and each level is parceled
     * through its own writeToParcel.
     */
    private EventModel event;
    private EventPayTypeOrdersResponse payTypeOrders;
    private UserModel creator;

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id) &&
                !TextUtils.isEmpty(amount) &&
                !TextUtils.isEmpty(createdAt) &&
                !TextUtils.isEmpty(status) &&
                this.event != null &&
                this.event.isValid() &&
                this.creator != null &&
                this.creator.isValid();
    }

    public String getId() {
        return id;
    }

    public String getEventId() {
        return eventId;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public EventModel getEvent() {
        return event;
    }

    public EventPayTypeOrdersResponse getPayTypeOrders() {
        return payTypeOrders;
    }

    public UserModel getCreator() {
        return creator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.eventId);
        dest.writeString(this.amount);
        dest.writeString(this.status);
        dest.writeString(this.creatorId);
        dest.writeString(this.createdAt);
        dest.writeParcelable(this.event, 0);
        dest.writeParcelable(this.payTypeOrders, 0);
        dest.writeParcelable(this.creator, 0);
    }

    public EventPaymentModel() {
    }

    /**
     * Mirrors writeToParcel field by field; the class loaders resolve the nested types written by
     * writeParcelable.
     */
    protected EventPaymentModel(Parcel in) {
        this.id = in.readString();
        this.eventId = in.readString();
        this.amount = in.readString();
        this.status = in.readString();
        this.creatorId = in.readString();
        this.createdAt = in.readString();
        this.event = in.readParcelable(EventModel.class.getClassLoader());
        this.payTypeOrders = in.readParcelable(EventPayTypeOrdersResponse.class.getClassLoader());
        this.creator = in.readParcelable(UserModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<EventPaymentModel> CREATOR = new Parcelable.Creator<EventPaymentModel>() {
        @Override
        public EventPaymentModel createFromParcel(Parcel source) {
            return new EventPaymentModel(source);
        }

        @Override
        public EventPaymentModel[] newArray(int size) {
            return new EventPaymentModel[size];
        }
    };
}
