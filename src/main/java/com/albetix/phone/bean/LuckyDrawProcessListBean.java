/*
 * Describes one progress item in a lucky draw: texts, an icon, a jump target, a status, and a
 * current and a maximum value. fastjson's JSONField maps the current value under the name
 * curValue, and its setter accepts either text or numbers. The maximum comes in as an int; both
 * values are held as floats.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class LuckyDrawProcessListBean {
    private String action_text;
    private String btn_jump;
    private float curValue;
    private String description;
    private String icon;
    private float maxValue;
    private String status;
    private String title;

        public String getAction_text() {
            return action_text;
        }

        public void setAction_text(String action_text) {
            this.action_text = action_text;
        }

        public String getBtn_jump() {
            return btn_jump;
        }

        public void setBtn_jump(String btn_jump) {
            this.btn_jump = btn_jump;
        }

        /**
         * The cast changes nothing, since the field is already a float.
         */
        @JSONField(name="curValue")
        public float getCurValue() {
            return (float) (curValue);
        }

    // Accepts a string or a number; anything else or an unparsable string yields 0
    @JSONField(name="curValue")
    public void setCurValue(Object curValue) {
        // For example, "12.5" gives 12.5f and Integer 3 gives 3.0f. null falls to the else branch
        // as 0f, and "abc" throws NumberFormatException, which the catch below turns into 0f.
        try {
            if (curValue instanceof String) {
                this.curValue = Float.parseFloat((String) curValue);
            } else if (curValue instanceof Number) {
                this.curValue = ((Number) curValue).floatValue();
            } else {
                this.curValue = 0f;
            }
        } catch (NumberFormatException e) {
            this.curValue = 0f;
        }
    }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public float getMaxValue() {
            return (float)maxValue;
        }

        /**
         * Takes an int and widens it to a float, so 100 becomes 100.0f.
         */
        public void setMaxValue(int maxValue) {
            this.maxValue = maxValue;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
}
