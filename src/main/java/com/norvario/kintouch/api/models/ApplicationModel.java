/*
 * Holds one application as decoded from JSON: the applicant's name, birthday and relationship, its
 * progress as a Status and an AdminStatus, and linked provider, user, program, slots, forms,
 * invoice and wait-list data. Gson maps the enum constants through their @SerializedName keys.
 * isValid decides whether a decoded object has the required fields, recursing into nested models
 * that report their own validity. Every class here also implements Parcelable with a writeToParcel
 * and a Parcel constructor that must handle the same fields in the same order, and enums cross a
 * Parcel as ordinals with -1 for null.
 */
package com.norvario.kintouch.api.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.response.ApplicationEventsResponse;
import com.norvario.kintouch.api.response.AttachmentsResponse;
import com.norvario.kintouch.api.response.InvoiceDetailResponse;
import com.norvario.kintouch.api.response.SlotsResponse;
import com.google.gson.annotations.SerializedName;

public class ApplicationModel extends BaseModel implements Parcelable {

    private String id;
    private String programPlanId;
    private String startDate;
    private String firstName;
    private String lastName;
    private String birthday;
    private String relationship;
    private Status status;
    private AdminStatus adminStatus;
    /**
     * Optional: isValid accepts null here, but when the events response is present it must itself
     * be valid.
     */
    private ApplicationEventsResponse events;
    private String createdAt;
    private String statusUpdatedAt;
    /**
     * provider and user are both required by isValid, each non-null and valid by its own isValid.
     */
    private ProviderModel provider;

    private UserModel user;

    /**
     * program, slots, forms, invoice, paidAt, waitList and programPlanId are not checked by
     * isValid, so code reading a valid model must still allow any of them to be null.
     */
    private ProviderProgramModel program;
    private SlotsResponse slots;

    private AttachmentsResponse forms;
    private Invoice invoice;
    private String paidAt;
    private WaitList waitList;

    public String getId() {
        return id;
    }

