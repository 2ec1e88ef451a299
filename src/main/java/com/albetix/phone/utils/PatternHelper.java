/*
 * Validates gesture-lock patterns, given as lists of point indexes, for three flows: first setup,
 * unlocking and confirming before an update. The pattern is kept through SpUtil under
 * GESTURE_PWD_KEY in List.toString form. Each validate call only sets message, isOk and isFinish,
 * which the caller reads afterwards through the getters. Setup needs the same pattern entered
 * twice, and unlocking counts failures up to MAX_TIMES.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.text.TextUtils;

import com.albetix.phone.R;

import java.util.List;

public class PatternHelper {

    public static final int MAX_SIZE = 4;
    public static final int MAX_TIMES = 5;
    public static final String GESTURE_PWD_KEY = "gesture_pwd_key";
    private Context context;

    String storagePwd;
    String message;
    /**
     * Counts failed unlock attempts for the life of this helper; nothing here resets it.
     */
    int times = 0;
    /**
     * Holds the first pattern entered during setup until the second entry confirms or rejects it.
     */
    String tmpPwd;
    boolean isFinish = false;
    boolean isOk = false;

    public PatternHelper(Context context) {
        this.context = context;
    }

    /**
     * List.toString gives text such as "[0, 1, 2, 5]", so point order matters and a stored pattern
     * matches only an identical sequence.
     */
    private String convert2String(List<Integer> nums) {
        return nums.toString();
    }

    private void saveToStorage(String lineStr) {
        //保存手势密码到本地
        SpUtil.getInstance().setStringValue(PatternHelper.GESTURE_PWD_KEY, lineStr);
        return;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isOk() {
        return isOk;
    }

    /**
     * 验证-校验已保存的手势密码
     */
    public void validateForChecking(List<Integer> nums) {
        isOk = false;

        // Patterns shorter than four points are rejected without counting as a failed attempt.
        if (nums == null || nums.size() < MAX_SIZE) {
            message = String.format(WordUtil.getString(R.string.activity_patternsettings_minpoint), MAX_SIZE);
            return;
        }

        storagePwd = SpUtil.getInstance().getStringValue(GESTURE_PWD_KEY);

        if (!TextUtils.isEmpty(storagePwd) && storagePwd.equals(convert2String(nums))) {
            message = WordUtil.getString(R.string.activity_patternsettings_unlocksuccess);
            isOk = true;
            isFinish = true;
            return;
        } else {
            times++;
            // Example: the fifth wrong entry makes times 5, so isFinish becomes true and leftTimes
            // stays 0; the fourth leaves times 4 and reports 1 try left.
            isFinish = times >= MAX_TIMES;

            int leftTimes = 0;
            if (times < MAX_TIMES) {
                leftTimes = MAX_TIMES - times;
            }

            message = String.format(WordUtil.getString(R.string.activity_patternsettings_wrong), leftTimes);

            return;
        }
    }

    /**
     * 验证-设置密码时
     */
    public void validateForSetting(List<Integer> nums) {
        // The first valid entry is parked in tmpPwd; a matching second entry is saved, while a
        // mismatch or a short pattern clears tmpPwd so setup starts over.
        isFinish = false;
        isOk = false;

        if (nums == null || nums.size() < MAX_SIZE) {
            tmpPwd = null;
            message = String.format(WordUtil.getString(R.string.activity_patternsettings_minpoint), MAX_SIZE);
            return;
        }

        if (TextUtils.isEmpty(tmpPwd)) {
            tmpPwd = convert2String(nums);
            message = WordUtil.getString(R.string.activity_patternsettings_pattern2);
            isOk = true;
            return;
        }

        if (tmpPwd.equals(convert2String(nums))) {
            message = WordUtil.getString(R.string.activity_patternsettings_success);
            saveToStorage(tmpPwd);
            isOk = true;
            isFinish = true;
            return;
        }

        tmpPwd = null;
        message = WordUtil.getString(R.string.activity_patternsettings_pattern3);
    }

    /**
     * 验证-更新密码时
     */
    public void validateForUpdate(List<Integer> nums) {
        // Only confirms the stored pattern: it never sets isFinish or counts failures, and a short
        // pattern gets the same error message as a wrong one.
        isOk = false;

        if (nums == null || nums.size() < MAX_SIZE) {
            message = WordUtil.getString(R.string.live_password_error);
            return;
        }
        storagePwd = SpUtil.getInstance().getStringValue(GESTURE_PWD_KEY);

        if (!TextUtils.isEmpty(storagePwd) && storagePwd.equals(convert2String(nums))) {
            message = WordUtil.getString(R.string.activity_patternsettings_title);
            isOk = true;
        } else {
            message = WordUtil.getString(R.string.live_password_error);
        }
    }
}
