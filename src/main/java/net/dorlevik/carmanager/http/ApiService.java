package net.dorlevik.carmanager.http;

import b.a.y;

import e.c.d_2;
import e.c.e_2;
import e.c.o;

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
 * Each method posts form fields from the given map to a relative ".do" path and returns the typed
 * response; the base address is set wherever this interface is instantiated.
 */
public interface ApiService {
    /**
     * 获取司机操作行为分析 周统计
     */
    @e_2
    @o(a = "WeekOperating.do")
    y<WeekOperatingResponse> weekOperating(@d_2 Map<String, String> args);

    /**
     * 告警处理发送消息
     */
    @e_2
    @o(a = "AlarmProcessMessage.do")
    y<HttpResponse> alarmProcessMessage(@d_2 Map<String, String> args);

    /**
     * 发送图片给被告警车
     */
    @e_2
    @o(a = "AlarmProcessPhoto.do")
    y<HttpResponse> alarmProcessPhoto(@d_2 Map<String, String> args);

    /**
     * 获取平台看到的照片
     */
    @e_2
    @o(a = "GetAlarmPhoto.do")
    y<GetAlarmPhotoResponse> getAlarmPhoto(@d_2 Map<String, String> args);

    /**
     * 告警处理完成
     */
    @e_2
    @o(a = "AlarmProcessFinish.do")
    y<HttpResponse> alarmProcessFinish(@d_2 Map<String, String> args);

    /**
     * 图片列表
     */
    @e_2
    @o(a = "GetPhotos.do")
    y<GetPhotosResponse> getPhotos(@d_2 Map<String, String> args);

    /**
     * 获取照片统计
     */
    @e_2
    @o(a = "GetPhotoStatistics.do")
    y<GetPhotoStatisticsResponse> getPhotoStatistics(@d_2 Map<String, String> args);

    /**
     * 处理照片
     */
    @e_2
    @o(a = "ChangePhotoReason.do")
    y<HttpResponse> changePhotoReason(@d_2 Map<String, String> args);

    /**
     * 获取驾驶员月统计
     */
    @e_2
    @o(a = "CarDriverMonthOperating.do")
    y<GetCarDriverMonthOperatingResponse> carDriverMonthOperating(@d_2 Map<String, String> args);

    /**
     * 获取车辆驾驶车辆日统计
     */
    @e_2
    @o(a = "CarDriverDailyOperating.do")
    y<GetCarDriverDailyOperatingResponse> carDriverDailyOperating(@d_2 Map<String, String> args);

    /**
     * Posts an operator log entry; the reply is read only as the base HttpResponse.
     */
    @e_2
    @o(a = "OperatorLog.do")
    y<HttpResponse> operatorLog(@d_2 Map<String, String> args);

    /**
     * 获取风险详情
     */
    @e_2
    @o(a = "GetRiskDetail.do")
    y<GetRiskDetailResponse> getRiskDetail(@d_2 Map<String, String> args);

    /**
     * 获取实时风险统计详情
     */
    @e_2
    @o(a = "GetRealTimeRiskStatistics.do")
    y<GetRealTimeRiskStatisticsResponse> getRealTimeRiskStatistics(@d_2 Map<String, String> args);

    /**
     * 实时写处理日志
     */
    @e_2
    @o(a = "AddRiskLog.do")
    y<RiskOperationResponse> addRiskLog(@d_2 Map<String, String> args);

    /**
     * 截图上报
     */
    @e_2
    @o(a = "RiskSnap.do")
    y<RiskOperationResponse> riskSnap(@d_2 Map<String, String> args);

    /**
     * 发送消息
     */
    @e_2
    @o(a = "SendMessage.do")
    y<RiskOperationResponse> sendMessage(@d_2 Map<String, String> args);

    /**
     * 确认风险等级
     */
    @e_2
    @o(a = "ConfirmRiskLevel.do")
    y<RiskOperationResponse> confirmRiskLevel(@d_2 Map<String, String> args);

    /**
     * 获取实时风险
     */
    @e_2
    @o(a = "GetRealtimeRisk.do")
    y<GetRealtimeRiskResponse> getRealtimeRisk(@d_2 Map<String, String> args);

    /**
     * 获取历史风险
     */
    @e_2
    @o(a = "GetHistoryRisk.do")
    y<GetHistoryRiskResponse> getHistoryRisk(@d_2 Map<String, String> args);

    /**
     * 获取风险报表
     */
    @e_2
    @o(a = "GetRiskReport.do")
    y<GetRiskReportResponse> getRiskReport(@d_2 Map<String, String> args);

    /**
     * 获取驾驶员列表
     */
    @e_2
    @o(a = "GetDriverList.do")
    y<GetDriverListResponse> getDriverList(@d_2 Map<String, String> args);

    /**
     * 获取驾驶员画像
     */
    @e_2
    @o(a = "DriverPortrait.do")
    y<DriverPortraitResponse> driverPortrait(@d_2 Map<String, String> args);

    /**
     * 驾驶员运营统计
     */
    @e_2
    @o(a = "DriverOperatorStatistics.do")
    y<DriverOperatorStatisticsResponse> driverOperatorStatistics(@d_2 Map<String, String> args);

    /**
     * 获取驾驶员DSM报警统计
     */
    @e_2
    @o(a = "DriverDsmAlarmStatistics.do")
    y<DriverDsmAlarmStatisticsResponse> driverDsmAlarmStatistics(@d_2 Map<String, String> args);

    /**
     * 获取驾驶员安全排名
     */
    @e_2
    @o(a = "SafetyRanking.do")
    y<SafetyRankingResponse> safetyRanking(@d_2 Map<String, String> args);

