package com.albetix.phone.utils;

import com.albetix.phone.R;

/**
 * Icons chosen by a user's data: the sex mark (1 male, 2 female) and its background.
 */
public class IconUtil {

    public static int getSexIcon(int sex) {
        return sex == 1 ? R.mipmap.icon_sex_male : R.mipmap.icon_sex_female;
    }

    public static int getSexBg(int sex) {
        return sex == 1 ? R.drawable.bg_sex_male : R.drawable.bg_sex_female;
    }
}
