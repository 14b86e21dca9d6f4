/*
 * Request body for closing out an alarm: operator, alarm id and type, device serial, description
 * and car number, added to the account fields from HttpRequest, and all written out by the
 * inherited toJsonString.
 */
package net.dorlevik.carmanager.http.bean.request;

public class AlarmProcessFinishRequest extends HttpRequest
{
	/**
	 * 操作人员
	 */
	private String username;

	private long alarmId;// 报警id

	private int alarmType;// 报警类型

	private long mdtId;// mdt 序列号

	private String content;// 描述
	
	private String carNo;
	/**
	 * 处理类型
	 */
	private int action = 3;
	/**
	 * Together with action, which starts at 3, this starts at 0, so a request built without either
	 * setter still sends those two values in its JSON.
	 */
	private int cancelInfo = 0;


	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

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

	public long getMdtId() {
		return mdtId;
	}

	public void setMdtId(long mdtId) {
		this.mdtId = mdtId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getCancelInfo() {
		return cancelInfo;
	}

	public void setCancelInfo(int cancelInfo) {
		this.cancelInfo = cancelInfo;
	}

}
