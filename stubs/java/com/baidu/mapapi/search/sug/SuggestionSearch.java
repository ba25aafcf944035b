// Stand-in for Baidu map SDK place suggestions: searches a small built-in list of Beijing places by keyword.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SuggestionSearch {
    private static final String CITY = "北京";
    private static final Object[][] PLACES = {
            {"天安门广场", 39.9055, 116.3976},
            {"故宫博物院", 39.9163, 116.3972},
            {"天坛公园", 39.8822, 116.4066},
            {"颐和园", 39.9999, 116.2755},
            {"王府井大街", 39.9149, 116.4114},
            {"国家大剧院", 39.9037, 116.3890},
            {"国家体育场(鸟巢)", 39.9929, 116.3965},
            {"北京南站", 39.8652, 116.3786},
    };

    private OnGetSuggestionResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** Matches places whose name contains the keyword; the result arrives later on the main thread. */
    public void requestSuggestion(SuggestionSearchOption option) {
        final List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        String key = option.keyword == null ? "" : option.keyword.trim().toLowerCase(Locale.ROOT);
        // Only a null city or one that starts with CITY can match here, so every other city always
        // gets no suggestions, while the library's online service searches whichever city it is
        // given.
        if (option.city == null || option.city.startsWith(CITY)) {
            for (Object[] p : PLACES) {
                if (((String) p[0]).toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(new SuggestionResult.SuggestionInfo((String) p[0],
                            new LatLng((Double) p[1], (Double) p[2])));
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(new SuggestionResult(found.isEmpty() ? null : found));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
