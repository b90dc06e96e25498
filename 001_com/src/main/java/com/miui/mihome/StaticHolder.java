/*
 * Holds one shared PackageOperator, created when this holder class is first initialized.
 */
package com.miui.mihome;

class StaticHolder {
    public static final PackageOperator instance = new PackageOperator();

    private StaticHolder() {
    }
}
