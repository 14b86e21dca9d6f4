/*
 * Holds one company's monthly operating figures in three groups: trip counts, income and mileage.
 * The same three groups exist twice, as top-level fields of this response and again inside
 * companyMonthOperating. The two sets are separate references, so setting one never changes the
 * other, and readers must use whichever set the incoming data filled. All four group types are
 * non-static inner classes of plain numbers with get/set pairs. Nothing here computes a sum,
 * average or ratio; every figure is stored exactly as set.
 */
package net.dorlevik.carmanager.http.bean.response;

public class CompanyMonthResponse extends HttpResponse
{
	/**
	 * Null until set. When present, its own business, income and mileage are independent of this
	 * response's top-level fields of the same names.
	 */
	private CompanyMonthOperating companyMonthOperating;

	public void setCompanyMonthOperating(CompanyMonthOperating companyMonthOperating) {
		this.companyMonthOperating = companyMonthOperating;
	}

	public CompanyMonthOperating getCompanyMonthOperating() {
		return companyMonthOperating;
	}

	/**
	 * Top-level trip-count group. It stays null until set and is not linked to
	 * companyMonthOperating.getBusiness().
	 */
	private Business business;

	public void setBusiness(Business business) {
		this.business = business;
	}

	public Business getBusiness() {
		return business;
	}

	/**
	 * Top-level income group. It is null until set, so callers must check it before reading any
	 * amount.
	 */
	private Income income;

	public void setIncome(Income income) {
		this.income = income;
	}

	public Income getIncome() {
		return income;
	}

	/**
	 * Top-level mileage group. It is null until set and separate from the mileage held inside
	 * companyMonthOperating.
	 */
	private Mileage mileage;

	public void setMileage(Mileage mileage) {
		this.mileage = mileage;
	}

	public Mileage getMileage() {
		return mileage;
	}

	/**
	 * Every value is a float that reads 0 until set, so a zero read back cannot be told apart from
	 * a figure that was never supplied.
	 */
	public class Mileage
	{
		/**
		 * 平均每车公里数
		 */
		private float avgCarMileage;

		public float getAvgCarMileage() {
			return avgCarMileage;
		}

		public void setAvgCarMileage(float avgCarMileage) {
			this.avgCarMileage = avgCarMileage;
		}

		/**
		 * 平均每车载客运营公里数
		 */
		private float avgCarPassengerMileage;

		public float getAvgCarPassengerMileage() {
			return avgCarPassengerMileage;
		}

		public void setAvgCarPassengerMileage(float avgCarPassengerMileage) {
			this.avgCarPassengerMileage = avgCarPassengerMileage;
		}

		/**
		 * 刷卡公里数
		 */
		private float cardMileage;

		public float getCardMileage() {
			return cardMileage;
		}

		public void setCardMileage(float cardMileage) {
			this.cardMileage = cardMileage;
		}

		/**
		 * 现金公里数
		 */
		private float cashMileage;

		public float getCashMileage() {
			return cashMileage;
		}

		public void setCashMileage(float cashMileage) {
			this.cashMileage = cashMileage;
		}

		/**
		 * 空驶公里数
		 */
		private float emptyMileage;

		public float getEmptyMileage() {
			return emptyMileage;
		}

		public void setEmptyMileage(float emptyMileage) {
			this.emptyMileage = emptyMileage;
		}

		/**
		 * 载客运营公里数
		 */
		private float passengerMileage;

		public float getPassengerMileage() {
			return passengerMileage;
		}

		public void setPassengerMileage(float passengerMileage) {
			this.passengerMileage = passengerMileage;
		}

		/**
		 * 载客运营公里数占比
		 */
		private float passengerMileageRate;

		/**
		 * Returned as stored; nothing here derives it from passengerMileage and totalMileage, so
		 * when setting by hand, keep it in step with them.
		 */
		public float getPassengerMileageRate() {
			return passengerMileageRate;
		}

		public void setPassengerMileageRate(float passengerMileageRate) {
			this.passengerMileageRate = passengerMileageRate;
		}

		/**
		 * 总公里数
		 */
		private float totalMileage;

		/**
		 * Not checked against passengerMileage plus emptyMileage, or against cardMileage plus
		 * cashMileage; the value is kept exactly as set.
		 */
		public float getTotalMileage() {
			return totalMileage;
		}

		public void setTotalMileage(float totalMileage) {
			this.totalMileage = totalMileage;
		}
	}

	/**
	 * Amounts are floats, which keep about seven significant digits. For example, a total of
	 * 1234567.89 is held as 1234567.875.
	 */
	public class Income
	{
		/**
		 * 附加费金额
		 */
		private float additionMoney;

		public float getAdditionMoney() {
			return additionMoney;
		}

		public void setAdditionMoney(float additionMoney) {
			this.additionMoney = additionMoney;
		}

