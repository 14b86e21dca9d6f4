/*
 * Maps photo channel and reason codes to display names and back. Channels always come from the
 * channel string array. Reasons come from the reason array unless a custom code-to-name map has
 * been set, and the reason list is cached in a static field that setCustomReasonMap clears so it
 * is rebuilt on next use.
 */
package net.dorlevik.carmanager.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.dorlevik.carmanager.R;

public class PhotoTypeUtil {

    private static List<String> reasonList;
    private static Map<Integer, String> customReasonMap;

    public static void setCustomReasonMap(Map<Integer, String> customReasonMap) {
        PhotoTypeUtil.customReasonMap = customReasonMap;
        if (reasonList != null) {
            reasonList = null;
        }
    }

    public static String getChannelName(Context context, int channel) {
        String[] channelList = context.getResources().getStringArray(R.array.channel);
        // Channels are 1-based: channel 1 is the first entry, while 0, negatives or values past
        // the array length give the unknown text.
        if (channel <= 0 || channel > channelList.length)
            return context.getString(R.string.unknown_photo_type);

        return channelList[channel - 1];
    }

    public static String getReasonName(Context context, int reasonCode) {

        // Once a custom map is set the resource array is ignored, and a code missing from the map
        // gives the unknown text.
        if (customReasonMap != null) {
            return customReasonMap.containsKey(reasonCode) ? customReasonMap.get(reasonCode) : context.getString(R.string.unknown_photo_type);
        }

        String[] reasonList = context.getResources().getStringArray(R.array.reason);
        // Array reason codes are 0-based, unlike channels.
        if (reasonCode < 0 || reasonCode >= reasonList.length)
            return context.getString(R.string.unknown_photo_type);

        return reasonList[reasonCode];
    }

    //获取原因列表
    public static List<String> getReasonList(Context context){
        // Built once, then the same mutable list is returned whatever context is passed; with a
        // custom map its order follows the map's key iteration, so positions need not equal codes.
        if(reasonList == null){
            reasonList = new ArrayList<>() ;
            if (customReasonMap != null) {
                for (Integer key : customReasonMap.keySet()) {
                    reasonList.add(customReasonMap.get(key));
                }
            } else {
                reasonList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.reason)));
            }
        }

        return reasonList ;
    }

    public static int getReasonCode(Context context, String reason) {
        if (customReasonMap != null) {
            for (Integer key : customReasonMap.keySet()) {
                // reason must be non-null; the first matching key wins, and -1 means no match.
                if (reason.equals(customReasonMap.get(key)))
                    return key;
            }
        } else {
            String[] reasonList = context.getResources().getStringArray(R.array.reason);
            for (int i = 0; i < reasonList.length; i++) {
                if (reason.equals(reasonList[i]))
                    return i;
            }
        }

        return -1;
    }

}
