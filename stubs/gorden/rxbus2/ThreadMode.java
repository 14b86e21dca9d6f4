// Stand-in for gorden RxBus2 (lib.gorden.rxbus2, not served here): the thread a subscriber is called on.
package gorden.rxbus2;

public enum ThreadMode {
    CURRENT_THREAD,
    MAIN,
    NEW_THREAD
}
