/*
 * Finishes immediately on creation, without setting any content.
 */
package com.miui.mihome;

import android.app.Activity;
import android.os.Bundle;

public class VirtualHomeActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
