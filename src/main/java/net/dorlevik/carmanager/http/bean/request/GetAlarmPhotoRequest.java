/*
 * Request body adding one alarm id to the account fields; unset, it serializes as 0.
 */
package net.dorlevik.carmanager.http.bean.request;

public class GetAlarmPhotoRequest extends HttpRequest
{
	private long alarmId;
	
	public long getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(long alarmId) {
		this.alarmId = alarmId;
	}

}
