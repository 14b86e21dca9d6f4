/*
 * Each public check here comes down to isAllowed with one right code. isAllowed reads the
 * logged-in user from App, picks that right's field from the user's authority, and grants only
 * when the value is exactly 1. The can* methods and isAlarmPermitted are aliases that toast when
 * refused. checkAlarmPermission is the only check that lets the caller turn the toast off.
 */
package net.dorlevik.carmanager.util;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.UserInfo;

/**
 * The logged-in user's rights (UserInfo.authority, 1 = allowed). Checks without an argument show
 * the "no permission" toast when refused.
 */
public class PermissionChecker {

    /**
     * These codes only select a branch in the switch of isAllowed; they are never compared with
     * values from the server.
     */
    private static final int MONITOR = 1;
    private static final int ALARM = 2;
    private static final int OPERATION = 3;
    private static final int MESSAGE = 4;
    private static final int MEDIA = 5;
    private static final int VOIP = 6;

    private static boolean isAllowed(int right, boolean showToast) {
        UserInfo userInfo = App.getInstance().getUserInfo();
        UserInfo.Authority authority = userInfo == null ? null : userInfo.getAuthority();
        // Starting at 0 means a missing user, a missing authority or a code with no case all count
        // as refused.
        int value = 0;
        if (authority != null) {
            switch (right) {
                case MONITOR:
                    value = authority.getMonitor();
                    break;
                case ALARM:
                    value = authority.getAlarm();
                    break;
                case OPERATION:
                    value = authority.getOperation();
                    break;
                case MESSAGE:
                    value = authority.getMessage();
                    break;
                case MEDIA:
                    value = authority.getMedia();
                    break;
                case VOIP:
                    value = authority.getVoip();
                    break;
            }
        }
        // Any value other than 1 is refused, so both 0 and 2 toast here. ToastUtils.show moves
        // itself to the main thread, so a check may run on any thread.
        if (value != 1 && showToast) {
            ToastUtils.show(App.getInstance().getString(R.string.no_permission));
        }
        return value == 1;
    }

    public static boolean checkMonitorPermission() {
        return isAllowed(MONITOR, true);
    }

    public static boolean checkMessagePermission() {
        return isAllowed(MESSAGE, true);
    }

    public static boolean checkOperationPermission() {
        return isAllowed(OPERATION, true);
    }

    public static boolean checkMediaPermission() {
        return isAllowed(MEDIA, true);
    }

    public static boolean checkVoipPermission() {
        return isAllowed(VOIP, true);
    }

    /**
     * Passing false returns the same answer with no toast, for callers that only want to hide or
     * disable something.
     */
    public static boolean checkAlarmPermission(boolean showToast) {
        return isAllowed(ALARM, showToast);
    }

    public static boolean isAlarmPermitted() {
        return checkAlarmPermission(true);
    }

    /**
     * These aliases keep the toasting behaviour of the checks they call.
     */
    public static boolean canTalk() {
        return checkVoipPermission();
    }

    public static boolean canWatchVideo() {
        return checkMediaPermission();
    }

    public static boolean canSendMessage() {
        return checkMessagePermission();
    }
}
