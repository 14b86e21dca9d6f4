package net.dorlevik.carmanager;

/**
 * Servers the app can talk to: {host[:port], stream (websocket) prefix, display name}. They point at this
 * machine, where the stand-in fleet server of stubs/ listens (see README).
 */
public class Constants {

    /**
     * Each array is read by position: 0 host[:port], 1 stream prefix, 2 display name. New entries
     * must keep that order.
     */
    public static final String[] DEFAULT_SERVERS = {"127.0.0.1:8090", "", "Local"};
    public static final String[] SHENZHEN_SERVERS = {"127.0.0.1:8090", "", "Shenzhen"};
    public static final String[] BAZHONG_SERVERS = {"127.0.0.1:8090", "", "Bazhong"};
    public static final String[] ZHENGZHOU_SERVERS = {"127.0.0.1:8090", "", "Zhengzhou"};
    public static final String[] TAIYUAN_SERVERS = {"127.0.0.1:8090", "", "Taiyuan"};
    public static final String[] DEMO_101_SERVERS = {"127.0.0.1:8090", "", "Demo"};
}
