/*
 * Stand-in for the SDK's tracking record (tracking stand-in): written out by NutsTracking.
 */
package com.weltario.play.bean;

public class TrackingBean {
	private String actionId, machineId, userid, trackData, action;
	private long time;

	public void setActionId(String actionId) { this.actionId = actionId; }
	public void setTime(long time) { this.time = time; }
	public void setMachineId(String machineId) { this.machineId = machineId; }
	public void setUserid(String userid) { this.userid = userid; }
	public void setTrackData(String trackData) { this.trackData = trackData; }
	public void setAction(String action) { this.action = action; }
}
