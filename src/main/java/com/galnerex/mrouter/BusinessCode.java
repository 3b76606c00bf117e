/*
 * Integer constants whose names repeat their own eight-digit values, grouped by leading digit from
 * 1 to 6. Code elsewhere can compare results against named fields instead of bare numbers. Each
 * value appears in exactly one constant except 30000107, which two constants share.
 */
package com.galnerex.mrouter;

public class BusinessCode {
    /**
     * Every name is CODE_ plus its value, so a name says nothing the number does not.
     */
    public static final int CODE_10000100 = 10000100;
    public static final int CODE_20000100 = 20000100;
    public static final int CODE_20000101 = 20000101;
    public static final int CODE_20000102 = 20000102;
    public static final int CODE_20000103 = 20000103;
    public static final int CODE_20000104 = 20000104;

    /**
     * Values in this block run consecutively from 30000100 to 30000108.
     */
    public static final int CODE_30000100 = 30000100;
    public static final int CODE_30000101 = 30000101;
    public static final int CODE_30000102 = 30000102;
    public static final int CODE_30000103 = 30000103;
    public static final int CODE_30000104 = 30000104;
    public static final int CODE_30000105 = 30000105;
    public static final int CODE_30000106 = 30000106;
    public static final int CODE_30000107 = 30000107;
    public static final int CODE_30000108 = 30000108;

    public static final int CODE_40000100 = 40000100;
    public static final int CODE_40000101 = 40000101;

    public static final int CODE_50000100 = 50000100;

    public static final int CODE_60000100 = 60000100;

    /**
     * Because CODE_30000107_ALT below equals CODE_30000107, a switch statement cannot list both as
     * case labels; Java rejects duplicate case constants.
     */
    public static final int CODE_60000101 = 60000101;


    //与 CODE_30000107 取值相同
    public static final int CODE_30000107_ALT = 30000107;

}
