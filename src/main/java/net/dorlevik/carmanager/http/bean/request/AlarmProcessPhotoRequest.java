/*
 * Request body asking for a photo on an alarm, naming the alarm, car, camera channel, device
 * serial and operator beside the inherited account fields. Its numeric fields are primitives, so
 * any left unset are still written to JSON as 0.
 */
package net.dorlevik.carmanager.http.bean.request;

public class AlarmProcessPhotoRequest extends HttpRequest
{
	private long alarmId;// 报警id

	private int alarmType;// 报警类型

	private String carNo;
	
	private int channel;// 要拍的摄像头

	private long mdtId;
	
	private String username;// 操作员

	public long getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(long alarmId) {
		this.alarmId = alarmId;
	}

	public int getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public long getMdtId() {
		return mdtId;
	}

	public void setMdtId(long mdtId) {
		this.mdtId = mdtId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
