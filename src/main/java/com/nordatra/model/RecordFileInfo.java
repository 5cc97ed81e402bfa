/*
 * Mutable holder for a record count and an untyped array of file records, with getters, setters
 * and a toString. The count is stored apart from the array, so nothing here keeps it equal to the
 * array length.
 */
package com.nordatra.model;

import java.util.Arrays;

public class RecordFileInfo {
	private int recordCount;
	
	private Object[] fileRecords;

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public Object[] getFileRecords() {
		return fileRecords;
	}

	public void setFileRecords(Object[] fileRecords) {
		this.fileRecords = fileRecords;
	}

	@Override
	public String toString() {
		// Arrays.toString prints "null" when no array was set, so this never throws on an empty
		// instance.
		return "RecordFileInfo [recordCount=" + recordCount + ", fileRecords="
				+ Arrays.toString(fileRecords) + "]";
	}
	

}
