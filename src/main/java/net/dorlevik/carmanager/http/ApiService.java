/*
 * Declares the server API as a Retrofit interface. Each method sends its map as URL-encoded form
 * fields in a POST to a path ending in ".do", resolved against the Retrofit base URL. Each method
 * returns an RxJava Observable of the parsed response type. The Observable is cold: nothing is
 * sent until it is subscribed, and each subscription sends a fresh request. Callers build the
 * parameter map themselves. Retrofit rejects a null map, or a null key or value inside it, with an
 * IllegalArgumentException when the request is built. Results are usually consumed through
 * HttpObserver, which needs a subtype of HttpResponse.
 */
package net.dorlevik.carmanager.http;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

import net.dorlevik.carmanager.http.bean.response.AlarmTypeResponse;
import net.dorlevik.carmanager.http.bean.response.CarMonthOperatingResponse;
import net.dorlevik.carmanager.http.bean.response.CheckVersionResponse;
import net.dorlevik.carmanager.http.bean.response.CompanyMonthResponse;
import net.dorlevik.carmanager.http.bean.response.CompanyOperatingResponse;
import net.dorlevik.carmanager.http.bean.response.DriverDsmAlarmStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.DriverOperatorStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.DriverPortraitResponse;
import net.dorlevik.carmanager.http.bean.response.GetAlarmDetailResponse;
import net.dorlevik.carmanager.http.bean.response.GetAlarmHandlerListResponse;
import net.dorlevik.carmanager.http.bean.response.GetAlarmListResponse;
import net.dorlevik.carmanager.http.bean.response.GetAlarmPhotoResponse;
import net.dorlevik.carmanager.http.bean.response.GetCarDriverDailyOperatingResponse;
import net.dorlevik.carmanager.http.bean.response.GetCarDriverMonthOperatingResponse;
import net.dorlevik.carmanager.http.bean.response.GetCarInfoResponse;
import net.dorlevik.carmanager.http.bean.response.GetCarListResponse;
import net.dorlevik.carmanager.http.bean.response.GetCarPosInfoResponse;
import net.dorlevik.carmanager.http.bean.response.GetCarQuantityResponse;
import net.dorlevik.carmanager.http.bean.response.GetDailyAlarmStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.GetDailyOperateStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.GetDriverListResponse;
import net.dorlevik.carmanager.http.bean.response.GetHistoryRiskResponse;
import net.dorlevik.carmanager.http.bean.response.GetOperateInfoResponse;
import net.dorlevik.carmanager.http.bean.response.GetOperateStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.GetPhotoStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.GetPhotosResponse;
import net.dorlevik.carmanager.http.bean.response.GetRealTimeRiskStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.GetRealtimeRiskResponse;
import net.dorlevik.carmanager.http.bean.response.GetRiskDetailResponse;
import net.dorlevik.carmanager.http.bean.response.GetRiskReportResponse;
import net.dorlevik.carmanager.http.bean.response.GetSubcompanyResponse;
import net.dorlevik.carmanager.http.bean.response.GetSummaryListResponse;
import net.dorlevik.carmanager.http.bean.response.GetTrackInfoResponse;
import net.dorlevik.carmanager.http.bean.response.HttpResponse;
import net.dorlevik.carmanager.http.bean.response.LoginResponse;
import net.dorlevik.carmanager.http.bean.response.ModifyPasswordResponse;
import net.dorlevik.carmanager.http.bean.response.MonthOperatingResponse;
import net.dorlevik.carmanager.http.bean.response.RiskOperationResponse;
import net.dorlevik.carmanager.http.bean.response.SafetyRankingResponse;
import net.dorlevik.carmanager.http.bean.response.SafetyStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.SendMessageResponse;
import net.dorlevik.carmanager.http.bean.response.SurroundCars;
import net.dorlevik.carmanager.http.bean.response.WeekOperatingResponse;

/**
 * Retrofit.create builds the implementation of this interface at runtime. The Observable return
 * types work only if an RxJava 2 call adapter factory is registered on that Retrofit instance. The
 * response classes need a converter that can map the body onto them. Renaming a path string
 * changes the endpoint that is called.
 */
