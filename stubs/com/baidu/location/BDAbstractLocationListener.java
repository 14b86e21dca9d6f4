// Stand-in for the Baidu Location SDK 9.x (com.baidu.location, not served here): receives position fixes.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
