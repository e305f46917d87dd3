/*
 * Fetches the user's config through ActiveApi and reduces the outcome to two callbacks: the config
 * when the server reports success, otherwise a bare failure.
 */
package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.entity.netbean.UserConfig;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;

/**
 * The user's settings from the server.
 */
public class ConfigHelper {

    private static final ConfigHelper instance = new ConfigHelper();

    public static ConfigHelper getInstance() {
        return instance;
    }

    public interface ConfigCallback {
        void onSuccess(UserConfig config);

        void onFailure();
    }

    public void loadUserConfig(final ConfigCallback callback) {
        ActiveApi.getUserConfig(new HttpCallback<UserConfig>() {
            @Override
            public void onSuccess(UserConfig config) {
                // A reply that arrives with a failing code is reported exactly like a network
                // failure, so the caller never sees the server's message.
                if (config.httpRequestSuccess()) {
                    callback.onSuccess(config);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }
}