public interface ApiService {
    /**
     * 获取司机操作行为分析 周统计
     */
    @FormUrlEncoded
    @POST(value = "WeekOperating.do")
    Observable<WeekOperatingResponse> weekOperating(@FieldMap Map<String, String> args);

    /**
     * 告警处理发送消息
     */
    @FormUrlEncoded
    @POST(value = "AlarmProcessMessage.do")
    Observable<HttpResponse> alarmProcessMessage(@FieldMap Map<String, String> args);

    /**
     * 发送图片给被告警车
     */
    @FormUrlEncoded
    @POST(value = "AlarmProcessPhoto.do")
    Observable<HttpResponse> alarmProcessPhoto(@FieldMap Map<String, String> args);

    /**
     * 获取平台看到的照片
     */
    @FormUrlEncoded
    @POST(value = "GetAlarmPhoto.do")
    Observable<GetAlarmPhotoResponse> getAlarmPhoto(@FieldMap Map<String, String> args);

    /**
     * 告警处理完成
     */
    @FormUrlEncoded
    @POST(value = "AlarmProcessFinish.do")
    Observable<HttpResponse> alarmProcessFinish(@FieldMap Map<String, String> args);

    /**
     * 图片列表
     */
    @FormUrlEncoded
    @POST(value = "GetPhotos.do")
    Observable<GetPhotosResponse> getPhotos(@FieldMap Map<String, String> args);

    /**
     * 获取照片统计
     */
    @FormUrlEncoded
    @POST(value = "GetPhotoStatistics.do")
    Observable<GetPhotoStatisticsResponse> getPhotoStatistics(@FieldMap Map<String, String> args);

    /**
     * 处理照片
     */
    @FormUrlEncoded
    @POST(value = "ChangePhotoReason.do")
    Observable<HttpResponse> changePhotoReason(@FieldMap Map<String, String> args);

    /**
     * 获取驾驶员月统计
     */
    @FormUrlEncoded
    @POST(value = "CarDriverMonthOperating.do")
    Observable<GetCarDriverMonthOperatingResponse> carDriverMonthOperating(@FieldMap Map<String, String> args);

    /**
     * 获取车辆驾驶车辆日统计
     */
    @FormUrlEncoded
    @POST(value = "CarDriverDailyOperating.do")
    Observable<GetCarDriverDailyOperatingResponse> carDriverDailyOperating(@FieldMap Map<String, String> args);

    /**
     * The result is typed as the base HttpResponse, like alarmProcessMessage, alarmProcessFinish,
     * changePhotoReason and uploadCrashInfo. Callers can therefore read only the fields common to
     * every response. A subclass type would be needed to read anything endpoint-specific.
     */
    @FormUrlEncoded
    @POST(value = "OperatorLog.do")
    Observable<HttpResponse> operatorLog(@FieldMap Map<String, String> args);

    /**
     * 获取风险详情
     */
    @FormUrlEncoded
    @POST(value = "GetRiskDetail.do")
    Observable<GetRiskDetailResponse> getRiskDetail(@FieldMap Map<String, String> args);

    /**
     * 获取实时风险统计详情
     */
    @FormUrlEncoded
    @POST(value = "GetRealTimeRiskStatistics.do")
    Observable<GetRealTimeRiskStatisticsResponse> getRealTimeRiskStatistics(@FieldMap Map<String, String> args);

    /**
     * 实时写处理日志
     */
    @FormUrlEncoded
    @POST(value = "AddRiskLog.do")
    Observable<RiskOperationResponse> addRiskLog(@FieldMap Map<String, String> args);

    /**
     * 截图上报
     */
    @FormUrlEncoded
    @POST(value = "RiskSnap.do")
    Observable<RiskOperationResponse> riskSnap(@FieldMap Map<String, String> args);

    /**
     * 发送消息
     */
    @FormUrlEncoded
    @POST(value = "SendMessage.do")
    Observable<RiskOperationResponse> sendMessage(@FieldMap Map<String, String> args);

