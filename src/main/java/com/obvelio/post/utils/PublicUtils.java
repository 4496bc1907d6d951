/*
 * Static helpers that validate user input (mobile number, resident ID, password characters), round
 * numbers to two decimals, mask a phone number and format seconds as a clock. None of them keeps
 * state, and secondsToHHmmss pads each of its fields through intToStrWithinTwoBit.
 */
package com.obvelio.post.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PublicUtils {
    /**
     * Each weight multiplies the digit in the same position among the first 17. The sum modulo 11
     * indexes ID_CARD_CHECK_CODES, so a remainder of 2 expects 'X'.
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CARD_CHECK_CODES = "10X98765432";

    /** Mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** 18-digit resident ID: 17 digits, a real birth date (digits 7-14), and the ISO 7064 check character. */
    public static boolean IDCardValidate(String idCard) {
        // The pattern guarantees that the first 17 characters are digits, so charAt(i) - '0' below
        // stays between 0 and 9. A lowercase x is accepted here and upper-cased in the final
        // comparison.
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as 19990230 instead of rolling them over
        // into March.
        format.setLenient(false);
        try {
            format.parse(idCard.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECK_CODES.charAt(sum % 11);
    }

    /** Password characters: letters, digits and underscore only. */
    public static boolean isValidPasswordChars(String str) {
        return str != null && str.matches("[A-Za-z0-9_]+");
    }

    /** "12.5" -> "12.50" */
    public static String StringScaleTwo(String number) {
        // Throws NumberFormatException for text that is not a decimal. toPlainString keeps very
        // large or very small values out of exponent form.
        return new BigDecimal(number).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 12.345 -> 12.35 */
    public static float numScaleTwo(double number) {
        // Going through String.valueOf rounds the printed decimal, so 2.675 gives 2.68 rather than
        // following its binary expansion.
        return new BigDecimal(String.valueOf(number)).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /** v1 / v2 rounded to scale places; a zero v2 throws ArithmeticException. */
    public static double divide(double v1, double v2, int scale) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** "13812345678" -> "138****5678" */
    public static String hidePhoneNum(String phone) {
        // Any run of 11 digits is masked, and shorter numbers come back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /** 3725 -> "01:02:05" */
    public static String secondsToHHmmss(int seconds) {
        // Hours are not capped at 24, so 90000 gives "25:00:00".
        return intToStrWithinTwoBit(seconds / 3600) + ":" + intToStrWithinTwoBit(seconds % 3600 / 60)
                + ":" + intToStrWithinTwoBit(seconds % 60);
    }

    /** 5 -> "05", 12 -> "12" */
    public static String intToStrWithinTwoBit(int value) {
        return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
    }
}
