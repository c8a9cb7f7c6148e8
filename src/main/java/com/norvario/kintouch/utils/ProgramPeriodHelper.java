/*
 * Formats a program's age range, stored in months, as either months or whole years, with matching
 * unit titles from resources.
 */
package com.norvario.kintouch.utils;

import android.content.Context;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ProviderProgramModel;

public class ProgramPeriodHelper {

    private static final int YEAR = 12;
    private static final int TWO_YEARS = 2 * YEAR;

    public static String getPeriod(ProviderProgramModel providerProgramModel) {
        int minAge;
        int maxAge;

        // Example: 30 to 50 months switches to years. The minimum rounds down to 2 and the maximum
        // rounds up to ceil(4.17) = 5, giving 2-5. A range of 6 to 30 months stays in months as
        // 6-30.
        if (isYears(providerProgramModel)) {
            minAge = providerProgramModel.getMinAge() / YEAR;
            maxAge = (int) Math.ceil(providerProgramModel.getMaxAge() / (double) YEAR);
        } else {
            minAge = providerProgramModel.getMinAge();
            maxAge = providerProgramModel.getMaxAge();
        }

        return minAge + "-" + maxAge;
    }

    /**
     * Years are used only when both ends reach 24 months. Both title methods reuse this test, so
     * the unit always matches the numbers.
     */
    private static boolean isYears(ProviderProgramModel providerProgramModel) {
        return providerProgramModel.getMinAge() >= TWO_YEARS && providerProgramModel.getMaxAge() >= TWO_YEARS;
    }

    public static String getPeriodTitle(Context context, ProviderProgramModel providerProgramModel) {
        return isYears(providerProgramModel) ?
                context.getString(R.string.years_old) : context.getString(R.string.months_old);
    }

    public static String getPeriodTitleShort(Context context, ProviderProgramModel providerProgramModel) {
        return isYears(providerProgramModel) ?
                context.getString(R.string.y_o) : context.getString(R.string.m_o);
    }
}
