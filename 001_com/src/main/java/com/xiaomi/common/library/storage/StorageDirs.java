/*
 * Resolves the external storage root once at class load and builds named directories beneath
 * <root>/xiaomi/mihome. Each directory is created through AppHolder before it is returned.
 */
package com.xiaomi.common.library.storage;

import android.os.Environment;

import com.xiaomi.common.library.util.AppHolder;
import com.xiaomi.common.library.util.ProcessUtils;

import java.io.File;

/**
 * help to fetch the application storage dir
 */
public class StorageDirs {
	private static File mihomeDir=null;
	private final static File  externalStorageRoot ;
	private final static File  xiaomiDir;
	
	static {
		File extDir = Environment.getExternalStorageDirectory();
		String emulated = System.getenv("EMULATED_STORAGE_TARGET");
		if ((emulated == null) || (emulated.length() == 0)) {
			emulated = "/storage/emulated";
		}
		// When the reported external directory lies under the emulated storage target (default
		// /storage/emulated), the path in the EXTERNAL_STORAGE variable is used instead.
		if (extDir.getPath().startsWith(emulated)) {
			extDir = new File(System.getenv("EXTERNAL_STORAGE"));
		}
		externalStorageRoot=extDir;
		xiaomiDir = new File(externalStorageRoot, "xiaomi");
	}

	private static File buildDir(String root,String dir,boolean createRootIfNotExisted,boolean buildProcessDir){
		// Built lazily on first use and reused afterwards.
		if(mihomeDir==null){
			 mihomeDir=new File(xiaomiDir,"mihome");
		}
		// For getLogDir the result is <externalStorageRoot>/xiaomi/mihome/.log. A non-blank dir
		// adds its trimmed name as a subfolder, and buildProcessDir adds the ProcessUtils process
		// prefix beneath that.
		File  rootDir=new File(mihomeDir,root);
		if(dir!=null){
			dir=dir.trim();
			if(dir.length()>0){
				rootDir=new File(rootDir,dir);
			}	
		}
		if(buildProcessDir){
			rootDir=new File(rootDir, ProcessUtils.getProcessPrefix());
		}
		AppHolder.ensureDirExists(rootDir.getPath());
		return rootDir;
	}

	public static File getLogDir() {
		return buildDir(".log",null,false,false);
	}

	
}
