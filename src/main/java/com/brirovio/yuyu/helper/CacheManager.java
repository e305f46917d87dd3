package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.entity.netbean.BannerHotData;
import com.brirovio.yuyu.entity.netbean.GiftHotData;
import com.brirovio.yuyu.entity.netbean.HotDataResp;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.util.ConfigStore;
import com.brirovio.yuyu.util.JsonUtil;

/**
 * The server's hot data, kept in ConfigStore by key: "hot_data_banner" holds the banners and
 * "hot_data_gift" the gift catalogue.
 */
public class CacheManager {

    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * The kept data of the key, or null when none is kept.
     */
    public <T> T getData(Class<T> type, String key) {
        String json = ConfigStore.getString(key);
        return json == null ? null : JsonUtil.fromJson(type, json);
    }

    public GiftHotData getGiftHotData() {
        return getData(GiftHotData.class, "hot_data_gift");
    }

    /**
     * Fetches the hot data, keeps it and tells the listener.
     */
    public void requestHotData(final CacheListener listener) {
        ActiveApi.getHotData(new HttpCallback<HotDataResp>() {
            @Override
            public void onSuccess(HotDataResp resp) {
                if (!resp.httpRequestSuccess()) {
                    listener.onFailed();
                    return;
                }
                ConfigStore.putString("hot_data_banner",
                        JsonUtil.toJson(new BannerHotData(resp.hotDataVersion, resp.banners)));
                ConfigStore.putString("hot_data_gift", JsonUtil.toJson(new GiftHotData(resp.gifts)));
                listener.onLoaded(CacheManager.this);
            }

            @Override
            public void onFailure() {
                listener.onFailed();
            }
        });
    }

    public interface CacheListener {
        void onLoaded(CacheManager cacheManager);

        void onFailed();
    }
}
