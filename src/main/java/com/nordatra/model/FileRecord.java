/*
 * A plain mutable holder that is filled through its setters, each field reading 0 until it is set.
 * toString prints all four fields in declaration order.
 */
package com.nordatra.model;

/**
 * One recorded range that a playback search found: channel, record type, start and end in
 * seconds.
 */
public class FileRecord {
	private int channel;
	private int type;
	private long startTime;
	/**
	 * Nothing keeps endTime at or after startTime; either setter accepts any value.
	 */
	private long endTime;

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	@Override
	public String toString() {
		return "FileRecord [channel=" + channel + ", type=" + type + ", startTime=" + startTime
				+ ", endTime=" + endTime + "]";
	}
}
