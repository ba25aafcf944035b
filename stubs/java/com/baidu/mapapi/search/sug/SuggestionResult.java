// Stand-in for Baidu map SDK place suggestions: the places matching one request (null list when none).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SuggestionResult {
    private final List<SuggestionInfo> suggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    public static class SuggestionInfo {
        private final String key;
        private final LatLng pt;

        SuggestionInfo(String key, LatLng pt) {
            this.key = key;
            this.pt = pt;
        }

        public String getKey() {
            return key;
        }

        public LatLng getPt() {
            return pt;
        }

        @Override
        public String toString() {
            return key + " (" + pt + ")";
        }
    }
}
