package net.dorlevik.carmanager.http.bean.response;

/**
 * 发送短信
 */
public class SendMessageResponse extends HttpResponse {

}
