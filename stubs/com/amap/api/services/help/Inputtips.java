// Stand-in for AMap search SDK's com.amap.api.services.help.Inputtips. AMap's input-tips web service can't be
// reached here: it suggests the names of the places in places.txt (see Places) that hold the keyword, on the
// main looper, with code 1000. (Java, as the SDK is, so that callers may take the list as nullable or not.)
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        List<Tip> tips = new ArrayList<>();
        for (PoiItem poi : Places.search(query.getKeyword(), null, query.getCityLimit() ? query.getCity() : null, null, 0)) {
            tips.add(new Tip(poi.getTitle()));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetInputtips(tips, 1000));
    }
}
