/*
 * Mobile country and network codes plus an operator name; both codes start at -1.
 */
package com.android.launcher2;

class OperatorInfo {
    public int mcc;
    public int mnc;
    public String operatorName;

    OperatorInfo() {
        this.mcc = -1;
        this.mnc = -1;
    }
}
