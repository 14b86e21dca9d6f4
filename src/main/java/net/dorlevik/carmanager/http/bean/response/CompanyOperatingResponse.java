/*
 * Response for a company's operating statistics: one nested object holding the per-car statistics
 * list plus the overall trip count, mileage in km and money.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;

import net.dorlevik.carmanager.bean.StatisticsList;

public class CompanyOperatingResponse extends HttpResponse
{

	public void setCompanyOperating(CompanyOperating companyOperating) {
		this.companyOperating = companyOperating;
	}

	public CompanyOperating getCompanyOperating() {
		return companyOperating;
	}

	/**
	 * Null until set, so callers must check it before reading any total.
	 */
	private CompanyOperating companyOperating;


	/**
	 * Inner holder whose totals are plain stored values. Nothing here sums them from
	 * statisticsList, so they match the list only if the source set them that way.
	 */
	public class CompanyOperating
	{
		/**
		 * 某公司车辆的营运统计列表
		 */
		private List<StatisticsList> statisticsList;

		public List<StatisticsList> getStatisticsList() {
			return statisticsList;
		}

		public void setStatisticsList(List<StatisticsList> statisticsList) {
			this.statisticsList = statisticsList;
		}

		/**
		 * 按车查询, 总车次
		 */
		private int totalCount;

		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}

		public int getTotalCount() {
			return totalCount;
		}

		/**
		 * 按车查询, 总公里数 单位 km
		 */
		private float totalMil;

		public void setTotalMil(float totalMil) {
			this.totalMil = totalMil;
		}

		public float getTotalMil() {
			return totalMil;
		}

		/**
		 * 按车查询，总金额
		 */
		private float totalMoney;

		public void setTotalMoney(float totalMoney) {
			this.totalMoney = totalMoney;
		}

		public float getTotalMoney() {
			return totalMoney;
		}

	}

}
