/*
 * Holds a provider's full market profile, from contact fields and images to nested programs,
 * categories, features, gallery media and the address, and moves it between components as a
 * Parcelable. The program and feature lists are concrete subclasses of BaseListDataResponse
 * declared here, so each has its own CREATOR. writeToParcel and the Parcel constructor handle
 * sixteen fields in one fixed order, so any added field must take the same position on both sides.
 * isValid guards only the id, the name and the two images, so every other field may be null.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.BaseListDataResponse;
import com.norvario.kintouch.api.response.PhotosResponse;
import com.norvario.kintouch.api.response.ProviderCategoriesResponse;
import com.norvario.kintouch.api.response.VideosResponse;

/**
 * A provider's public profile in the market. An unclaimed provider has no programs, only the
 * categories it is listed under. reviewScore is a percentage kept as the server's text.
 */
public class ProviderProfileModel extends BaseModel implements Parcelable {

    private String id;
    private String name;
    /**
     * Kept exactly as the server's text; nothing here parses it, so a missing score stays null.
     */
    private String reviewScore;
    /**
     * Primitive, so an absent flag reads as false.
     */
    private boolean isUnclaimed;
    private String motto;
    private String about;
    private String phone;
    private String website;
    private String email;
    private PhotoModel avatar;
    private PhotoModel coverPhoto;
    /**
     * Not checked by isValid, so it may be null, as for an unclaimed provider; writeParcelable and
     * readParcelable carry the null through.
     */
    private ProgramsResponse programs;
    private ProviderCategoriesResponse categories;
    private FeaturesResponse features;
    /**
     * The profile's isValid does not call media.isValid, so an invalid gallery does not reject the
     * profile.
     */
    private MediaListModel media;
    private AddressModel address;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReviewScore() {
        return reviewScore;
    }

    public boolean isUnclaimed() {
        return isUnclaimed;
    }

    public String getMotto() {
        return motto;
    }

    public String getAbout() {
        return about;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public String getEmail() {
        return email;
    }

    public PhotoModel getAvatar() {
        return avatar;
    }

    public PhotoModel getCoverPhoto() {
        return coverPhoto;
    }

    public ProgramsResponse getPrograms() {
        return programs;
    }

    public ProviderCategoriesResponse getCategories() {
        return categories;
    }

    public FeaturesResponse getFeatures() {
        return features;
    }

    public MediaListModel getMedia() {
        return media;
    }

    public AddressModel getAddress() {
        return address;
    }

    /**
     * The avatar and cover photo are loaded unchecked by the profile screen and the map cards.
     */
    @Override
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike. Failing any of the four conditions rejects
        // the whole profile, even when its lists are complete.
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(name)
                && avatar != null
                && coverPhoto != null;
    }

