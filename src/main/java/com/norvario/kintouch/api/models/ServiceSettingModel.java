/*
 * Describes one service setting (an id, a name and an on/off flag) and decides from a list of them
 * whether a feature is switched on. The id constants are the values compared against getId().
 * getEnabledSections filters sections by asking isEnabled about each section's provider settings.
 * Instances round-trip through a Parcel in the fixed order id, name, enable.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.ServiceSettingsResponse;

import java.util.ArrayList;
import java.util.List;

public class ServiceSettingModel extends BaseModel implements Parcelable {

    /**
     * Setting ids are numeric strings compared with equals, so callers must pass these exact
     * strings, not integers.
     */
    public static final String EVENTS_AND_TIMETABLES = "5";
    public static final String PARENTS_CAN_ATTACH_VIDEO_OR_PICTURES_TO_TIMELINE_POST = "7";
    public static final String PARENTS_CAN_COMMENT_OTHERS_TIMELINE_POST = "8";
    public static final String PARENTS_CAN_CREATE_TIMELINE_POST = "9";
    public static final String REPORT_CARDS = "4";
    public static final String TEACHER_TO_PARENTS_MESSAGES = "3";
    public static final String PARENT_TO_PARENT_MESSAGES = "10";
    public static final String PRE_MODERATION_OF_TEACHER2PARENT_MESSAGES = "11";
    public static final String PRAISES = "13";
    public static final String ANNOUNCEMENTS = "6";
    public static final String ATTENDANCE = "1";
    public static final String PAYMENTS = "2";
    public static final String REPORTS = "17";
    public static final String LEARNING_STORIES = "18";

    private String id;
    private String name;
    private boolean enable;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Valid only when both id and name are non-empty; the enable flag plays no part.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(name);
    }

    /**
     * Keeps the input order. A section is kept unless its provider's settings switch the given id
     * off, so sections whose provider has no settings at all are kept.
     */
    public static ArrayList<SectionModel> getEnabledSections(List<SectionModel> sections, String selectedServiceSettingId) {
        ArrayList<SectionModel> sectionModels = new ArrayList<>();
        for (SectionModel sectionModel : sections) {
            if (isEnabled(sectionModel.getProvider().getServiceSettings(), selectedServiceSettingId)) {
                sectionModels.add(sectionModel);
            }
        }
        return sectionModels;
    }

    /**
     * Defaults to true: missing settings, missing data, or no entry with a matching id all count
     * as enabled. Only the first entry whose id matches decides. For example, data [{id "3",
     * enable false}] gives false for "3" but true for "5".
     */
    public static boolean isEnabled(ServiceSettingsResponse serviceSettings, String selectedServiceSettingId) {
        boolean isEnabled = true;
        if (serviceSettings != null && serviceSettings.getData() != null) {
            for (ServiceSettingModel serviceSettingModel : serviceSettings.getData()) {
                if (serviceSettingModel.getId().equals(selectedServiceSettingId)) {
                    isEnabled = serviceSettingModel.isEnable();
                    break;
                }
            }
        }
        return isEnabled;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // The boolean is stored as one byte, 1 or 0, and read back with any non-zero byte meaning
        // true.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
    }

    public ServiceSettingModel() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, name, enable.
     */
    protected ServiceSettingModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.enable = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ServiceSettingModel> CREATOR = new Parcelable.Creator<ServiceSettingModel>() {
        @Override
        public ServiceSettingModel createFromParcel(Parcel source) {
            return new ServiceSettingModel(source);
        }

        @Override
        public ServiceSettingModel[] newArray(int size) {
            return new ServiceSettingModel[size];
        }
    };
}
