/*
 * Response carrying the alarm category list and a map from integer photo-type codes to their
 * names; both are null until set.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import net.dorlevik.carmanager.bean.AllAlarmCategory;

public class AlarmTypeResponse extends HttpResponse implements Serializable
{

	public List<AllAlarmCategory> getAllAlarmTypes() {
		return allAlarmTypes;
	}

	public void setAllAlarmTypes(List<AllAlarmCategory> allAlarmTypes) {
		this.allAlarmTypes = allAlarmTypes;
	}

	/**
	 * Returns the stored map itself, not a copy, so callers that modify it change this response.
	 */
	public Map<Integer, String> getAllPhotoTypes() {
		return allPhotoTypes;
	}

	public void setAllPhotoTypes(Map<Integer, String> allPhotoTypes) {
		this.allPhotoTypes = allPhotoTypes;
	}

	private List<AllAlarmCategory> allAlarmTypes;
	
	private Map<Integer, String> allPhotoTypes;
}
