package net.dorlevik.carmanager.util;

import android.content.Context;

import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.bean.DriverInfo;

/**
 * Reads the car status word: bit 0 GPS not located, bit 1 offline, bit 2 alarm, bit 3 out of
 * service, bits 4-5 business state (0 empty, 1 carrying passengers, 2 on an order), bit 8 ACC on.
 */
public class CarHelper {

    private static final long OFFLINE = 1 << 1;
    private static final long ALARM = 1 << 2;
    private static final long OUT_OF_SERVICE = 1 << 3;
    private static final int BUSINESS_SHIFT = 4;
    private static final long ACC_ON = 1 << 8;

    public static boolean isAccOn(long status) {
        return (status & ACC_ON) != 0;
    }

    /**
     * The first driver listed for the car, or null if it has none.
     */
    public static DriverInfo getCurrentDriver(CarInfo carInfo) {
        List<DriverInfo> drivers = carInfo == null ? null : carInfo.getDrivers();
        return drivers == null || drivers.isEmpty() ? null : drivers.get(0);
    }

    /**
     * One of the car_state_* texts, which also key the map's car icons.
     */
    public static String getStateName(Context context, long status) {
        int res;
        // Order sets precedence. Offline beats alarm, alarm beats ACC off, and so on, so a car
        // with several flags set shows only the first text.
        if ((status & OFFLINE) != 0) {
            res = R.string.car_state_off_line;
        } else if ((status & ALARM) != 0) {
            res = R.string.car_state_alarm;
        } else if (!isAccOn(status)) {
            res = R.string.car_state_acc_off;
        } else if ((status & OUT_OF_SERVICE) != 0) {
            res = R.string.car_state_idle;
        } else {
            // Bits 4-5 masked to 0..3. Value 3 has no text of its own and shows as empty, like 0.
            // Example: 0x120 has ACC on and business 2, so it shows as order.
            switch ((int) ((status >> BUSINESS_SHIFT) & 3)) {
                case 1:
                    res = R.string.car_state_heavy;
                    break;
                case 2:
                    res = R.string.car_state_order;
                    break;
                default:
                    res = R.string.car_state_empty;
                    break;
            }
        }
        return context.getString(res);
    }

    public static String getCarStateText(Context context, Long status) {
        // A missing status counts as offline.
        return status == null ? context.getString(R.string.car_state_off_line) : getStateName(context, status);
    }
}
