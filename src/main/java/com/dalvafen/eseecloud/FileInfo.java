package com.dalvafen.eseecloud;

import java.util.Calendar;

/**
 * One recorded range shown on the time bar.
 */
public class FileInfo {
	public final int type;
	public final Calendar start;
	public final Calendar end;

	public FileInfo(int type, Calendar start, Calendar end) {
		this.type = type;
		this.start = start;
		this.end = end;
	}
}