    /**
     * 获取驾驶员安全评分
     */
    @e_2
    @o(a = "SafetyStatistics.do")
    y<SafetyStatisticsResponse> safetyStatistics(@d_2 Map<String, String> args);

    /**
     * 获取告警列表
     */
    @e_2
    @o(a = "GetAlarmList.do")
    y<GetAlarmListResponse> getAlarmList(@d_2 Map<String, String> args);

    /**
     * 获取转派公司
     */
    @e_2
    @o(a = "GetAlarmHandlerList.do")
    @Deprecated
    y<GetAlarmHandlerListResponse> getAlarmHandlerList(@d_2 Map<String, String> args);

    /**
     * 获取告警详情
     */
    @e_2
    @o(a = "GetAlarmDetail.do")
    y<GetAlarmDetailResponse> getAlarmDetail(@d_2 Map<String, String> args);

    /**
     * 获得告警数据分拣列表
     */
    @e_2
    @o(a = "GetSummaryList.do")
    y<GetSummaryListResponse> getSummaryList(@d_2 Map<String, String> args);

    /**
     * 登录
     */
    @e_2
    @o(a = "Login.do")
    y<LoginResponse> login(@d_2 Map<String, String> args);

    /**
     * 获取最新版本信息
     */
    @e_2
    @o(a = "CheckVersion.do")
    y<CheckVersionResponse> checkVersion(@d_2 Map<String, String> args);

    /**
     * 修改密码
     */
    @e_2
    @o(a = "ChangePassword.do")
    y<ModifyPasswordResponse> changePassword(@d_2 Map<String, String> args);

    /**
     * 定位获取车辆数量
     */
    @e_2
    @o(a = "GetCarQuantity.do")
    y<GetCarQuantityResponse> getCarQuantity(@d_2 Map<String, String> params);

    /**
     * 获取车辆列表
     */
    @e_2
    @o(a = "GetCarList.do")
    y<GetCarListResponse> getCarList(@d_2 Map<String, String> params);

    /**
     * 获取车辆运营信息
     */
    @e_2
    @o(a = "GetOperateInfo.do")
    y<GetOperateInfoResponse> getOperateInfo(@d_2 Map<String, String> params);

    /**
     * 获取车辆轨迹
     */
    @e_2
    @o(a = "GetTrackInfo.do")
    y<GetTrackInfoResponse> getTrackInfo(@d_2 Map<String, String> params);

    /**
     * 获取车辆最新位置信息
     */
    @e_2
    @o(a = "GetCarPosInfo.do")
    y<GetCarPosInfoResponse> getCarPosInfo(@d_2 Map<String, String> parmas);

    /**
     * 发送调度信息
     */
    @e_2
    @o(a = "SendDispatcherInfo.do")
    y<SendMessageResponse> sendDispatcherInfo(@d_2 Map<String, String> parmas);

    /**
     * 获取车辆运营统计
     */
    @e_2
    @o(a = "GetOperateStatistics.do")
    y<GetOperateStatisticsResponse> getOperateStatistics(@d_2 Map<String, String> params);

    /**
     * 获取车辆信息
     */
    @e_2
    @o(a = "GetCarInfo.do")
    y<GetCarInfoResponse> getCarInfo(@d_2 Map<String, String> params);

    /**
     * 异常崩溃上报
     */
    @e_2
    @o(a = "UploadCrashInfo.do")
    y<HttpResponse> uploadCrashInfo(@d_2 Map<String, String> params);

    /**
     * 获取子公司
     */
    @e_2
    @o(a = "GetSubcompany.do")
    y<GetSubcompanyResponse> getSubcompany(@d_2 Map<String, String> params);

    /**
     * 告警类型
     */
    @e_2
    @o(a = "GetAllAlarmType.do")
    y<AlarmTypeResponse> getAllAlarmType(@d_2 Map<String, String> params);

    /**
     * 获取日报
     */
    @e_2
    @o(a = "GetDailyOperateStatistics.do")
    y<GetDailyOperateStatisticsResponse> getDailyOperateStatistics(@d_2 Map<String, String> params);

    /**
     * 获取附近的车
     */
    @e_2
    @o(a = "GetSurroundCars.do")
    y<SurroundCars> getSurroundCars(@d_2 Map<String, String> params);

    /**
     * 获取告警日统计
     */
    @e_2
    @o(a = "GetDailyAlarmStatistics.do")
    y<GetDailyAlarmStatisticsResponse> getDailyAlarmStatistics(@d_2 Map<String, String> params);

    /**
     * GPS脉冲控制
     */
    @e_2
    @o(a = "SetCarGpsControl.do")
    y<ModifyPasswordResponse> setCarGpsControl(@d_2 Map<String, String> params);

    /**
     * 获取公司月统计
     */
    @e_2
    @o(a = "CompanyMonthOperating.do")
    y<CompanyMonthResponse> companyMonthOperating(@d_2 Map<String, String> params);

    /**
     * 获取公司运营统计
     */
    @e_2
    @o(a = "CompanyOperating.do")
    y<CompanyOperatingResponse> companyOperating(@d_2 Map<String, String> params);

    /**
     * 获取车辆月统计
     */
    @e_2
    @o(a = "CarMonthOperating.do")
    y<CarMonthOperatingResponse> carMonthOperating(@d_2 Map<String, String> params);

    /**
     * 获取月统计
     */
    @e_2
    @o(a = "MonthOperating.do")
    y<MonthOperatingResponse> monthOperating(@d_2 Map<String, String> params);

}
