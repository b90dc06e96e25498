/*
 * Hashes strings to lowercase hexadecimal text. md5 hashes the string's bytes in the platform
 * default charset, and toHexString renders the digest as two hex digits per byte.
 */
package com.xiaomi.common.library.digest;

import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
	 private static PackageManager packageManager=null;
	 
    public static String md5(final String s) {
    	return digest("MD5",s.getBytes());
    }
    
    private static String digest(final  String  hashId,final byte[] bytes)
    {
    	String hashValue=null;
    	try{
    		MessageDigest digest=MessageDigest.getInstance(hashId);
    		digest.reset();
    		digest.update(bytes);
    		hashValue=toHexString(digest.digest());
    	}catch (NoSuchAlgorithmException ex) {
			// Fallback when the algorithm is unavailable: the array's identity hash code in
			// decimal. This is not a hex digest, and it depends on the array object rather than on
			// its contents.
			hashValue=String.valueOf(bytes.hashCode());
		}
    	return hashValue;
    }
    
    
    
    public static String toHexString(final byte[] bytes){
    	final StringBuffer mainSb = new StringBuffer();
		for (int offset = 0; offset < bytes.length; offset++) {
			// Masking with 0xff maps the signed byte into 0..255, so -1 becomes 255 and renders as
			// "ff". Values below 16 get a leading zero, so 10 becomes "0a".
			int i = bytes[offset] & 0xff;
			if (i < 16)
				mainSb.append("0" + Integer.toHexString(i));
			else 
			if (i >= 16)
				mainSb.append(Integer.toHexString(i));
		}
		return mainSb.toString();
    }
}
