/*
 * Holds one log event and formats it as a comma-separated line that starts with the current time
 * from the date format.
 */
package com.alipay.security.mobile.module.log;

import com.alipay.security.mobile.module.io.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class LogRecord {
   private String tag;
   private String event;
   private String code;
   private String message;
   private String extraA;
   private String extraB;
   private String extraC;

   public LogRecord(String tag, String event, String code, String message, String extra0, String extra1, String extra2) {
      this.tag = tag;
      this.event = event;
      this.code = code;
      this.message = message;
      this.extraA = extra0;
      this.extraB = extra1;
      this.extraC = extra2;
   }

   @Override
   public final String toString() {
      SimpleDateFormat dateformat = new SimpleDateFormat("");
      // Each extra is cut to its first 20 characters, so a 25-character extraA contributes only
      // characters 0 to 19; a blank extra is appended unchanged. Fields are joined as they are, so
      // a comma inside one adds a column.
      StringBuffer format = new StringBuffer(dateformat.format(Calendar.getInstance().getTime())).append("," + this.tag).append("," + this.event).append("," + this.code).append("," + this.message).append("," + (StringUtil.isBlank(this.extraA)?this.extraA:(this.extraA.length() >= 20?this.extraA.substring(0, 20):this.extraA))).append("," + (StringUtil.isBlank(this.extraB)?this.extraB:(this.extraB.length() >= 20?this.extraB.substring(0, 20):this.extraB))).append("," + (StringUtil.isBlank(this.extraC)?this.extraC:(this.extraC.length() >= 20?this.extraC.substring(0, 20):this.extraC)));
      return format.toString();
   }
}
