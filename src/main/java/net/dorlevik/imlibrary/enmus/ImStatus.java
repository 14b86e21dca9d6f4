package net.dorlevik.imlibrary.enmus;

/**
 * The call screen shows every state but CALL_OUT, CALL_IN and CALLING as ended.
 */
public enum ImStatus {
    DISCONNECT, //未连接
    UNREGISTERED, //未注册
    REGISTERED, //已注册
    CALL_OUT, //呼出中
    CALL_IN, //来电中
    CALLING //通话中
}
