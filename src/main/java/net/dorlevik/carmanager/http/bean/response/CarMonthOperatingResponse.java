/*
 * Response holding a list of per-car monthly entries, each a pair of strings for device serial and
 * description.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;

public class CarMonthOperatingResponse extends HttpResponse
{
	/**
	 * 车辆营运信息
	 */
	private List<CarMonthOperating> carMonthOperating;

	public void setCarMonthOperating(List<CarMonthOperating> carMonthOperating) {
		this.carMonthOperating = carMonthOperating;
	}

	public List<CarMonthOperating> getCarMonthOperating() {
		return carMonthOperating;
	}

	/**
	 * Non-static inner class: an instance created in Java code needs an enclosing response, as in
	 * response.new CarMonthOperating().
	 */
	public class CarMonthOperating
	{
		/**
		 * 设备序号
		 */
		private String carData;

		public void setCarData(String carData) {
			this.carData = carData;
		}

		public String getCarData() {
			return carData;
		}

		/**
		 * 设备信息
		 */
		private String desc;

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getDesc() {
			return desc;
		}

	}
}
