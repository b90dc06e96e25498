/*
 * Reads package names, one per line, from a fixed file when constructed and keeps them in a set.
 * isRetained checks a package name, and isRetainedIntent checks the package of an intent's
 * explicit component. A missing file leaves the set empty, so every check returns false.
 */
package com.android.launcher2;

import android.content.Intent;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;

public class IntentBlocklist {
	 private final HashSet retainedPackages = new HashSet();
	 
	 public IntentBlocklist()
	    {
	        BufferedReader reader;
			try {
				reader = new BufferedReader(new FileReader("/data/media/customized/operator.retained.list"), 1024);
			} catch (FileNotFoundException e1) {
				return;
			}
	        while (true)
	            try
	            {
	                String packageName = reader.readLine();
	                // TextUtils.isEmpty is true both for null at end of file and for a blank line,
	                // so any names after the first blank line are ignored.
	                if(TextUtils.isEmpty(packageName))
	                    break;
	                retainedPackages.add(packageName);
	            }
	            catch(IOException ioexception)
	            {
	                // A read error keeps the names read so far.
	                break;
	            }
	        try {
	            reader.close();
	        } catch (IOException e2) {
	        }
	    }

	    public boolean isRetained(String packageName)
	    {
	        return retainedPackages.contains(packageName);
	    }

	    public boolean isRetainedIntent(Intent intent)
	    {
	        // An intent with no component is never retained.
	        return intent != null && intent.getComponent() != null && isRetained(intent.getComponent().getPackageName());
	    }
}