    /**
     * 确认风险等级
     */
    @FormUrlEncoded
    @POST(value = "ConfirmRiskLevel.do")
    Observable<RiskOperationResponse> confirmRiskLevel(@FieldMap Map<String, String> args);

    /**
     * 获取实时风险
     */
    @FormUrlEncoded
    @POST(value = "GetRealtimeRisk.do")
    Observable<GetRealtimeRiskResponse> getRealtimeRisk(@FieldMap Map<String, String> args);

    /**
     * 获取历史风险
     */
    @FormUrlEncoded
    @POST(value = "GetHistoryRisk.do")
    Observable<GetHistoryRiskResponse> getHistoryRisk(@FieldMap Map<String, String> args);

    /**
     * 获取风险报表
     */
    @FormUrlEncoded
    @POST(value = "GetRiskReport.do")
    Observable<GetRiskReportResponse> getRiskReport(@FieldMap Map<String, String> args);

    /**
     * 获取驾驶员列表
     */
    @FormUrlEncoded
    @POST(value = "GetDriverList.do")
    Observable<GetDriverListResponse> getDriverList(@FieldMap Map<String, String> args);

    /**
     * 获取驾驶员画像
     */
    @FormUrlEncoded
    @POST(value = "DriverPortrait.do")
    Observable<DriverPortraitResponse> driverPortrait(@FieldMap Map<String, String> args);

    /**
     * 驾驶员运营统计
     */
    @FormUrlEncoded
    @POST(value = "DriverOperatorStatistics.do")
    Observable<DriverOperatorStatisticsResponse> driverOperatorStatistics(@FieldMap Map<String, String> args);

    /**
     * 获取驾驶员DSM报警统计
     */
    @FormUrlEncoded
    @POST(value = "DriverDsmAlarmStatistics.do")
    Observable<DriverDsmAlarmStatisticsResponse> driverDsmAlarmStatistics(@FieldMap Map<String, String> args);

    /**
     * 获取驾驶员安全排名
     */
    @FormUrlEncoded
    @POST(value = "SafetyRanking.do")
    Observable<SafetyRankingResponse> safetyRanking(@FieldMap Map<String, String> args);

    /**
     * 获取驾驶员安全评分
     */
    @FormUrlEncoded
    @POST(value = "SafetyStatistics.do")
    Observable<SafetyStatisticsResponse> safetyStatistics(@FieldMap Map<String, String> args);

    /**
     * 获取告警列表
     */
    @FormUrlEncoded
    @POST(value = "GetAlarmList.do")
    Observable<GetAlarmListResponse> getAlarmList(@FieldMap Map<String, String> args);

    /**
     * 获取转派公司
     */
    @FormUrlEncoded
    @POST(value = "GetAlarmHandlerList.do")
    @Deprecated
    Observable<GetAlarmHandlerListResponse> getAlarmHandlerList(@FieldMap Map<String, String> args);

    /**
     * 获取告警详情
     */
    @FormUrlEncoded
    @POST(value = "GetAlarmDetail.do")
    Observable<GetAlarmDetailResponse> getAlarmDetail(@FieldMap Map<String, String> args);

    /**
     * 获得告警数据分拣列表
     */
    @FormUrlEncoded
    @POST(value = "GetSummaryList.do")
    Observable<GetSummaryListResponse> getSummaryList(@FieldMap Map<String, String> args);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST(value = "Login.do")
    Observable<LoginResponse> login(@FieldMap Map<String, String> args);

    /**
     * 获取最新版本信息
     */
    @FormUrlEncoded
    @POST(value = "CheckVersion.do")
    Observable<CheckVersionResponse> checkVersion(@FieldMap Map<String, String> args);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST(value = "ChangePassword.do")
    Observable<ModifyPasswordResponse> changePassword(@FieldMap Map<String, String> args);

    /**
     * 定位获取车辆数量
     */
    @FormUrlEncoded
    @POST(value = "GetCarQuantity.do")
    Observable<GetCarQuantityResponse> getCarQuantity(@FieldMap Map<String, String> params);

