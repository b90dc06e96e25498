package com.miui.mihome;

class SharedHolder {
    public static final ApkInstaller sharedInstance;

    static {
        sharedInstance = new ApkInstaller();
    }
    
    private SharedHolder() {
    };
}
