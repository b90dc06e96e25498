package com.xiaomi.xmsf.account.utils;

public class SimOperatorUtils {
    /**
     * 1 for China Mobile, 2 for China Unicom, 3 for China Telecom, 0 for any other operator, by the
     * MCC and MNC of networkOperator.
     */
    public static int getOperatorType(String networkOperator) {
        if (networkOperator == null) {
            return 0;
        }
        switch (networkOperator) {
            case "46000": case "46002": case "46007":
                return 1;
            case "46001": case "46006":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
