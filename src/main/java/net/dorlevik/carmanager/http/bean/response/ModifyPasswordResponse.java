package net.dorlevik.carmanager.http.bean.response;

/**
 * 修改密码
 */
public class ModifyPasswordResponse extends HttpResponse {

}
