/*
 * Wraps one day's driver figures in a single data object: counts, alarm total, risk value, cash
 * and three mileages, all int. Values are stored and returned unchanged, and any unset field reads
 * as 0.
 */
package net.dorlevik.carmanager.http.bean.response;

/**
 * 驾驶员运营数据统计返回json结构
 * 
 */
public class DriverOperatorStatisticsResponse extends HttpResponse
{

	/**
	 * [Msg]根据请求类型返回对应返回数据
	 */
	private DriverOperatorStatistics data;

	public DriverOperatorStatistics getData() {
		return data;
	}

	public void setData(DriverOperatorStatistics data) {
		this.data = data;
	}

	/**
	 * Only the three mileage fields use -1 for no data. An unset field reads 0, so a zero mileage
	 * cannot be told apart from one never set.
	 */
	public class DriverOperatorStatistics
	{
		/**
		 * 刷卡次数
		 */
		private int dateCount;

		/**
		 * 报警数
		 */
		private int dateAlarmCount;
		/**
		 * 分析得出的风险值
		 */
		private int dateRisk;
		/**
		 * 现金金额
		 */
		private int dateMoney;
		/**
		 * 今日着出车里程（-1:表示无数据）单位KM
		 */
		private int dateTotalMileage;
		/**
		 * 今日空车里程（-1:表示无数据）单位KM
		 */
		private int dateFreeMileage;
		/**
		 * 今日重车里程（-1:表示无数据）单位KM
		 */
		private int dateMileage;

		/**
		 * 分析得出的风险值
		 */
		public void setDateRisk(int dateRisk) {
			this.dateRisk = dateRisk;
		}

		public int getDateRisk() {
			return this.dateRisk;
		}

		/**
		 * 今日着出车里程（-1:表示无数据）单位KM
		 */
		public void setDateTotalMileage(int dateTotalMileage) {
			// Callers adding mileages should drop -1 first. Otherwise a total of -1 added to a
			// free mileage of 5 gives 4 instead of signalling missing data.
			this.dateTotalMileage = dateTotalMileage;
		}

		public int getDateTotalMileage() {
			return this.dateTotalMileage;
		}

		/**
		 * 今日空车里程（-1:表示无数据）单位KM
		 */
		public void setDateFreeMileage(int dateFreeMileage) {
			this.dateFreeMileage = dateFreeMileage;
		}

		public int getDateFreeMileage() {
			return this.dateFreeMileage;
		}

		/**
		 * 今日重车里程（-1:表示无数据）单位KM
		 */
		public void setDateMileage(int dateMileage) {
			this.dateMileage = dateMileage;
		}

		public int getDateMileage() {
			return this.dateMileage;
		}

		/**
		 * 刷卡次数
		 */
		public void setDateCount(int dateCount) {
			this.dateCount = dateCount;
		}

		public int getDateCount() {
			return this.dateCount;
		}

		/**
		 * 报警数
		 */
		public void setDateAlarmCount(int dateAlarmCount) {
			this.dateAlarmCount = dateAlarmCount;
		}

		public int getDateAlarmCount() {
			return this.dateAlarmCount;
		}

		/**
		 * 现金金额
		 */
		public void setDateMoney(int dateMoney) {
			// Being an int, the amount is held in whole units only; a value such as 12.5 cannot be
			// stored.
			this.dateMoney = dateMoney;
		}

		public int getDateMoney() {
			return this.dateMoney;
		}
	}

}
