// Stand-in for the Baidu Map SDK 7.x (com.baidu.mapapi.map, not served here): a map point of interest (the app only receives the type; this
// stand-in draws no POIs and never sends one).
package com.baidu.mapapi.map;

public class MapPoi {
}