    public ProviderProfileModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.reviewScore);
        // The boolean goes as a byte, 1 or 0. The constructor reads it at the same position,
        // fourth, and compares it with != 0.
        dest.writeByte(this.isUnclaimed ? (byte) 1 : (byte) 0);
        dest.writeString(this.motto);
        dest.writeString(this.about);
        dest.writeString(this.phone);
        dest.writeString(this.website);
        dest.writeString(this.email);
        // From here the nested objects follow in a fixed order, avatar through address. Each is
        // written with its class name, so readParcelable can find the matching CREATOR, and a null
        // one is written as null.
        dest.writeParcelable(this.avatar, flags);
        dest.writeParcelable(this.coverPhoto, flags);
        dest.writeParcelable(this.programs, flags);
        dest.writeParcelable(this.categories, flags);
        dest.writeParcelable(this.features, flags);
        dest.writeParcelable(this.media, flags);
        dest.writeParcelable(this.address, flags);
    }

    protected ProviderProfileModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.reviewScore = in.readString();
        this.isUnclaimed = in.readByte() != 0;
        this.motto = in.readString();
        this.about = in.readString();
        this.phone = in.readString();
        this.website = in.readString();
        this.email = in.readString();
        // Each readParcelable uses the loader of the declared field type to resolve the class that
        // writeParcelable recorded. The order must mirror writeToParcel exactly, or later fields
        // read the wrong bytes.
        this.avatar = in.readParcelable(PhotoModel.class.getClassLoader());
        this.coverPhoto = in.readParcelable(PhotoModel.class.getClassLoader());
        this.programs = in.readParcelable(ProgramsResponse.class.getClassLoader());
        this.categories = in.readParcelable(ProviderCategoriesResponse.class.getClassLoader());
        this.features = in.readParcelable(FeaturesResponse.class.getClassLoader());
        this.media = in.readParcelable(MediaListModel.class.getClassLoader());
        this.address = in.readParcelable(AddressModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProviderProfileModel> CREATOR = new Parcelable.Creator<ProviderProfileModel>() {
        @Override
        public ProviderProfileModel createFromParcel(Parcel source) {
            return new ProviderProfileModel(source);
        }

        @Override
        public ProviderProfileModel[] newArray(int size) {
            return new ProviderProfileModel[size];
        }
    };

    /**
     * A feature of the provider, shown as a ticked checkbox.
     */
    public static class FeatureModel extends BaseModel implements Parcelable {

        private String name;

        public String getName() {
            return name;
        }

        @Override
        public boolean isValid() {
            // A feature is shown only by its name, so one with a null or empty name is rejected.
            return !TextUtils.isEmpty(name);
        }

        public FeatureModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
        }

        protected FeatureModel(Parcel in) {
            this.name = in.readString();
        }

        public static final Parcelable.Creator<FeatureModel> CREATOR = new Parcelable.Creator<FeatureModel>() {
            @Override
            public FeatureModel createFromParcel(Parcel source) {
                return new FeatureModel(source);
            }

            @Override
            public FeatureModel[] newArray(int size) {
                return new FeatureModel[size];
            }
        };
    }

    /**
     * The street address and its coordinates.
     */
    public static class AddressModel extends BaseModel implements Parcelable {

        private String address;
        /**
         * Primitive, so it is never null; isValid ignores it and checks only the address text.
         */
        private double latitude;
        private double longitude;

        public String getAddress() {
            return address;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        @Override
        public boolean isValid() {
            // Coordinates are not checked, so an address with text and latitude 0.0, longitude 0.0
            // is valid.
            return !TextUtils.isEmpty(address);
        }

        public AddressModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.address);
            // The order is address, latitude, longitude, and the constructor reads them back the
            // same way; writeDouble keeps full double precision.
            dest.writeDouble(this.latitude);
            dest.writeDouble(this.longitude);
        }

        protected AddressModel(Parcel in) {
            this.address = in.readString();
            this.latitude = in.readDouble();
            this.longitude = in.readDouble();
        }

        public static final Parcelable.Creator<AddressModel> CREATOR = new Parcelable.Creator<AddressModel>() {
            @Override
            public AddressModel createFromParcel(Parcel source) {
                return new AddressModel(source);
            }

            @Override
            public AddressModel[] newArray(int size) {
                return new AddressModel[size];
            }
        };
    }

    /**
     * The provider's gallery: photos and videos.
     */
    public static class MediaListModel extends BaseModel implements Parcelable {

        private PhotosResponse photo;
        private VideosResponse video;

        public PhotosResponse getPhoto() {
            return photo;
        }

        public VideosResponse getVideo() {
            return video;
        }

        @Override
        public boolean isValid() {
            // A missing list passes, but a present one must itself be valid. For example, photo
            // null and a valid video give true, while a photo list that fails its own isValid
            // makes the gallery invalid.
            return (photo == null || photo.isValid())
                    && (video == null || video.isValid());
        }

        public MediaListModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Photos go before videos, the same order the constructor reads; either may be null.
            dest.writeParcelable(this.photo, flags);
            dest.writeParcelable(this.video, flags);
        }

        protected MediaListModel(Parcel in) {
            this.photo = in.readParcelable(PhotosResponse.class.getClassLoader());
            this.video = in.readParcelable(VideosResponse.class.getClassLoader());
        }

        public static final Parcelable.Creator<MediaListModel> CREATOR = new Parcelable.Creator<MediaListModel>() {
            @Override
            public MediaListModel createFromParcel(Parcel source) {
                return new MediaListModel(source);
            }

            @Override
            public MediaListModel[] newArray(int size) {
                return new MediaListModel[size];
            }
        };
    }

    /**
     * Binds BaseListDataResponse to ProviderProgramModel and supplies a CREATOR of the concrete
     * type, which readParcelable needs to rebuild the programs field. The list contents are
     * parcelled by the parent.
     */
    public static class ProgramsResponse extends BaseListDataResponse<ProviderProgramModel> {

        public static final Creator<ProgramsResponse> CREATOR = new Creator<ProgramsResponse>() {
            @Override
            public ProgramsResponse createFromParcel(Parcel source) {
                return new ProgramsResponse(source);
            }

            @Override
            public ProgramsResponse[] newArray(int size) {
                return new ProgramsResponse[size];
            }
        };

        /**
         * Delegates all reading to the parent, so it pairs with the parent's writeToParcel, which
         * this class does not override.
         */
        protected ProgramsResponse(Parcel in) {
            super(in);
        }
    }

    /**
     * Follows the same pattern for the feature list: the concrete type gives readParcelable a
     * CREATOR that returns FeaturesResponse, with FeatureModel as the element type.
     */
    public static class FeaturesResponse extends BaseListDataResponse<FeatureModel> {

        public static final Creator<FeaturesResponse> CREATOR = new Creator<FeaturesResponse>() {
            @Override
            public FeaturesResponse createFromParcel(Parcel source) {
                return new FeaturesResponse(source);
            }

            @Override
            public FeaturesResponse[] newArray(int size) {
                return new FeaturesResponse[size];
            }
        };

        protected FeaturesResponse(Parcel in) {
            super(in);
        }
    }
}
