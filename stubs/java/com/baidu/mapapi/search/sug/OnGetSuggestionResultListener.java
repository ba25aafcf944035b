// Stand-in for Baidu map SDK place suggestions: receives the result of SuggestionSearch.requestSuggestion.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
