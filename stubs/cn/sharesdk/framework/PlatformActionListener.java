/*
 * Stand-in for the ShareSDK sign-in service, which can't be had here: the listener a platform
 * answers an action through. It has only the members the app calls.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