		/**
		 * 平均每车金额
		 */
		private float avgCarIncome;

		public float getAvgCarIncome() {
			return avgCarIncome;
		}

		public void setAvgCarIncome(float avgCarIncome) {
			this.avgCarIncome = avgCarIncome;
		}

		/**
		 * 平均每载公里金额
		 */
		private float avgKmIncome;

		public float getAvgKmIncome() {
			return avgKmIncome;
		}

		public void setAvgKmIncome(float avgKmIncome) {
			this.avgKmIncome = avgKmIncome;
		}

		/**
		 * 刷卡金额
		 */
		private float card;

		public float getCard() {
			return card;
		}

		public void setCard(float card) {
			this.card = card;
		}

		/**
		 * 现金金额
		 */
		private float cash;

		public float getCash() {
			return cash;
		}

		public void setCash(float cash) {
			this.cash = cash;
		}

		/**
		 * 昼间营运金额
		 */
		private float dayIncome;

		public float getDayIncome() {
			return dayIncome;
		}

		public void setDayIncome(float dayIncome) {
			this.dayIncome = dayIncome;
		}

		/**
		 * 夜间营运金额
		 */
		private float nightIncome;

		public float getNightIncome() {
			return nightIncome;
		}

		public void setNightIncome(float nightIncome) {
			this.nightIncome = nightIncome;
		}

		/**
		 * 凌晨营运金额
		 */
		private float peakIncome;

		public float getPeakIncome() {
			return peakIncome;
		}

		public void setPeakIncome(float peakIncome) {
			this.peakIncome = peakIncome;
		}

		/**
		 * 总金额
		 */
		private float totalIncome;

		/**
		 * Stored as set; nothing here adds card and cash, or the day, night and peakIncome parts,
		 * into this total.
		 */
		public float getTotalIncome() {
			return totalIncome;
		}

		public void setTotalIncome(float totalIncome) {
			this.totalIncome = totalIncome;
		}

	}

	/**
	 * Nested copy of the three groups. Its fields are separate from the enclosing response's
	 * fields of the same names, so the two setBusiness methods write to different places.
	 */
	public class CompanyMonthOperating
	{
		public void setBusiness(Business business) {
			this.business = business;
		}

		public Business getBusiness() {
			return business;
		}

		public void setIncome(Income income) {
			this.income = income;
		}

		public Income getIncome() {
			return income;
		}

		public void setMileage(Mileage mileage) {
			this.mileage = mileage;
		}

		public Mileage getMileage() {
			return mileage;
		}

		/**
		 * Each of these starts null, so callers of the getters must handle null before reading any
		 * figure.
		 */
		private Business business;
		private Income income;
		private Mileage mileage;
	}

	/**
	 * Counts are int, except avgCarBusiness, which is a float because an average such as 25 trips
	 * over 4 cars is 6.25.
	 */
	public class Business
	{
		/**
		 * 平均每车次数
		 */
		private float avgCarBusiness;

		public void setAvgCarBusiness(float avgCarBusiness) {
			this.avgCarBusiness = avgCarBusiness;
		}

		public float getAvgCarBusiness() {
			return avgCarBusiness;
		}

		/**
		 * 刷卡次数
		 */
		private int cardBusiness;

		public void setCardBusiness(int cardBusiness) {
			this.cardBusiness = cardBusiness;
		}

		public int getCardBusiness() {
			return cardBusiness;
		}

		/**
		 * 现金次数
		 */
		private int cashBusiness;

		public void setCashBusiness(int cashBusiness) {
			this.cashBusiness = cashBusiness;
		}

		public int getCashBusiness() {
			return cashBusiness;
		}

		/**
		 * 昼间营运次数
		 */
		private int dayBusiness;

		public void setDayBusiness(int dayBusiness) {
			this.dayBusiness = dayBusiness;
		}

		public int getDayBusiness() {
			return dayBusiness;
		}

		/**
		 * 夜间营运次数
		 */
		private int nightBusiness;

		public void setNightBusiness(int nightBusiness) {
			this.nightBusiness = nightBusiness;
		}

		public int getNightBusiness() {
			return nightBusiness;
		}

		/**
		 * 凌晨营运次数
		 */
		private int peakBusiness;

		public void setPeakBusiness(int peakBusiness) {
			this.peakBusiness = peakBusiness;
		}

		public int getPeakBusiness() {
			return peakBusiness;
		}

		/**
		 * 总次数
		 */
		private int totalBusiness;

		/**
		 * Not validated against the card/cash or day/night/peak counts; any int, even a negative
		 * one, is kept.
		 */
		public void setTotalBusiness(int totalBusiness) {
			this.totalBusiness = totalBusiness;
		}

		public int getTotalBusiness() {
			return totalBusiness;
		}
	}

}
