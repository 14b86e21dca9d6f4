/*
 * Response wrapping integer alarm values and matching date strings as two parallel arrays; nothing
 * here checks that their lengths agree.
 */
package net.dorlevik.carmanager.http.bean.response;

public class DriverDsmAlarmStatisticsResponse extends HttpResponse
{
	/**
	 * [Msg]根据请求类型返回对应返回数据
	 */
	private DriverDsmAlarmStatistics data;


	public DriverDsmAlarmStatistics getData() {
		return data;
	}


	public void setData(DriverDsmAlarmStatistics data) {
		this.data = data;
	}


	public class DriverDsmAlarmStatistics
	{
		private int[] alarmList;

		/**
		 * 请求日期列表
		 */
		private String[] dates;


		/**
		 * Returns the stored array itself, so writing into it changes this object's data.
		 */
		public int[] getAlarmList() {
			return alarmList;
		}


		public void setAlarmList(int[] alarmList) {
			this.alarmList = alarmList;
		}


		public String[] getDates() {
			return dates;
		}


		public void setDates(String[] dates) {
			this.dates = dates;
		}

	}

}
