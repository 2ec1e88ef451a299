/*
 * Static helpers that turn numbers, money amounts, durations, URLs and HTML into display strings.
 * Two shared DecimalFormat instances are built once in the static block and reused by format and
 * the toWan methods, and a precompiled pattern is reused by parseSuffix. formatLikeNumber reads
 * AppConfig.currentLanguageServer on every call to choose between Chinese ten-thousand units and
 * k/M/B suffixes. The BigDecimal methods differ only in scale and rounding, so the right one must
 * be picked by the precision the caller needs.
 */
package com.albetix.phone.utils;

import com.albetix.phone.AppConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * One decimal place, half-up; "#" drops a trailing zero, so 2.0 formats as "2" and 2.45 as
     * "2.5".
     */
    private static DecimalFormat sDecimalFormat;
    /**
     * Two decimal places, truncating toward zero, so 1.239 becomes "1.23".
     */
    private static DecimalFormat sDecimalFormat2;
    static {
        sDecimalFormat = new DecimalFormat("#.#");
        sDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        sDecimalFormat2 = new DecimalFormat("#.##");
        sDecimalFormat2.setRoundingMode(RoundingMode.DOWN);

    }

    /**
     * Returns at most three decimals with trailing zeros stripped, e.g. ("10", 0.5) gives "5",
     * while ("10", 7.2) takes the division branch and gives "1.389".
     */
    public static String convertAndFormatCurrency(String num, BigDecimal rate) {
        BigDecimal usdtAmount = new BigDecimal(num).multiply((rate));
        usdtAmount = usdtAmount.setScale(3, BigDecimal.ROUND_HALF_UP); // 保留3位小数，四舍五入
        BigDecimal usdtAmount2 = new BigDecimal(0);
        // Rates above one divide num by the rate instead, and the product computed above is then
        // unused.
        if(rate.compareTo(BigDecimal.ONE)>0){
            usdtAmount2 = new BigDecimal(num).divide(rate,3,BigDecimal.ROUND_HALF_UP);
        }else{
            usdtAmount2=usdtAmount;
        }
        String usdtAmountString = usdtAmount2.stripTrailingZeros().toPlainString();
        return usdtAmountString;
    }

    private static final String REGEX_SCRIPT = "<script[^>]*?>[\\s\\S]*?<\\/script>";
    private static final String REGEX_STYLE = "<style[^>]*?>[\\s\\S]*?<\\/style>";
    private static final String REGEX_HTML = "<[^>]+>";
    /**
     * The leading \s* alternative matches any whitespace run, so every space is removed, including
     * spaces between words.
     */
    private static final String REGEX_SPACE = "\\s*|\t|\r|\n";

    /**
     * 删除html标签
     */
    public static String delHTMLTag(String htmlStr) {
        // Script and style blocks go first, with their contents, because the generic tag pattern
        // would strip only the tags and leave the code behind as text.
        Pattern p_script = Pattern.compile(REGEX_SCRIPT, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); // 过滤script标签

        Pattern p_style = Pattern.compile(REGEX_STYLE, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); // 过滤style标签

        Pattern p_html = Pattern.compile(REGEX_HTML, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); // 过滤html标签

        // After this step "<p>Hello world</p>" comes out as "Helloworld".
        Pattern p_space = Pattern.compile(REGEX_SPACE, Pattern.CASE_INSENSITIVE);
        Matcher m_space = p_space.matcher(htmlStr);
        htmlStr = m_space.replaceAll(""); // 过滤空格回车标签
        return htmlStr.trim(); // 返回文本字符串
    }

    public static String format(double d) {
        return sDecimalFormat.format(d);
    }

    /**
     * Unparseable input, including decimals such as "1.5", is caught and gives "0".
     */
    public static String formatLikeNumber(String number) {
        try {
            long d = Long.parseLong(number);
            // Chinese locales group by ten thousand, with the simplified or traditional unit
            // character.
            if (AppConfig.currentLanguageServer.contains("zh-cn") || AppConfig.currentLanguageServer.contains("zh-cht")) {
                if (d >= 10000) {
                    double sw = d / 10000d;
                    //格式化成万
                    String unit = AppConfig.currentLanguageServer.contains("zh-cn") ? "万" : "萬";
                    // Truncates to one decimal without rounding: 123456 gives sw 12.3456, which
                    // becomes 12.3 and prints "12.3万", while 120000 prints "12万".
                    sw = ((long) sw + ((long) ((sw - (long) sw) * 10) / 10d));
                    String mformat = ((long) sw) == sw ? String.format(Locale.CHINA, "%d%s", (long) sw, unit)
                            : String.format(Locale.CHINA, "%.1f%s", sw, unit);
                    return mformat;
                } else {
                    // Negative values are clamped to 0 only in this branch; the non-Chinese path
                    // below prints them as they are.
                    return String.valueOf((int) (d < 0 ? 0 : d));
                }
            }
            // %.1f rounds half-up, so 1234567 prints "1.2M".
            if (d >= 1000000000) { // 10亿（10^9）
                return String.format(Locale.ENGLISH, "%.1fB", d / 1000000000d); // 保留一位小数
            } else if (d >= 1000000) { // 100万（10^6）
                return String.format(Locale.ENGLISH, "%.1fM", d / 1000000d); // 保留一位小数
            } else if (d >= 1000) { // 1000
                // Exact thousands drop the decimal: 2000 gives "2k" and 1500 gives "1.5k".
                if (d % 1000 == 0) {
                    return String.format(Locale.ENGLISH, "%.0fk", d / 1000d); // 保留整数
                } else {
                    return String.format(Locale.ENGLISH, "%.1fk", d / 1000d); // 保留一位小数
                }

            } else {
                return String.valueOf((int) d);
            }
        } catch (Exception e) {
            return "0";
        }

    }

    public static String formatNumber(String number) {
        try {
            double d = Double.parseDouble(number);
            // Rounding is DecimalFormat's default half-even, and the decimal separator follows the
            // default locale; "3.14159" gives "3.14".
            DecimalFormat decimalFormat = new DecimalFormat("0.##"); // 保留两位小数
            return decimalFormat.format(d);
        } catch (NumberFormatException e) {
            return number;
        }
    }


    /**
     * 3725000 ms gives "01:02:05"; under an hour the hour field is omitted, so 65000 gives
     * "01:05".
     */
    public static String formatTime(long milliseconds) {
        int seconds = (int) (milliseconds / 1000) % 60;
        int min = (int) (milliseconds / 1000) / 60 % 60;
        int hour = (int) (milliseconds / 1000) / 3600;
        if (hour > 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, min, seconds);
        } else {
            return String.format(Locale.ENGLISH, "%02d:%02d", min, seconds);
        }
    }

    /**
     * Hours appear only when nonzero, minutes and seconds always appear, so the shortest result is
     * "00:00".
     */
    public static String getDurationText(long duration) {

        String hms = "";
        int hour = (int) (duration / (1000 * 60 * 60));
        int minute = (int) ((duration % (1000 * 60 * 60)) / (1000 * 60));
        int second = (int) ((duration % (1000 * 60)) / 1000);
        //不足两位补0
        if (hour > 0) {
            if (hour < 10) {
                hms = hms + "0" + hour + ":";
            } else {
                hms = hms + hour + ":";
            }
        }
        if (minute > 0) {
            if (minute < 10) {
                hms = hms + "0" + minute + ":";
            } else {
                hms = hms + minute + ":";
            }
        } else {
            hms = hms + "00:";
        }
        if (second > 0) {
            if (second < 10) {
                hms = hms + "0" + second;
            } else {
                hms = hms + second;
            }
        } else {
            hms = hms + "00";
        }
        return hms;
    }

    public static String getIP(String url) {
        String regex = "((http|ftp|https)://)(([a-zA-Z0-9._-]+)|([0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}))(([a-zA-Z]{2,6})|(:[0-9]{1,4})?)";
        String suffix;
        // A URL that is already only scheme, host and port matches fully and is returned
        // unchanged.
        if (!Pattern.compile(regex).matcher(url).matches()) {
            // Split on the host pattern leaves the trailing text in str[1]; when no match exists
            // the array holds only the input, which is returned as it is.
            String[] str = url.split("((http|ftp|https)://)(([a-zA-Z0-9._-]+)|([0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}))(([a-zA-Z]{2,6})|(:[0-9]{1,4})?)");
            if (str.length > 1) {
                suffix = str[1];
                url = url.substring(0, url.length() - suffix.length());
            } else {
                url = str[0];
            }
        }
        return url;
    }

    /**
     * 时分秒
     */
    public static String getTimeString(int totalTime) {
        // Input is in seconds: 3725 gives "01:02:05" and 125 gives "00:02:05"; hours are always
        // shown.
        int second = totalTime % 60;
        totalTime = totalTime / 60;
        int minute = totalTime;
        int hour = 0;
        if (totalTime >= 60) {
            hour = totalTime / 60;
            minute = totalTime % 60;
        }

        String secondString = second < 10 ? "0" + second : "" + second;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String hourString = hour < 10 ? "0" + hour : "" + hour;
        return hourString + ":" + minuteString + ":" + secondString;
    }

    public static String huilvzhuanhuan(BigDecimal usd, BigDecimal bili) {
        BigDecimal kh = usd.multiply(bili);
        // Truncates toward zero to two decimals and keeps the scale, so a product of 1.2 prints
        // "1.20".
        kh = kh.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN).divide(new BigDecimal(100), 2, BigDecimal.ROUND_DOWN);
        return String.valueOf(kh);
    }

    public static String huilvzhuanhuan3(BigDecimal usd, BigDecimal bili) {
        BigDecimal kh = usd.multiply(bili);
        // Truncates to five decimals, then strips zeros, so 1.2345678 gives "1.23456".
        kh = kh.setScale(5, BigDecimal.ROUND_DOWN);
        return kh.stripTrailingZeros().toPlainString();
    }

    public static String huilvzhuanhuan2(BigDecimal usd, BigDecimal bili) {
        BigDecimal kh = usd.multiply(bili);
        // The first truncation already cuts to two decimals, so the scale of 5 adds only zeros,
        // which are stripped: 1.239 gives "1.23" and 1.2 gives "1.2".
        kh = kh.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN).divide(new BigDecimal(100), 5, BigDecimal.ROUND_DOWN);
        return kh.stripTrailingZeros().toPlainString();
    }

    // CJK 基本汉字范围
    private static boolean isChinese(char a) {
        // The range bounds are inclusive, from U+4E00 to U+9FA5.
        return a >= '\u4e00' && a <= '\u9fa5';
    }

    public static boolean isChinese(String str) {
        // True as soon as any one character is in range; null and empty strings give false.
        if (str == null) return false;

        char[] chars = str.toCharArray();
        for (char ch : chars) {
            if (isChinese(ch)) return true;
        }
        return false;
    }

    public static boolean isInt(String test) {
        // The digit part is "*", so "" and a lone "-" also count as integers.
        Pattern pattern = Pattern
                .compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(test).matches();
    }

    /**
     * Used with find(), this matches whenever the URL contains a '?'.
     */
    private static Pattern pattern = Pattern.compile("\\S*[?]\\S*");

    /**
     * Returns the text between the first and second dots of the last path segment, e.g.
     * "x/img/photo.png?w=1" gives "png" and "file.tar.gz" gives "tar".
     */
    public static String parseSuffix(String url) {
        Matcher matcher = pattern.matcher(url);
        String[] sp = url.toString().split("/");
        String s = sp[sp.length - 1];
        String suffix;
        if (matcher.find()) {
            s = s.split("\\?")[0];
            suffix = s.split("\\.")[1];
        } else {
            suffix = s.split("\\.")[1];
        }
        return suffix;
    }

    /**
     * 去除小数点
     *
     * @param value 12.3
     * @return 12
     */
    public static String safeRemovePoint(String value) {
        // Truncates rather than rounds, so "12.9" gives "12".
        if (null == value) return "0";
        return value.split("\\.")[0];
    }

    public static String toWan(long value) {
        // Values below ten thousand, negatives included, are returned as plain digits; 12345 gives
        // "1.2W".
        if (value < 10000) return String.valueOf(value);
        return String.valueOf(sDecimalFormat.format((double) value / 10000) + "W");
    }

    public static String toWan2(long value) {
        if (value < 10000) return String.valueOf(value);
        // Same scaling as toWan but without a unit, so 12345 gives "1.2".
        return sDecimalFormat.format((double) value / 10000);
    }

    public static String toWan3(long value) {
        if (value < 10000) return String.valueOf(value);
        // Uses the truncating two-decimal format: 12399 gives "1.23w".
        return sDecimalFormat2.format((double) value / 10000)+"w";
    }
}
