/*
 * Holds the payment server endpoints and small helpers for connectivity checks and money
 * formatting. The static block picks a staging or production base URL, lets a system property
 * override it, then builds every endpoint URL from the result.
 */
package com.xiaomi.xmsf.payment.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class PaymentUtils {
    /**
     * True when the marker file exists at class load; it selects the staging base URL and service
     * id.
     */
    public static final boolean DEBUG = new File("/data/system/server_staging").exists();

    public static String SERVICE_ID;
    public static String BASE_URL;

    public static String URL_BALANCE;
    public static String URL_CHECK_PAYMENT;
    public static String URL_DO_PAY;
    public static String URL_RECHARGE_ALIPAY;
    public static String URL_RECHARGE_ALIPAY_APK;
    public static String URL_RECHARGE_TENPAY_WAP;
    public static String URL_RECHARGE_TENPAY_APK;
    public static String URL_RECHARGE_SHENZHOUFU;
    public static String URL_RECHARGE_RESULT;
    public static String URL_MARKETS;
    public static String URL_RECORD_RECHARGE;
    public static String URL_RECORD_TRADE;
    public static String URL_VOUCHER_LIST;
    public static String URL_VOUCHER_CODE_CHARGE;
    public static String URL_VOUCHER_ID_CHARGE;

    static {
        if (DEBUG) {
            BASE_URL = "http://staging.payments.example/";
            SERVICE_ID = "sbillcenter";
        } else {
            BASE_URL = "https://payments.example/";
            SERVICE_ID = "billcenter";
        }
        // The setting "xmsf.payment.url" (a system property) points the client at another server.
        BASE_URL = System.getProperty("xmsf.payment.url", BASE_URL);
        URL_BALANCE = BASE_URL + "getBalance";
        URL_CHECK_PAYMENT = BASE_URL + "thd/checkPayment";
        URL_DO_PAY = BASE_URL + "thd/doPay";
        URL_RECHARGE_ALIPAY = BASE_URL + "recharge/alipay";
        URL_RECHARGE_ALIPAY_APK = BASE_URL + "recharge/alipayapk";
        URL_RECHARGE_TENPAY_WAP = BASE_URL + "recharge/tenpaywap";
        URL_RECHARGE_TENPAY_APK = BASE_URL + "recharge/tenpayapk";
        URL_RECHARGE_SHENZHOUFU = BASE_URL + "recharge/shenzhoufu";
        URL_RECHARGE_RESULT = BASE_URL + "recharge/result";
        URL_MARKETS = BASE_URL + "markets";
        URL_RECORD_RECHARGE = BASE_URL + "record/recharge";
        URL_RECORD_TRADE = BASE_URL + "record/trade";
        URL_VOUCHER_LIST = BASE_URL + "voucher/list";
        URL_VOUCHER_CODE_CHARGE = BASE_URL + "voucher/codeCharge";
        URL_VOUCHER_ID_CHARGE = BASE_URL + "voucher/idCharge";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as available.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Converts an amount in fen to yuan text with as few decimals as needed: 1500 gives 15, 1550
     * gives 15.5, 1505 gives 15.05.
     */
    public static String formatFen(long fen) {
        if (fen % 100 == 0) {
            return String.format("%d", fen / 100);
        } else if (fen % 10 == 0) {
            return String.format("%.1f", fen / 100.0);
        } else {
            return String.format("%.2f", fen / 100.0);
        }
    }

    /**
     * Always two decimals, so 1500 gives 15.00; like formatFen it uses the default locale's
     * decimal separator.
     */
    public static String formatYuan(long fen) {
        return String.format("%.2f", fen / 100.0);
    }

}
