/*
 * Parcelable model of a provider's program, nested three levels deep: the program holds a
 * PlansResponse list of PlanModel, each plan holds a PricesResponse list of PriceModel, and each
 * price carries a Period. Validity cascades down that chain, because the program's isValid calls
 * plans.isValid and each plan calls prices.isValid, so one bad level rejects the whole program.
 * Each level parcels its children with writeParcelable, so every nested class needs its own
 * CREATOR to be rebuilt. Every writeToParcel must write its fields in exactly the order its Parcel
 * constructor reads them.
 */
package com.norvario.kintouch.api.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.response.BaseListDataResponse;
import com.google.gson.annotations.SerializedName;

/**
 * A provider's program with its plans. minAge and maxAge are in months; availability is the
 * number of free places and may be absent.
 */
public class ProviderProgramModel extends BaseModel implements Parcelable {

    private String id;
    private String name;
    private int capacity;
    private int teacherCount;
    /**
     * Boxed so that an absent value stays null instead of turning into zero free places.
     */
    private Integer availability;
    private int minAge;
    private int maxAge;
    private String introduction;
    private PhotoModel coverPhoto;
    private PlansResponse plans;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getTeacherCount() {
        return teacherCount;
    }

    public Integer getAvailability() {
        return availability;
    }

    public int getMinAge() {
        return minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public String getIntroduction() {
        return introduction;
    }

    public PhotoModel getCoverPhoto() {
        return coverPhoto;
    }

    public PlansResponse getPlans() {
        return plans;
    }

    /**
     * The plan list must be present, because the program cards and screens walk it unchecked.
     */
    @Override
    public boolean isValid() {
        // For example, a program with an id and a name whose single plan has no prices fails here,
        // because the check runs down through plans and then prices.
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(name)
                && plans != null
                && plans.isValid();
    }

    public ProviderProgramModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.capacity);
        dest.writeInt(this.teacherCount);
        // Unlike writeInt, writeValue records a type tag, so a null availability survives the
        // parcel and the matching readValue returns null.
        dest.writeValue(this.availability);
        dest.writeInt(this.minAge);
        dest.writeInt(this.maxAge);
        dest.writeString(this.introduction);
        // writeParcelable accepts null, so a program without a cover photo or plan list still
        // parcels, and readParcelable gives null back.
        dest.writeParcelable(this.coverPhoto, flags);
        dest.writeParcelable(this.plans, flags);
    }

    /**
     * Reads in the same order writeToParcel writes. Adding or moving a field in one method without
     * the other shifts every later value.
     */
    protected ProviderProgramModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.capacity = in.readInt();
        this.teacherCount = in.readInt();
        this.availability = (Integer) in.readValue(Integer.class.getClassLoader());
        this.minAge = in.readInt();
        this.maxAge = in.readInt();
        this.introduction = in.readString();
        this.coverPhoto = in.readParcelable(PhotoModel.class.getClassLoader());
        this.plans = in.readParcelable(PlansResponse.class.getClassLoader());
    }

    /**
     * Rebuilds instances through the protected constructor when a program is read from a parcel.
     */
    public static final Parcelable.Creator<ProviderProgramModel> CREATOR = new Parcelable.Creator<ProviderProgramModel>() {
        @Override
        public ProviderProgramModel createFromParcel(Parcel source) {
            return new ProviderProgramModel(source);
        }

        @Override
        public ProviderProgramModel[] newArray(int size) {
            return new ProviderProgramModel[size];
        }
    };

    /**
     * A payment plan of the program, with its prices.
     */
    public static class PlanModel extends BaseModel implements Parcelable {

        private String id;
        private String name;
        private PricesResponse prices;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public PricesResponse getPrices() {
            return prices;
        }

        /**
         * The program card walks the prices unchecked, so they must be present.
         */
        @Override
        public boolean isValid() {
            return !TextUtils.isEmpty(id)
                    && !TextUtils.isEmpty(name)
                    && prices != null
                    && prices.isValid();
        }

        public PlanModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            // The nested price list, rebuilt on reading by PricesResponse.CREATOR.
            dest.writeParcelable(this.prices, flags);
        }

        protected PlanModel(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.prices = in.readParcelable(PricesResponse.class.getClassLoader());
        }

        public static final Parcelable.Creator<PlanModel> CREATOR = new Parcelable.Creator<PlanModel>() {
            @Override
            public PlanModel createFromParcel(Parcel source) {
                return new PlanModel(source);
            }

            @Override
            public PlanModel[] newArray(int size) {
                return new PlanModel[size];
            }
        };

        /**
         * A price for one period; the amount is kept as the server's text and formatted by
         * Utils.getFormattedPrice.
         */
        public static class PriceModel extends BaseModel implements Parcelable {

            private String price;
            private Period period;

            public String getPrice() {
                return price;
            }

            public Period getPeriod() {
                return period;
            }

            @Override
            public boolean isValid() {
                // Gson leaves period null when the text is not one of day, week, month or year, so
                // such a price fails here, as does an empty amount.
                return !TextUtils.isEmpty(price)
                        && period != null;
            }

            public PriceModel() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.price);
                // The enum is written as its ordinal, with -1 standing for null. Period's
                // constants must therefore keep their order, since the reader maps the number back
                // through Period.values().
                dest.writeInt(this.period == null ? -1 : this.period.ordinal());
            }

            protected PriceModel(Parcel in) {
                this.price = in.readString();
                int tmpPeriod = in.readInt();
                // Reverses the write: -1 gives null, and any other number indexes Period.values(),
                // so 2 gives MONTH.
                this.period = tmpPeriod == -1 ? null : Period.values()[tmpPeriod];
            }

            public static final Parcelable.Creator<PriceModel> CREATOR = new Parcelable.Creator<PriceModel>() {
                @Override
                public PriceModel createFromParcel(Parcel source) {
                    return new PriceModel(source);
                }

                @Override
                public PriceModel[] newArray(int size) {
                    return new PriceModel[size];
                }
            };

            /**
             * Gson picks the constant by its SerializedName text, so "week" in JSON becomes WEEK.
             */
            public enum Period {
                @SerializedName("day")
                DAY(R.string.period_day),
                @SerializedName("week")
                WEEK(R.string.period_week),
                @SerializedName("month")
                MONTH(R.string.period_month),
                @SerializedName("year")
                YEAR(R.string.period_year);

                /**
                 * The string resource shown for the period, resolved against the Context given to
                 * getValue.
                 */
                private final int stringId;

                Period(int stringId) {
                    this.stringId = stringId;
                }

                /**
                 * The period's name in the app's language, e.g. "month".
                 */
                public String getValue(Context context) {
                    return context.getString(stringId);
                }
            }
        }

        /**
         * Typed list of prices. It adds only a CREATOR, so that a parcelled list comes back as
         * PricesResponse, and leaves the list content to BaseListDataResponse.
         */
        public static class PricesResponse extends BaseListDataResponse<PriceModel> {

            public static final Creator<PricesResponse> CREATOR = new Creator<PricesResponse>() {
                @Override
                public PricesResponse createFromParcel(Parcel source) {
                    return new PricesResponse(source);
                }

                @Override
                public PricesResponse[] newArray(int size) {
                    return new PricesResponse[size];
                }
            };

            /**
             * Reading is done entirely by the BaseListDataResponse constructor, because this
             * subtype has no fields of its own.
             */
            protected PricesResponse(Parcel in) {
                super(in);
            }
        }
    }

    /**
     * Typed list of the program's plans, rebuilt from a parcel through its own CREATOR in the same
     * way as PricesResponse.
     */
    public static class PlansResponse extends BaseListDataResponse<PlanModel> {

        public static final Creator<PlansResponse> CREATOR = new Creator<PlansResponse>() {
            @Override
            public PlansResponse createFromParcel(Parcel source) {
                return new PlansResponse(source);
            }

            @Override
            public PlansResponse[] newArray(int size) {
                return new PlansResponse[size];
            }
        };

        protected PlansResponse(Parcel in) {
            super(in);
        }
    }
}
