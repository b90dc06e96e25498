/*
 * Selects .txt files whose name, minus the extension, parses as a yyyy-MM-dd date more than
 * keepDays before now; with 3 days that means over 259,200,000 ms. Unparseable names are kept.
 */
package com.miui.log;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;

class OldLogFilter implements FilenameFilter {
	final long cutoffTime;
	final FileFlushTask outer;

	OldLogFilter(FileFlushTask task, long now) {
		this.outer = task;
		this.cutoffTime = now;
	}

	public boolean accept(File dir, String name) {
		boolean match = false;
		if (name.endsWith(".txt")) {
			try {
				long time = FileLogSink.dateFormat.parse(
						name.substring(0, name.length() - 4)).getTime();
				if (this.cutoffTime - time > FileLogSink.keepDays * 24L * 60 * 60
						* 1000L) {
					match = true;
				}
			} catch (ParseException e) {
			}
		}
		return match;
	}

}
