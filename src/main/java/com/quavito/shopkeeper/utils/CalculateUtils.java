/*
 * Static helpers that parse a loan-amount string, take an integer percentage of it, and return the
 * result as a string built from a Double. The profit variant multiplies that share by a parsed
 * rate. The deposit variant divides it by a parsed rate. Unparseable text throws
 * NumberFormatException.
 */
package com.quavito.shopkeeper.utils;

import com.quavito.library.utils.LogUtils;

public class CalculateUtils {

    /**
     * 给预计收益赋值
     */
    public static String getSupposeProfit(String loanAmt, int percent, String guaRate) {
        Double supposeProfit = (Double.parseDouble(loanAmt) * percent / 100) * Double.parseDouble(guaRate);
        return String.valueOf(supposeProfit);
    }

    /**
     * 给保证金赋值
     *
     * @param loanAmt   借款金额
     * @param percent   百分比
     * @param guaPower  担保力度
     */
    public static String getSecurityAmt(String loanAmt, int percent, String guaPower) {
        // Example: "1000", 50, "2" gives 1000 * 50 / 100 / 2 = "250.0". A guaPower of "0" yields
        // "Infinity" because this is floating-point division.
        Double securityAmt = Double.parseDouble(loanAmt) * percent / 100 / Double.parseDouble(guaPower);
        return String.valueOf(securityAmt);
    }

    /**
     * 计算担保金额
     */
    public static String getAssurance(String loanAmt, int percent) {
        LogUtils.i("loanAmount " + loanAmt);
        LogUtils.i("assuranceValue " + percent);
        Double assurance = Double.parseDouble(loanAmt) * percent / 100;
        LogUtils.i("assurance " + assurance);
        return String.valueOf(assurance);
    }
}
