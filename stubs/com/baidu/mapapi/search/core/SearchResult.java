// Stand-in for the Baidu Search SDK 7.x (com.baidu.mapapi.search, not served here): a search answer with its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
