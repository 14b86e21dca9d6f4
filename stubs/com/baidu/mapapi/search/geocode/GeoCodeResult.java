// Stand-in for the Baidu Search SDK 7.x (com.baidu.mapapi.search, not served here): a forward geocode answer
// (the app only receives the type; this stand-in never sends one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
