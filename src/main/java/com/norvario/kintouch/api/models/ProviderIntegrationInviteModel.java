package com.norvario.kintouch.api.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of a timeline invite to enrol a student in a section's program.
 */
public class ProviderIntegrationInviteModel extends BaseModel {

    private SectionProgramModel sectionProgram;

    public SectionProgramModel getSectionProgramModel() {
        return sectionProgram;
    }

    @Override
    public boolean isValid() {
        return sectionProgram != null && sectionProgram.isValid();
    }

    /**
     * The program a section runs, with its price options. With isFullPrice the whole price can be
     * paid at once, with isMonthly a monthly price is offered; duration counts durationType units.
     */
    public static class SectionProgramModel extends BaseModel {

        private SectionModel section;
        private ProviderModel provider;
        private String description;
        private String startDate;
        private String endDate;
        private Integer duration;
        private DurationType durationType;
        private boolean isFullPrice;
        private Float price;
        private boolean isMonthly;
        private Float monthlyPrice;
        private float fee;

        public SectionModel getSection() {
            return section;
        }

        public ProviderModel getProvider() {
            return provider;
        }

        public String getDescription() {
            return description;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public Integer getDuration() {
            return duration;
        }

        public DurationType getDurationType() {
            return durationType;
        }

        public boolean isFullPrice() {
            return isFullPrice;
        }

        public Float getPrice() {
            return price;
        }

        public boolean isMonthly() {
            return isMonthly;
        }

        public Float getMonthlyPrice() {
            return monthlyPrice;
        }

        public float getFee() {
            return fee;
        }

        /**
         * The invite card reads the section name, the provider avatar, the duration type when a
         * duration is given and the price of each offered option without checks.
         */
        @Override
        public boolean isValid() {
            return section != null
                    && !TextUtils.isEmpty(section.getName())
                    && provider != null
                    && provider.getAvatar() != null
                    && (duration == null || durationType != null)
                    && (!isFullPrice || price != null)
                    && (!isMonthly || monthlyPrice != null);
        }

        public enum DurationType {
            @SerializedName("day")
            DAY,
            @SerializedName("month")
            MONTH,
            @SerializedName("year")
            YEAR
        }
    }
}