    public String getProgramPlanId() {
        return programPlanId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getRelationship() {
        return relationship;
    }

    public Status getStatus() {
        return status;
    }

    public AdminStatus getAdminStatus() {
        return adminStatus;
    }

    public ApplicationEventsResponse getEvents() {
        return events;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getStatusUpdatedAt() {
        return statusUpdatedAt;
    }

    public ProviderModel getProvider() {
        return provider;
    }

    public UserModel getUser() {
        return user;
    }

    public ProviderProgramModel getProgram() {
        return program;
    }

    public SlotsResponse getSlots() {
        return slots;
    }

    public AttachmentsResponse getForms() {
        return forms;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public String getPaidAt() {
        return paidAt;
    }

    public WaitList getWaitList() {
        return waitList;
    }

    /**
     * String checks use TextUtils.isEmpty, so null and "" both fail. Example: every field set but
     * statusUpdatedAt null gives false; events null with everything else set gives true. The &&
     * chain short-circuits, so provider.isValid() and user.isValid() only run after their null
     * checks pass.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(startDate)
                && !TextUtils.isEmpty(firstName)
                && !TextUtils.isEmpty(lastName)
                && !TextUtils.isEmpty(birthday)
                && !TextUtils.isEmpty(relationship)
                && status != null && adminStatus != null
                && (events == null || events.isValid())
                && !TextUtils.isEmpty(createdAt)
                && !TextUtils.isEmpty(statusUpdatedAt)
                && provider != null && provider.isValid()
                && user != null && user.isValid();
    }

    /**
     * Applicant-facing stage. The int value ranks stages 0 to 12 in declaration order and
     * getStatusDesc compares these ranks, so a new constant needs a value that fits that order.
     */
    public enum Status {
        @SerializedName("submitted")
        SUBMITTED("submitted", 0),
        @SerializedName("review")
        REVIEW("review", 1),
        @SerializedName("interview_pending")
        INTERVIEW_PENDING("interview_pending", 2),
        @SerializedName("interview_scheduled")
        INTERVIEW_SCHEDULED("interview_scheduled", 3),
        @SerializedName("interview_reschedule_request")
        INTERVIEW_RESCHEDULE_REQUEST("interview_scheduled", 4),
        @SerializedName("interview_skipped")
        INTERVIEW_SKIPPED("interview_skipped", 5),
        @SerializedName("accepted")
        ACCEPTED("accepted", 6),
        @SerializedName("forms")
        FORMS("forms", 7),
        @SerializedName("forms_skipped")
        FORMS_SKIPPED("forms_skipped", 8),
        @SerializedName("payment")
        PAYMENT("payment", 9),
        @SerializedName("assigned_class")
        ASSIGNED_CLASS("assigned_class", 10),
        @SerializedName("completed")
        COMPLETED("completed", 11),
        @SerializedName("declined")
        DECLINED("declined", 12);

        private String status;
        private int value;

        Status(String status, int value) {
            this.status = status;
            this.value = value;
        }

        /**
         * Maps each stage to a localized label; FORMS and FORMS_SKIPPED share one label, and
         * ASSIGNED_CLASS shows the paid label.
         */
        @SuppressWarnings("ConstantConditions")
        public String getStatus(Context context) {
            switch (this) {
                case SUBMITTED:
                    return context.getString(R.string.application_submitted);
                case REVIEW:
                    return context.getString(R.string.review);
                case INTERVIEW_PENDING:
                    return context.getString(R.string.interview_pending);
                case INTERVIEW_SCHEDULED:
                    return context.getString(R.string.interview_scheduled);
                case INTERVIEW_RESCHEDULE_REQUEST:
                    return context.getString(R.string.interview_reschedule_request);
                case INTERVIEW_SKIPPED:
                    return context.getString(R.string.interview_skipped);
                case ACCEPTED:
                    return context.getString(R.string.acceptance);
                case FORMS:
                    return context.getString(R.string.forms);
                case FORMS_SKIPPED:
                    return context.getString(R.string.forms);
                case PAYMENT:
                    return context.getString(R.string.payment);
                case ASSIGNED_CLASS:
                    return context.getString(R.string.paid);
                case COMPLETED:
                    return context.getString(R.string.completed);
                case DECLINED:
                    return context.getString(R.string.declined);
            }
            // Reached only for a constant with no case above; all thirteen current constants have
            // one, so the raw string comes back only if a constant is added without a case.
            return status;
        }

        /**
         * Description of this stage as seen from the application's currentStatus. SUBMITTED,
         * INTERVIEW_PENDING and DECLINED give the empty string. currentStatus is dereferenced only
         * in the ACCEPTED branch, so a null there throws, while every other stage ignores it.
         */
        public String getStatusDesc(Context context, Status currentStatus) {
            String result = "";

            switch (this) {
                case SUBMITTED:
                    break;
                case REVIEW:
                    result = context.getString(R.string.status_review_desc);
                    break;
                case INTERVIEW_PENDING:
                    break;
                case INTERVIEW_SCHEDULED:
                    result = context.getString(R.string.status_interview_scheduled_desc);
                    break;
                case INTERVIEW_RESCHEDULE_REQUEST:
                    result = context.getString(R.string.status_interview_reschedule_request_desc);
                    break;
                case INTERVIEW_SKIPPED:
                    result = context.getString(R.string.status_skipped_desc);
                    break;
                case ACCEPTED:
                    // Example: for the ACCEPTED step with currentStatus PAYMENT (9 >= 6) the
                    // accepted text is used; with currentStatus REVIEW (1 < 6) the
                    // not-yet-accepted text is used; ACCEPTED itself (6) counts as reached.
                    if (currentStatus.getValue() >= ACCEPTED.getValue()) {
                        result = context.getString(R.string.status_acceptance_accepted);
                    } else {
                        result = context.getString(R.string.status_acceptance);
                    }
                    break;
                case FORMS:
                    result = context.getString(R.string.status_forms_desc);
                    break;
                case FORMS_SKIPPED:
                    result = context.getString(R.string.status_skipped_desc);
                    break;
                case PAYMENT:
                    result = context.getString(R.string.status_payment_desc);
                    break;
                case ASSIGNED_CLASS:
                    result = context.getString(R.string.status_assigned_class_desc);
                    break;
                case COMPLETED:
                    result = context.getString(R.string.status_completed_desc);
                    break;
                case DECLINED:
                    break;
            }
            return result;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Admin-side stage. The JSON keys are capitalized except COMPLETED, which is lowercase; value
     * holds the same key string.
     */
    public enum AdminStatus {
        @SerializedName("Submitted")
        SUBMITTED("Submitted"),
        @SerializedName("Qualification")
        QUALIFICATION("Qualification"),
        @SerializedName("Decision")
        DECISION("Decision"),
        @SerializedName("Class")
        CLASS("Class"),
        @SerializedName("Closed")
        CLOSED("Closed"),
        @SerializedName("completed")
        COMPLETED("completed");

        private final String value;

        AdminStatus(String value) {
            this.value = value;
        }

        /**
         * Localized label for display, while the plain toString below returns the raw key, so
         * logging or concatenation shows e.g. Qualification rather than the translation.
         */
        public String toString(Context context) {
            String statusString = "";
            switch (this) {
                case SUBMITTED:
                    statusString = context.getString(R.string.admin_status_submitted);
                    break;
                case QUALIFICATION:
                    statusString = context.getString(R.string.admin_status_qualification);
                    break;
                case DECISION:
                    statusString = context.getString(R.string.admin_status_decision);
                    break;
                case CLASS:
                    statusString = context.getString(R.string.admin_status_class);
                    break;
                case CLOSED:
                    statusString = context.getString(R.string.admin_status_closed);
                    break;
                case COMPLETED:
                    statusString = context.getString(R.string.admin_status_completed);
                    break;
                // Unreachable for the six current constants; it returns the raw key if a constant
                // is ever added without a case.
                default:
                    statusString = value;
                    break;
            }
            return statusString;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Money fields are boxed Floats, so a number missing from the JSON stays null and makes
     * isValid fail instead of reading as 0.
     */
    public static class Invoice extends BaseModel implements Parcelable {

        private String id;
        private String status;
        private Float amount;
        private Float fee;
        private Float tax;
        private Float total;
        private String dueDate;
        private String createdAt;
        private InvoiceDetailResponse details;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public Float getAmount() {
            return amount;
        }

        public Float getFee() {
            return fee;
        }

        public Float getTax() {
            return tax;
        }

        public Float getTotal() {
            return total;
        }

        public String getDueDate() {
            return dueDate;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public InvoiceDetailResponse getDetails() {
            return details;
        }

        /**
         * Every field is required here, including the nested details response and its own
         * validity.
         */
        @Override
        public boolean isValid() {
            return !TextUtils.isEmpty(id)
                    && !TextUtils.isEmpty(status)
                    && amount != null
                    && fee != null
                    && tax != null
                    && total != null
                    && !TextUtils.isEmpty(dueDate)
                    && !TextUtils.isEmpty(createdAt)
                    && details != null && details.isValid();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the Parcel constructor below field for field. writeValue
         * stores a type tag with each value, so a null Float round-trips as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.status);
            dest.writeValue(this.amount);
            dest.writeValue(this.fee);
            dest.writeValue(this.tax);
            dest.writeValue(this.total);
            dest.writeString(this.dueDate);
            dest.writeString(this.createdAt);
            dest.writeParcelable(this.details, flags);
        }

        public Invoice() {
        }

        /**
         * Reads in exactly the order writeToParcel wrote; each Float cast relies on writeValue
         * having stored a Float or null in that slot.
         */
        protected Invoice(Parcel in) {
            this.id = in.readString();
            this.status = in.readString();
            this.amount = (Float) in.readValue(Float.class.getClassLoader());
            this.fee = (Float) in.readValue(Float.class.getClassLoader());
            this.tax = (Float) in.readValue(Float.class.getClassLoader());
            this.total = (Float) in.readValue(Float.class.getClassLoader());
            this.dueDate = in.readString();
            this.createdAt = in.readString();
            this.details = in.readParcelable(InvoiceDetailResponse.class.getClassLoader());
        }

        /**
         * Creator the Android Parcel machinery uses to rebuild an Invoice, for example when
         * readParcelable in ApplicationModel's Parcel constructor meets one.
         */
        public static final Parcelable.Creator<Invoice> CREATOR = new Parcelable.Creator<Invoice>() {
            @Override
            public Invoice createFromParcel(Parcel source) {
                return new Invoice(source);
            }

            @Override
            public Invoice[] newArray(int size) {
                return new Invoice[size];
            }
        };

        /**
         * One line of an invoice breakdown, with the same money fields as Invoice but no dates or
         * id. isValid requires a non-empty name and all four amounts non-null.
         */
        public static class Detail extends BaseModel implements Parcelable {

            private String name;
            private Float amount;
            private Float fee;
            private Float tax;
            private Float total;

            public String getName() {
                return name;
            }

            public Float getAmount() {
                return amount;
            }

            public Float getFee() {
                return fee;
            }

            public Float getTax() {
                return tax;
            }

            public Float getTotal() {
                return total;
            }

            @Override
            public boolean isValid() {
                return !TextUtils.isEmpty(name)
                        && amount != null
                        && fee != null
                        && tax != null
                        && total != null;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * name first, then the four Floats; Detail(Parcel) reads them back in exactly this
             * order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeValue(this.amount);
                dest.writeValue(this.fee);
                dest.writeValue(this.tax);
                dest.writeValue(this.total);
            }

            public Detail() {
            }

            /**
             * Mirror of writeToParcel; a change to either method has to be made in both.
             */
            protected Detail(Parcel in) {
                this.name = in.readString();
                this.amount = (Float) in.readValue(Float.class.getClassLoader());
                this.fee = (Float) in.readValue(Float.class.getClassLoader());
                this.tax = (Float) in.readValue(Float.class.getClassLoader());
                this.total = (Float) in.readValue(Float.class.getClassLoader());
            }

            public static final Parcelable.Creator<Detail> CREATOR = new Parcelable.Creator<Detail>() {
                @Override
                public Detail createFromParcel(Parcel source) {
                    return new Detail(source);
                }

                @Override
                public Detail[] newArray(int size) {
                    return new Detail[size];
                }
            };
        }
    }

    /**
     * Wait-list position. order is a boxed Integer so an absent value stays null rather than 0,
     * and isValid requires it together with a non-empty createdAt.
     */
    public static class WaitList extends BaseModel implements Parcelable {

        private Integer order;
        /**
         * Bound explicitly to the JSON key created_at.
         */
        @SerializedName("created_at")
        private String createdAt;

        public Integer getOrder() {
            return order;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        @Override
        public boolean isValid() {
            return order != null && !TextUtils.isEmpty(createdAt);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue accepts a null order; the constructor below casts whatever it reads back
            // to Integer.
            dest.writeValue(this.order);
            dest.writeString(this.createdAt);
        }

        public WaitList() {
        }

        protected WaitList(Parcel in) {
            this.order = (Integer) in.readValue(Integer.class.getClassLoader());
            this.createdAt = in.readString();
        }

        public static final Parcelable.Creator<WaitList> CREATOR = new Parcelable.Creator<WaitList>() {
            @Override
            public WaitList createFromParcel(Parcel source) {
                return new WaitList(source);
            }

            @Override
            public WaitList[] newArray(int size) {
                return new WaitList[size];
            }
        };
    }

    /**
     * One entry in an application's history: a typed event with a name, optional commentary and
     * the acting user. isValid requires every field except commentary, and the user must be valid
     * too.
     */
    public static class EventModel extends BaseModel implements Parcelable {

        private String id;
        private Type type;
        private String name;
        private String commentary;
        private String createdAt;
        private UserModel user;

        @Override
        public boolean isValid() {
            return !TextUtils.isEmpty(id)
                    && type != null
                    && !TextUtils.isEmpty(name)
                    && !TextUtils.isEmpty(createdAt)
                    && user != null && user.isValid();
        }

        public String getId() {
            return id;
        }

        public Type getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getCommentary() {
            return commentary;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public UserModel getUserModel() {
            return user;
        }

        public enum Type {
            @SerializedName("submitted")
            SUBMITTED("submitted"),
            @SerializedName("qualification")
            QUALIFICATION("qualification"),
            @SerializedName("note")
            NOTE("note"),
            @SerializedName("schedule_request_sent")
            SCHEDULE_REQUEST_SENT("schedule_request_sent"),
            @SerializedName("schedule_request_confirmed")
            SCHEDULE_REQUEST_CONFIRMED("schedule_request_confirmed"),
            @SerializedName("schedule_request_rejected")
            SCHEDULE_REQUEST_REJECTED("schedule_request_rejected"),
            @SerializedName("accepted")
            ACCEPTED("accepted"),
            @SerializedName("withdrawn")
            WITHDRAWN("withdrawn"),
            @SerializedName("declined")
            DECLINED("declined"),
            @SerializedName("invoice_sent")
            INVOICE_SENT("invoice_sent"),
            @SerializedName("invoice_paid")
            INVOICE_PAID("invoice_paid"),
            @SerializedName("forms_sent")
            FORMS_SENT("forms_sent"),
            @SerializedName("child_assigned")
            CHILD_ASSIGNED("child_assigned"),
            @SerializedName("added_to_wait_list")
            ADDED_TO_WAIT_LIST("added_to_wait_list"),
            @SerializedName("removed_from_wait_list")
            REMOVED_FROM_WAIT_LIST("removed_from_wait_list");

            private final String value;

            Type(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }

            @Override
            public String toString() {
                return value;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            // Stored by ordinal, -1 for null, and the reader indexes Type.values() with it, so
            // writer and reader need the same constant order. Example: INVOICE_PAID writes 10 and
            // reads back as values()[10].
            dest.writeInt(this.type == null ? -1 : this.type.ordinal());
            dest.writeString(this.name);
            dest.writeString(this.commentary);
            dest.writeString(this.createdAt);
            dest.writeParcelable(this.user, flags);
        }

        public EventModel() {
        }

        protected EventModel(Parcel in) {
            this.id = in.readString();
            int tmpType = in.readInt();
            // -1 is the null marker written above; any other value is used as an index into the
            // constants.
            this.type = tmpType == -1 ? null : Type.values()[tmpType];
            this.name = in.readString();
            this.commentary = in.readString();
            this.createdAt = in.readString();
            this.user = in.readParcelable(UserModel.class.getClassLoader());
        }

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

    /**
     * A time slot with start and end strings. isPicked is not part of isValid and defaults to
     * false when not set.
     */
    public static class SlotModel extends BaseModel implements Parcelable {

        private String id;
        private String startAt;
        private String endAt;
        private boolean isPicked;

        public String getId() {
            return id;
        }

        public String getStartAt() {
            return startAt;
        }

        public String getEndAt() {
            return endAt;
        }

        public boolean isPicked() {
            return isPicked;
        }

        @Override
        public boolean isValid() {
            return !TextUtils.isEmpty(id)
                    && !TextUtils.isEmpty(startAt)
                    && !TextUtils.isEmpty(endAt);
        }

        public SlotModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.startAt);
            dest.writeString(this.endAt);
            // The flag is stored as one byte, 1 or 0; the constructor treats any non-zero byte as
            // true.
            dest.writeByte(this.isPicked ? (byte) 1 : (byte) 0);
        }

        /**
         * Same order as writeToParcel: id, startAt, endAt, then the flag byte.
         */
        protected SlotModel(Parcel in) {
            this.id = in.readString();
            this.startAt = in.readString();
            this.endAt = in.readString();
            this.isPicked = in.readByte() != 0;
        }

        public static final Parcelable.Creator<SlotModel> CREATOR = new Parcelable.Creator<SlotModel>() {
            @Override
            public SlotModel createFromParcel(Parcel source) {
                return new SlotModel(source);
            }

            @Override
            public SlotModel[] newArray(int size) {
                return new SlotModel[size];
            }
        };
    }

    /**
     * 0 means no special content, such as a file descriptor, is flagged in the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twenty fields in declaration order. ApplicationModel(Parcel) must read them in
     * the same order with the matching read method, or every later field is read from the wrong
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.programPlanId);
        dest.writeString(this.startDate);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.birthday);
        dest.writeString(this.relationship);
        // Example: status PAYMENT writes 9 and admin status CLASS writes 3; the constructor turns
        // them back into constants through values().
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeInt(this.adminStatus == null ? -1 : this.adminStatus.ordinal());
        // writeParcelable records the object's class before its data, so a null nested object
        // round-trips as null and each readParcelable below needs a class loader that can find
        // that class.
        dest.writeParcelable(this.events, flags);
        dest.writeString(this.createdAt);
        dest.writeString(this.statusUpdatedAt);
        dest.writeParcelable(this.provider, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.program, flags);
        dest.writeParcelable(this.slots, flags);
        dest.writeParcelable(this.forms, flags);
        dest.writeParcelable(this.invoice, flags);
        dest.writeString(this.paidAt);
        dest.writeParcelable(this.waitList, flags);
    }

    public ApplicationModel() {
    }

    /**
     * Mirror of writeToParcel, reading strings, ordinals and nested Parcelables back in exactly
     * the written order.
     */
    protected ApplicationModel(Parcel in) {
        this.id = in.readString();
        this.programPlanId = in.readString();
        this.startDate = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.birthday = in.readString();
        this.relationship = in.readString();
        int tmpStatus = in.readInt();
        // Indexes by ordinal, not getValue; the two coincide for the current constants, whose
        // values run 0 to 12 in declaration order.
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        int tmpAdminStatus = in.readInt();
        this.adminStatus = tmpAdminStatus == -1 ? null : AdminStatus.values()[tmpAdminStatus];
        this.events = in.readParcelable(ApplicationEventsResponse.class.getClassLoader());
        this.createdAt = in.readString();
        this.statusUpdatedAt = in.readString();
        this.provider = in.readParcelable(ProviderModel.class.getClassLoader());
        this.user = in.readParcelable(UserModel.class.getClassLoader());
        this.program = in.readParcelable(ProviderProgramModel.class.getClassLoader());
        this.slots = in.readParcelable(SlotsResponse.class.getClassLoader());
        this.forms = in.readParcelable(AttachmentsResponse.class.getClassLoader());
        this.invoice = in.readParcelable(Invoice.class.getClassLoader());
        this.paidAt = in.readString();
        this.waitList = in.readParcelable(WaitList.class.getClassLoader());
    }

    /**
     * The static field Android looks up to rebuild an ApplicationModel from a Parcel, for example
     * through readParcelable or a Bundle.
     */
    public static final Parcelable.Creator<ApplicationModel> CREATOR = new Parcelable.Creator<ApplicationModel>() {
        @Override
        public ApplicationModel createFromParcel(Parcel source) {
            return new ApplicationModel(source);
        }

        @Override
        public ApplicationModel[] newArray(int size) {
            return new ApplicationModel[size];
        }
    };
}