    /**
     * 获取车辆列表
     */
    @FormUrlEncoded
    @POST(value = "GetCarList.do")
    Observable<GetCarListResponse> getCarList(@FieldMap Map<String, String> params);

    /**
     * 获取车辆运营信息
     */
    @FormUrlEncoded
    @POST(value = "GetOperateInfo.do")
    Observable<GetOperateInfoResponse> getOperateInfo(@FieldMap Map<String, String> params);

    /**
     * 获取车辆轨迹
     */
    @FormUrlEncoded
    @POST(value = "GetTrackInfo.do")
    Observable<GetTrackInfoResponse> getTrackInfo(@FieldMap Map<String, String> params);

    /**
     * 获取车辆最新位置信息
     */
    @FormUrlEncoded
    @POST(value = "GetCarPosInfo.do")
    Observable<GetCarPosInfoResponse> getCarPosInfo(@FieldMap Map<String, String> parmas);

    /**
     * 发送调度信息
     */
    @FormUrlEncoded
    @POST(value = "SendDispatcherInfo.do")
    Observable<SendMessageResponse> sendDispatcherInfo(@FieldMap Map<String, String> parmas);

    /**
     * 获取车辆运营统计
     */
    @FormUrlEncoded
    @POST(value = "GetOperateStatistics.do")
    Observable<GetOperateStatisticsResponse> getOperateStatistics(@FieldMap Map<String, String> params);

    /**
     * 获取车辆信息
     */
    @FormUrlEncoded
    @POST(value = "GetCarInfo.do")
    Observable<GetCarInfoResponse> getCarInfo(@FieldMap Map<String, String> params);

    /**
     * 异常崩溃上报
     */
    @FormUrlEncoded
    @POST(value = "UploadCrashInfo.do")
    Observable<HttpResponse> uploadCrashInfo(@FieldMap Map<String, String> params);

    /**
     * 获取子公司
     */
    @FormUrlEncoded
    @POST(value = "GetSubcompany.do")
    Observable<GetSubcompanyResponse> getSubcompany(@FieldMap Map<String, String> params);

    /**
     * 告警类型
     */
    @FormUrlEncoded
    @POST(value = "GetAllAlarmType.do")
    Observable<AlarmTypeResponse> getAllAlarmType(@FieldMap Map<String, String> params);

    /**
     * 获取日报
     */
    @FormUrlEncoded
    @POST(value = "GetDailyOperateStatistics.do")
    Observable<GetDailyOperateStatisticsResponse> getDailyOperateStatistics(@FieldMap Map<String, String> params);

    /**
     * 获取附近的车
     */
    @FormUrlEncoded
    @POST(value = "GetSurroundCars.do")
    Observable<SurroundCars> getSurroundCars(@FieldMap Map<String, String> params);

    /**
     * 获取告警日统计
     */
    @FormUrlEncoded
    @POST(value = "GetDailyAlarmStatistics.do")
    Observable<GetDailyAlarmStatisticsResponse> getDailyAlarmStatistics(@FieldMap Map<String, String> params);

    /**
     * GPS脉冲控制
     */
    @FormUrlEncoded
    @POST(value = "SetCarGpsControl.do")
    Observable<ModifyPasswordResponse> setCarGpsControl(@FieldMap Map<String, String> params);

    /**
     * 获取公司月统计
     */
    @FormUrlEncoded
    @POST(value = "CompanyMonthOperating.do")
    Observable<CompanyMonthResponse> companyMonthOperating(@FieldMap Map<String, String> params);

    /**
     * 获取公司运营统计
     */
    @FormUrlEncoded
    @POST(value = "CompanyOperating.do")
    Observable<CompanyOperatingResponse> companyOperating(@FieldMap Map<String, String> params);

    /**
     * 获取车辆月统计
     */
    @FormUrlEncoded
    @POST(value = "CarMonthOperating.do")
    Observable<CarMonthOperatingResponse> carMonthOperating(@FieldMap Map<String, String> params);

    /**
     * 获取月统计
     */
    @FormUrlEncoded
    @POST(value = "MonthOperating.do")
    Observable<MonthOperatingResponse> monthOperating(@FieldMap Map<String, String> params);

}
