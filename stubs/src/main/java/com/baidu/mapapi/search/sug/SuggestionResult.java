// Stand-in for the Baidu Maps SDK's SuggestionResult (the app requests no suggestions).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
}
