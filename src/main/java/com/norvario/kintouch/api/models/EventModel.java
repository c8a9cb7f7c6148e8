/*
 * Holds one event, timetable entry or invitation, with its people, students, sections, payment
 * terms, permission-form state, feedback and cover photo. The class has no setters; fields are
 * read through getters, and three checks judge whether an instance is usable: isValid applies
 * rules chosen by type, isPaymentValid applies rules chosen by payable type, and studentsIsValid
 * wants a non-empty student list except for invitations. Instances pass between Android components
 * as a Parcelable, where writeToParcel and the Parcel constructor handle the same fields in the
 * same order with matching encodings.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.EventDeclinePayStudentsResponse;
import com.norvario.kintouch.api.response.EventPayTypesResponse;
import com.norvario.kintouch.api.response.EventPaymentStudentsResponse;
import com.norvario.kintouch.api.response.FeedbackResponse;
import com.norvario.kintouch.api.response.InvitedResponse;
import com.norvario.kintouch.api.response.SectionsResponse;
import com.norvario.kintouch.api.response.StudentsResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EventModel extends BaseModel implements Parcelable {
    /**
     * Dates, times and money values such as price, fee and minDonation stay raw strings; the
     * checks in this class only test them for emptiness and never parse them.
     */
    private String
            uriEventId,
            id,
            providerId,
            creatorId,
            startAt,
            endAt,
            name,
            description,
            location,
            price,
            timeOn,
            timeOff,
            fee,
            payableDueDate,
            minDonation,
            permissionFormUrl,
            permissionSignDate,
            signedPermissionFormUrl;
    /**
     * An absent weekday stays 0, which cannot be told apart from an explicit 0.
     */
    private int weekday;
    private Type type;
    /**
     * These flags default to false and are parceled as one byte each.
     */
    private boolean
            isFavorite,
            isPayable,
            isPaid,
            isPermission,
            isPermissionSigned,
            isFeedback;
    private StudentsResponse students;
    private SectionsResponse sections;
    private UserModel provider, creator, permissionSignUser;
    private InvitedResponse invites;
    private SectionModel section;
    private StudentModel student;
    private ArrayList<String> checklist;
    private PayableType payableType;
    private EventPayTypesResponse payTypes;
    private EventPaymentStudentsResponse paymentStudents;
    private EventDeclinePayStudentsResponse declinedPays;

    /**
     * EventPaymentModel holds an EventModel of its own, so the two types can nest inside each
     * other when parceled.
     */
    private EventPaymentModel payment;

    private FeedbackResponse feedback;
    private PhotoModel coverPhoto;

    public enum Type {
        @SerializedName("event")
        EVENT("event"),

        @SerializedName("timetable")
        TIMETABLE("timetable"),

        @SerializedName("invitation")
        INVITATION("invitation");

        private final String _value;

        Type(String value) {
            _value = value;
        }

        public String getValue() {
            return _value;
        }

        /**
         * Returns the wire value, so string concatenation prints timetable rather than TIMETABLE.
         */
        @Override
        public String toString() {
            return _value;
        }
    }

    /**
     * Chooses which extra field isPaymentValid demands: price, minDonation or a valid payTypes
     * response.
     */
    public enum PayableType {
        @SerializedName("one_price")
        ONE_PRICE("one_price"),

        @SerializedName("multi_item")
        MULTI_ITEM("multi_item"),

        @SerializedName("donation")
        DONATION("donation");

        private final String _value;

        PayableType(String value) {
            _value = value;
        }

        public String getValue() {
            return _value;
        }

        @Override
        public String toString() {
            return _value;
        }
    }

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getStartAt() {
        return startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public String getName() {
        return name;
    }

    public int getWeekday() {
        return weekday;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getPrice() {
        return price;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public StudentsResponse getStudents() {
        return students;
    }

    public SectionsResponse getSections() {
        return sections;
    }

    public UserModel getProvider() {
        return provider;
    }

    public InvitedResponse getInvites() {
        return invites;
    }

    public SectionModel getSection() {
        return section;
    }

    public StudentModel getStudent() {
        return student;
    }

    public String getTimeOn() {
        return timeOn;
    }

    public String getTimeOff() {
        return timeOff;
    }

    public UserModel getCreator() {
        return creator;
    }

    public ArrayList<String> getChecklist() {
        return checklist;
    }

    public boolean isPayable() {
        return isPayable;
    }

    public String getPayableDueDate() {
        return payableDueDate;
    }

    public PayableType getPayableType() {
        return payableType;
    }

    public String getFee() {
        return fee;
    }

    public EventPayTypesResponse getPayTypes() {
        return payTypes;
    }

    public EventPaymentStudentsResponse getPaymentStudents() {
        return paymentStudents;
    }

    public EventDeclinePayStudentsResponse getDeclinedPays() {
        return declinedPays;
    }

    public EventPaymentModel getPayment() {
        return payment;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public String getMinDonation() {
        return minDonation;
    }

    public UserModel getPermissionSignUser() {
        return permissionSignUser;
    }

    public String getPermissionSignDate() {
        return permissionSignDate;
    }

    public String getSignedPermissionFormUrl() {
        return signedPermissionFormUrl;
    }

    public boolean isPermissionSigned() {
        return isPermissionSigned;
    }

    public String getPermissionFormUrl() {
        return permissionFormUrl;
    }

    public boolean isPermission() {
        return isPermission;
    }

    public boolean isFeedback() {
        return isFeedback;
    }

    public FeedbackResponse getFeedback() {
        return feedback;
    }

    public PhotoModel getCoverPhoto() {
        return coverPhoto;
    }

    /**
     * Requires a due date, a fee and a payable type, then one extra condition picked by type; each
     * (payableType != X || ...) term is true for the other types, so only the matching one can
     * fail. Example: DONATION with due date and fee set but minDonation empty fails on the
     * donation term, while ONE_PRICE needs price and MULTI_ITEM needs payTypes present and valid
     * by its own isValid.
     */
    public boolean isPaymentValid() {
        return !TextUtils.isEmpty(payableDueDate)
                && !TextUtils.isEmpty(fee)
                && payableType != null
                && (payableType != PayableType.ONE_PRICE || !TextUtils.isEmpty(price))
                && (payableType != PayableType.DONATION || !TextUtils.isEmpty(minDonation))
                && (payableType != PayableType.MULTI_ITEM || (payTypes != null && payTypes.isValid()));
    }

    /**
     * Requires an id, then one branch picked by type; a null type matches none and fails. Since &&
     * binds tighter than ||, the timetable branch passes with a name alone or with both timeOn and
     * timeOff: empty name, timeOn 08:00 and empty timeOff gives false. Events need startAt and
     * endAt; invitations also need a valid invites response and a creator with a non-empty name.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id) &&
                ((type == Type.EVENT &&
                        !TextUtils.isEmpty(startAt) &&
                        !TextUtils.isEmpty(endAt)) ||

                        (type == Type.TIMETABLE &&
                                (!TextUtils.isEmpty(name) ||
                                        !TextUtils.isEmpty(timeOn) &&
                                                !TextUtils.isEmpty(timeOff))) ||

                        (type == Type.INVITATION &&
                                // startAt, endAt, creator
                                !TextUtils.isEmpty(startAt) &&
                                !TextUtils.isEmpty(endAt) &&
                                (invites != null && invites.isValid()) &&
                                creator != null &&
                                !TextUtils.isEmpty(creator.getName())));
    }

    /**
     * Invitations pass even with no students; every other type, a null type included, needs
     * students whose data list is non-null and non-empty.
     */
    public boolean studentsIsValid() {
        // if type == invitation, then students field could be null, and can't be null with another types
        return type == Type.INVITATION || (students != null &&
                students.getData() != null &&
                !students.getData().isEmpty());
    }

    public EventModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the parcel format; the Parcel constructor reads the same fields in
     * the same sequence, and any mismatch shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uriEventId);
        dest.writeString(this.id);
        // Null is encoded as -1 and anything else as the ordinal, decoded in the constructor
        // through values().
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.providerId);
        dest.writeString(this.creatorId);
        dest.writeString(this.startAt);
        dest.writeString(this.endAt);
        dest.writeString(this.name);
        dest.writeInt(this.weekday);
        dest.writeString(this.description);
        dest.writeString(this.location);
        dest.writeString(this.price);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        // writeParcelable records the class name and then the object's own data; a null field is
        // written as a null marker and read back as null.
        dest.writeParcelable(this.students, 0);
        dest.writeParcelable(this.sections, 0);
        dest.writeParcelable(this.provider, 0);
        dest.writeParcelable(this.invites, 0);
        dest.writeParcelable(this.section, 0);
        dest.writeParcelable(this.student, 0);
        dest.writeParcelable(this.creator, 0);
        dest.writeString(this.timeOn);
        dest.writeString(this.timeOff);
        // A null list is written as length -1, and createStringArrayList returns null for it, so
        // null and empty stay distinct.
        dest.writeStringList(this.checklist);
        dest.writeByte(this.isPayable ? (byte) 1 : (byte) 0);
        dest.writeString(this.payableDueDate);
        dest.writeInt(this.payableType == null ? -1 : this.payableType.ordinal());
        dest.writeByte(this.isPaid ? (byte) 1 : (byte) 0);
        dest.writeString(this.fee);
        dest.writeParcelable(this.payTypes, 0);
        dest.writeParcelable(this.paymentStudents, 0);
        dest.writeParcelable(this.declinedPays, 0);
        dest.writeParcelable(this.payment, 0);
        dest.writeString(this.minDonation);
        dest.writeByte(this.isPermission ? (byte) 1 : (byte) 0);
        dest.writeString(this.permissionFormUrl);
        dest.writeByte(this.isPermissionSigned ? (byte) 1 : (byte) 0);
        dest.writeString(this.permissionSignDate);
        dest.writeString(this.signedPermissionFormUrl);
        dest.writeParcelable(this.permissionSignUser, flags);
        dest.writeByte(this.isFeedback ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.feedback, 0);
        dest.writeParcelable(this.coverPhoto, 0);
    }

    /**
     * Must read exactly what writeToParcel wrote, in the same order and with matching methods;
     * adding a field means inserting it at the same position on both sides.
     */
    protected EventModel(Parcel in) {
        this.uriEventId = in.readString();
        this.id = in.readString();
        int tmpType = in.readInt();
        // -1 restores null; any other value indexes values(), so it only decodes correctly against
        // the enum order used when writing.
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        this.providerId = in.readString();
        this.creatorId = in.readString();
        this.startAt = in.readString();
        this.endAt = in.readString();
        this.name = in.readString();
        this.weekday = in.readInt();
        this.description = in.readString();
        this.location = in.readString();
        this.price = in.readString();
        this.isFavorite = in.readByte() != 0;
        // Each type's class loader lets readParcelable resolve the class name stored by
        // writeParcelable.
        this.students = in.readParcelable(StudentsResponse.class.getClassLoader());
        this.sections = in.readParcelable(SectionsResponse.class.getClassLoader());
        this.provider = in.readParcelable(UserModel.class.getClassLoader());
        this.invites = in.readParcelable(InvitedResponse.class.getClassLoader());
        this.section = in.readParcelable(SectionModel.class.getClassLoader());
        this.student = in.readParcelable(StudentModel.class.getClassLoader());
        this.creator = in.readParcelable(UserModel.class.getClassLoader());
        this.timeOn = in.readString();
        this.timeOff = in.readString();
        this.checklist = in.createStringArrayList();
        this.isPayable = in.readByte() != 0;
        this.payableDueDate = in.readString();
        int tmpPayableType = in.readInt();
        this.payableType = tmpPayableType == -1 ? null : PayableType.values()[tmpPayableType];
        this.isPaid = in.readByte() != 0;
        this.fee = in.readString();
        this.payTypes = in.readParcelable(EventPayTypesResponse.class.getClassLoader());
        this.paymentStudents = in.readParcelable(EventPaymentStudentsResponse.class.getClassLoader());
        this.declinedPays = in.readParcelable(EventDeclinePayStudentsResponse.class.getClassLoader());
        this.payment = in.readParcelable(EventPaymentModel.class.getClassLoader());
        this.minDonation = in.readString();
        this.isPermission = in.readByte() != 0;
        this.permissionFormUrl = in.readString();
        this.isPermissionSigned = in.readByte() != 0;
        this.permissionSignDate = in.readString();
        this.signedPermissionFormUrl = in.readString();
        this.permissionSignUser = in.readParcelable(UserModel.class.getClassLoader());
        this.isFeedback = in.readByte() != 0;
        this.feedback = in.readParcelable(FeedbackResponse.class.getClassLoader());
        this.coverPhoto = in.readParcelable(PhotoModel.class.getClassLoader());
    }

    /**
     * Android looks up this field by name to rebuild instances: createFromParcel delegates to the
     * Parcel constructor and newArray sizes typed arrays.
     */
    public static final Parcelable.Creator<EventModel> CREATOR = new Parcelable.Creator<EventModel>() {
        @Override
        public EventModel createFromParcel(Parcel source) {
            return new EventModel(source);
        }

        @Override
        public EventModel[] newArray(int size) {
            return new EventModel[size];
        }
    };
}
