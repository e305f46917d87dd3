/*
 * Each public method packs its arguments into ordered form fields through params and hands a
 * JsonCall to one of the call overloads. The upload variants add file parts. listRequest and
 * checkVersion pick the loading dialog's activity themselves. The HttpCallback path wraps the
 * caller in a ResultCallback: it shows a ProgressDialog, dismisses it on the outcome, and ends
 * with onFinish. The ResultCallback path delivers directly. All work shares one cached thread pool
 * and one main-thread Handler, and downloadImage runs its own Callable on the same executor.
 */
package com.brirovio.yuyu.net;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.base.BaseEntity.BaseResponse;
import com.brirovio.yuyu.entity.DynamicChangeIconBean;
import com.brirovio.yuyu.entity.RegisterBean;
import com.brirovio.yuyu.entity.ThirdUserInfoBean;
import com.brirovio.yuyu.entity.im.room.EnterRoomResult;
import com.brirovio.yuyu.entity.im.room.GetAllOnlineMember;
import com.brirovio.yuyu.entity.netbean.UserConfig;
import com.brirovio.yuyu.entity.room.RoomFamilyMemberEntity;
import com.brirovio.yuyu.entity.room.RoomRecommendAnchorEntity;
import com.brirovio.yuyu.entity.netbean.AnchorCreateLive;
import com.brirovio.yuyu.entity.netbean.CancelDefriendResp;
import com.brirovio.yuyu.entity.netbean.GetActiveHongbaoResp;
import com.brirovio.yuyu.entity.netbean.HotDataResp;
import com.brirovio.yuyu.entity.netbean.LoginResp;
import com.brirovio.yuyu.entity.netbean.RoomHongbaoDetailResp;
import com.brirovio.yuyu.entity.netbean.RegisterRequest;
import com.brirovio.yuyu.entity.netbean.RoomListResp;
import com.brirovio.yuyu.entity.netbean.SendGiftResp;
import com.brirovio.yuyu.entity.netbean.SendHongbaoResp;
import com.brirovio.yuyu.entity.netbean.SyncMeResp;
import com.brirovio.yuyu.entity.netbean.SyncOthersResp;
import com.brirovio.yuyu.entity.room.RoomActiveEntity;
import com.brirovio.yuyu.entity.netbean.VersionUpdateRequest;
import com.brirovio.yuyu.entity.zone.MyZoneHamePageDataEntity;
import com.brirovio.yuyu.entity.zone.OtherZoneHamePageDataEntity;
import com.brirovio.yuyu.entity.zone.ZoneUpLoadPicEntity;
import com.brirovio.yuyu.util.JsonUtil;
import com.brirovio.yuyu.util.Logger;
import com.brirovio.yuyu.util.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The backend's calls. Each is an HTTP POST of form fields to YzApplication.getServerUrl() plus
 * its path, sent off the main thread with the session's uid and token; the JSON answer is turned
 * into the call's bean and handed to the callback on the main thread. The returned Future cancels
 * the call, and a cancelled call reaches no callback.
 */
public class ActiveApi {

    /**
     * A cached pool reuses an idle thread or starts a new one, so simultaneous calls run in
     * parallel without queueing.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so every outcome posted from a worker thread runs its callback on
     * the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Separates the multipart parts and, followed by "--", ends the body. It is also named in the
     * Content-Type header so the server can split the parts.
     */
    private static final String BOUNDARY = "yuyu-form-boundary";

    public static Future<?> reportStatistics(int statType, int networkType, int errCode, int status, long netDelay,
                                             int extraValue, String errMsg, ResultCallback callback) {
        // A null errMsg leaves the errmsg field out, since params drops null values. Numbers go as
        // decimal text, so a netDelay of 350 is sent as "350".
        return request(ConstantUrls.REPORT_STATISTICS, params("stattype", statType, "nettype", networkType,
                "errcode", errCode, "status", status, "netdelay", netDelay, "extra", extraValue, "errmsg", errMsg),
                BaseResponse.class, callback);
    }

    public static Future<?> reportPush(String pushId, int type, HttpCallback<BaseResponse> callback) {
        return request(ConstantUrls.REPORT_PUSH, params("pushid", pushId, "type", type), BaseResponse.class, callback);
    }

    public static Future<?> requestChangeIcon(HttpCallback<DynamicChangeIconBean> callback) {
        return request(ConstantUrls.CHANGE_ICON, params(), DynamicChangeIconBean.class, callback);
    }

    public static Future<?> login(int type, String account, String pwd, HttpCallback<LoginResp> callback) {
        return request(ConstantUrls.LOGIN, params("type", type, "account", account, "pwd", pwd), LoginResp.class,
                callback);
    }

    /**
     * Logs in with the platform's user; a platform user the server does not know is refused.
     */
    public static Future<?> thirdPartyLogin(ThirdUserInfoBean user, HttpCallback<? super LoginResp> callback) {
        return request(ConstantUrls.THIRD_LOGIN, params("openid", user.openId, "opentype", user.openType),
                LoginResp.class, callback);
    }

    /**
     * The uid and token passed here replace the session's values. params puts the session's pair
     * first, and a later put of the same key keeps that position but takes the new value. With no
     * session these are the only two fields.
     */
    public static Future<?> syncUser(String uid, String token, HttpCallback<SyncMeResp> callback) {
        return request(ConstantUrls.SYNC_USER, params("uid", uid, "token", token), SyncMeResp.class, callback);
    }

    public static Future<?> syncOtherUser(String uid, HttpCallback<SyncOthersResp> callback) {
        return request(ConstantUrls.SYNC_OTHER_USER, params("touid", uid), SyncOthersResp.class, callback);
    }

    /**
     * Registers the phone account with its sex and nickname; the file, when there is one, is the
     * avatar.
     */
    public static Future<?> register(RegisterBean bean, String[] files, HttpCallback<RegisterRequest> callback) {
        // Goes through upload, so the body is multipart even when every path is null and only the
        // fields are sent.
        return upload(ConstantUrls.REGISTER, params("account", bean.account, "pwd", bean.pwd, "sex", bean.sex,
                "nickname", bean.nickName), files, RegisterRequest.class, callback);
    }

    /**
     * Registers the sign-in platform's user under the nickname, with its sex; the file is the
     * avatar.
     */
    public static Future<?> registerThird(String nickName, String[] files, ThirdUserInfoBean user,
                                          HttpCallback<RegisterRequest> callback) {
        // Also multipart. The platform's openid and opentype are sent alongside the nickname and
        // sex.
        return upload(ConstantUrls.REGISTER_THIRD, params("nickname", nickName, "openid", user.openId, "opentype",
                user.openType, "sex", user.userSex), files, RegisterRequest.class, callback);
    }

    /**
     * Asks the server about the invitations of the phone just registered.
     */
    public static Future<?> checkInvite(String phone, ResultCallback<BaseResponse> callback) {
        return request(ConstantUrls.CHECK_INVITE, params("phone", phone), BaseResponse.class, callback);
    }

    /**
     * Sends the app's version code and asks for a newer version; the loading dialog shows on the
     * activity when one is given.
     */
    public static Future<?> checkVersion(FragmentActivity loadingContext, HttpCallback<VersionUpdateRequest> callback) {
        int versionCode;
        // A NameNotFoundException is rethrown as an unchecked IllegalStateException on the calling
        // thread, so neither a request nor a callback follows.
        try {
            versionCode = YzApplication.context.getPackageManager()
                    .getPackageInfo(YzApplication.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Built here rather than through request, so the dialog goes on loadingContext instead of
        // the callback's dialog context. A null loadingContext shows no dialog.
        return call(new JsonCall<>(ConstantUrls.CHECK_VERSION, params("version", versionCode), null,
                VersionUpdateRequest.class), callback, loadingContext);
    }

    /**
     * The hot rooms of a category, one page.
     */
    public static Future<?> getHotRooms(boolean showLoading, Context context, int page, int pageSize, int category,
                                        String key, HttpCallback<RoomListResp> callback) {
        // page and pageSize go as the fields "page" and "size". listRequest decides the dialog
        // from showLoading and context.
        return listRequest(ConstantUrls.HOT_ROOMS, params("page", page, "size", pageSize, "category", category),
                RoomListResp.class, showLoading, context, callback);
    }

    /**
     * The live rooms of a category, newest first, one page.
     */
    public static Future<?> getRoomList(boolean showLoading, Context context, int page, int pageSize, int category,
                                        String key, HttpCallback<RoomListResp> callback) {
        return listRequest(ConstantUrls.ROOM_LIST, params("page", page, "size", pageSize, "category", category),
                RoomListResp.class, showLoading, context, callback);
    }

    /**
     * The room's activity: its entry icon and page, and the energy gathered toward its reward.
     */
    public static Future<?> getActive(HttpCallback<RoomActiveEntity> callback, int roomId) {
        return request(ConstantUrls.ROOM_ACTIVE, params("roomid", roomId), RoomActiveEntity.class, callback);
    }

    /**
     * Opens a red packet sent in the room; the answer holds the diamonds it gave.
     */
    public static Future<?> openHongbao(HttpCallback<GetActiveHongbaoResp> callback, int roomId, int hongbaoId) {
        return request(ConstantUrls.OPEN_ROOM_HONGBAO, params("roomid", roomId, "hongbaoid", hongbaoId),
                GetActiveHongbaoResp.class, callback);
    }

    /**
     * Who opened a red packet sent in the room, and what each got.
     */
    public static Future<?> getHongbaoDetail(HttpCallback<RoomHongbaoDetailResp> callback, int roomId, int hongbaoId) {
        return request(ConstantUrls.ROOM_HONGBAO_DETAIL, params("roomid", roomId, "hongbaoid", hongbaoId),
                RoomHongbaoDetailResp.class, callback);
    }

    public static Future<?> getHotData(HttpCallback<HotDataResp> callback) {
        return request(ConstantUrls.HOT_DATA, params(), HotDataResp.class, callback);
    }

    public static Future<?> createLive(String cityCode, String pictureUrl, HttpCallback<AnchorCreateLive> callback) {
        // Shares its path with createAudioLive and sends livingtype 0 where that method sends 1. A
        // null pictureUrl drops the pic field.
        return request(ConstantUrls.CREATE_LIVE, params("citycode", cityCode, "pic", pictureUrl, "livingtype", 0),
                AnchorCreateLive.class, callback);
    }

    public static Future<?> createAudioLive(int gameKindId, String title, int cityCode,
                                            HttpCallback<AnchorCreateLive> callback) {
        return request(ConstantUrls.CREATE_LIVE, params("citycode", cityCode, "title", title, "gamekind", gameKindId,
                "livingtype", 1), AnchorCreateLive.class, callback);
    }

    /**
     * Reports how a stream play went: state 1 played, 0 failed; delay is how long it took, in ms.
     */
    public static Future<?> reportPlayResult(int state, long delay, int pageSource, ResultCallback callback) {
        return request(ConstantUrls.REPORT_PLAY, params("state", state, "delay", delay, "source", pageSource),
                BaseResponse.class, callback);
    }

    /**
     * Enters the room as a viewer; the others in it are told.
     */
    public static Future<?> enterRoom(int roomId, String roomKey, HttpCallback<EnterRoomResult> callback) {
        return request(ConstantUrls.ENTER_ROOM, params("roomid", roomId, "roomkey", roomKey), EnterRoomResult.class,
                callback);
    }

    public static Future<?> leaveRoom(int roomId, HttpCallback<BaseResponse> callback) {
        return request(ConstantUrls.LEAVE_ROOM, params("roomid", roomId), BaseResponse.class, callback);
    }

    /**
     * Says the text in the room; sendType 1 flies it across the screen too.
     */
    public static Future<?> sendRoomText(int roomId, String text, int sendType, HttpCallback<BaseResponse> callback) {
        return request(ConstantUrls.ROOM_TEXT, params("roomid", roomId, "content", text, "danmu", sendType),
                BaseResponse.class, callback);
    }

    public static Future<?> sendLike(int roomId, HttpCallback<BaseResponse> callback) {
        return request(ConstantUrls.ROOM_LIKE, params("roomid", roomId), BaseResponse.class, callback);
    }

    /**
     * The users in the room, from the offset on.
     */
    public static Future<?> getOnlineMembers(int roomId, int offset, int size, HttpCallback<GetAllOnlineMember> callback) {
        return request(ConstantUrls.ROOM_MEMBERS, params("roomid", roomId, "offset", offset, "size", size),
                GetAllOnlineMember.class, callback);
    }

    public static Future<?> followRoom(String roomId, HttpCallback<BaseResponse> callback) {
        // Following a room is the same request as following a user, with the room id sent as
        // touid.
        return follow(roomId, callback);
    }

    public static Future<?> getRoomRecommendAnchor(int roomId, HttpCallback<RoomRecommendAnchorEntity> callback) {
        return request(ConstantUrls.ROOM_RECOMMEND, params("roomid", roomId), RoomRecommendAnchorEntity.class, callback);
    }

    public static Future<?> getRoomFamilyMembers(int roomId, HttpCallback<RoomFamilyMemberEntity> callback) {
        return request(ConstantUrls.ROOM_FAMILY, params("roomid", roomId), RoomFamilyMemberEntity.class, callback);
    }

    /**
     * The room's patrons, most giving first.
     */
    public static Future<?> getRoomPatrons(String roomId, HttpCallback<GetAllOnlineMember> callback) {
        return request(ConstantUrls.ROOM_PATRONS, params("roomid", roomId), GetAllOnlineMember.class, callback);
    }

    public static Future<?> getUserConfig(HttpCallback<UserConfig> callback) {
        return request(ConstantUrls.USER_CONFIG, params(), UserConfig.class, callback);
    }

    public static Future<?> getMyZoneHome(HttpCallback<MyZoneHamePageDataEntity> callback) {
        // The target is the session's own uid. With no session that value is null, so touid is
        // dropped along with uid and token.
        return request(ConstantUrls.ZONE_HOME, params("touid", UserSession.getUid()), MyZoneHamePageDataEntity.class,
                callback);
    }

    /**
     * The own zone again, for its wealth.
     */
    public static Future<?> loadMyZoneData(HttpCallback<MyZoneHamePageDataEntity> callback) {
        // Sends exactly the request of getMyZoneHome.
        return getMyZoneHome(callback);
    }

    public static Future<?> getOtherZoneHome(String uid, HttpCallback<OtherZoneHamePageDataEntity> callback) {
        // Same path as the own zone, but the answer is parsed into the other-user bean.
        return request(ConstantUrls.ZONE_HOME, params("touid", uid), OtherZoneHamePageDataEntity.class, callback);
    }

    public static Future<?> follow(String toId, HttpCallback<BaseResponse> callback) {
        return request(ConstantUrls.FOLLOW, params("touid", toId), BaseResponse.class, callback);
    }

    /**
     * Differs from follow only in its path.
     */
    public static Future<?> unfollow(String toId, HttpCallback<BaseResponse> callback) {
        return request(ConstantUrls.UNFOLLOW, params("touid", toId), BaseResponse.class, callback);
    }

    public static Future<?> blacklist(String userId, HttpCallback<BaseResponse> callback) {
        return request(ConstantUrls.BLACKLIST, params("touid", userId), BaseResponse.class, callback);
    }

    public static Future<?> cancelBlacklist(String userId, HttpCallback<CancelDefriendResp> callback) {
        return request(ConstantUrls.CANCEL_BLACKLIST, params("touid", userId), CancelDefriendResp.class, callback);
    }

    /**
     * Adds the pictures to the own album; the answer holds the path of the first.
     */
    public static Future<?> uploadPictures(String[] paths, HttpCallback<ZoneUpLoadPicEntity> callback) {
        // No fields beyond the session's. Each non-null path becomes one file part.
        return upload(ConstantUrls.UPLOAD_PICTURES, params(), paths, ZoneUpLoadPicEntity.class, callback);
    }

    public static Future<?> setAvatar(String path, HttpCallback<BaseResponse> callback) {
        return request(ConstantUrls.SET_AVATAR, params("path", path), BaseResponse.class, callback);
    }

    public static Future<?> deleteZonePicture(String path, HttpCallback<BaseResponse> callback) {
        return request(ConstantUrls.DELETE_PICTURE, params("path", path), BaseResponse.class, callback);
    }

    /**
     * Tells the server the phone just registered, which makes its user a friend of those who
     * invited that phone.
     */
    public static Future<?> autoAddFriend(String phone, HttpCallback<BaseResponse> callback) {
        return request(ConstantUrls.AUTO_ADD_FRIEND, params("phone", phone), BaseResponse.class, callback);
    }

    /**
     * Sends a red packet of coins to the user; the command is the packet's password, when it has
     * one.
     */
    public static Future<?> sendHongbao(String toUid, int coin, String command, String content,
                                        ResultCallback callback) {
        // A null command leaves the command field out, so a packet without a password sends none.
        return request(ConstantUrls.SEND_HONGBAO, params("touid", toUid, "coin", coin, "command", command,
                "content", content), SendHongbaoResp.class, callback);
    }

    /**
     * Sends a number of a gift to the user: sendType 0 in chat, else in the live liveId; batchId
     * groups the sends of one combo.
     */
    public static Future<?> sendGift(String toUid, int giftId, int num, String content, int sendType, int batchId,
                                     int liveId, HttpCallback<SendGiftResp> callback) {
        return request(ConstantUrls.SEND_GIFT, params("touid", toUid, "gid", giftId, "num", num, "content", content,
                "sendtype", sendType, "batchid", batchId, "liveid", liveId), SendGiftResp.class, callback);
    }

    /**
     * Ends the user's live, if one runs; nothing waits for the answer.
     */
    public static Future<?> stopLiveHeart() {
        // The callback ignores a success and only logs a failure under the path. The caller gets
        // back just the Future, which can cancel the call.
        return request(ConstantUrls.STOP_LIVE, params(), BaseResponse.class, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
            }

            @Override
            public void onFailure(Exception e) {
                Logger.logError(ConstantUrls.STOP_LIVE, e);
            }
        });
    }

    /**
     * Downloads the file at the url to the path, and answers the file.
     */
    public static Future<?> downloadImage(final String url, final String filePath, ResultCallback<File> callback) {
        // Uses the result-only call, so there is no dialog and no onFinish. The download runs on
        // the shared executor like the API calls.
        return call(new Callable<File>() {
            @Override
            public File call() throws IOException {
                // Unlike JsonCall, this sets no timeouts and writes no body, so it is a plain GET.
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    // Any status other than 200 fails before the file is opened, so an error page
                    // is never written to disk.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException(url + " answered HTTP " + connection.getResponseCode());
                    }
                    File file = new File(filePath);
                    // Creates missing parent folders. An existing file at the path is overwritten
                    // by the FileOutputStream.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // The whole body is held in memory before it is written out.
                        out.write(readAll(connection.getInputStream()));
                    }
                    return file;
                } finally {
                    // Releases the connection after a success or an error alike.
                    connection.disconnect();
                }
            }
        }, callback);
    }

    /**
     * The form fields from name and value pairs, after the session's uid and token; a null value
     * is left out.
     */
    private static Map<String, String> params(Object... pairs) {
        // Insertion order is kept, so the form reads uid, token, then the pairs as passed. For
        // example, params("roomid", 12) with session uid "7" gives uid=7, the token, then
        // roomid=12.
        Map<String, String> params = new LinkedHashMap<>();
        // With no uid in the session, the call goes out with neither uid nor token.
        if (UserSession.getUid() != null) {
            params.put("uid", UserSession.getUid());
            params.put("token", UserSession.getToken());
        }
        // Pairs are read two at a time: the even index is the name, cast to String, and the odd
        // index is the value. An odd number of arguments throws ArrayIndexOutOfBoundsException on
        // the last name's missing value.
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                // String.valueOf turns numbers and other objects into text. A name given twice
                // keeps its first position and its last value.
                params.put((String) pairs[i], String.valueOf(pairs[i + 1]));
            }
        }
        return params;
    }

    private static <T> Future<?> request(String path, Map<String, String> params, Class<T> type,
                                         HttpCallback<? super T> callback) {
        // The dialog's activity comes from the callback itself.
        return call(new JsonCall<>(path, params, null, type), callback, callback.getDialogContext());
    }

    /**
     * A call with files: each path that is not null is sent as the part "file0", "file1" and on.
     */
    private static <T> Future<?> upload(String path, Map<String, String> params, String[] paths, Class<T> type,
                                        HttpCallback<? super T> callback) {
        // Part names keep the index from paths, so nulls leave gaps: {null, "a.jpg"} sends only
        // "file1".
        Map<String, File> files = new LinkedHashMap<>();
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] != null) {
                files.put("file" + i, new File(paths[i]));
            }
        }
        // The files map is never null here, so every upload uses multipart, even with no files.
        return call(new JsonCall<>(path, params, files, type), callback, callback.getDialogContext());
    }

    private static <T> Future<?> request(String path, Map<String, String> params, Class<T> type,
                                         ResultCallback<T> callback) {
        // No dialog and no onFinish on this path. The callback gets onSuccess with the bean or
        // onFailure with the exception.
        return call(new JsonCall<>(path, params, null, type), callback);
    }

    /**
     * A paged list call: its loading dialog shows on the context when asked.
     */
    private static <T> Future<?> listRequest(String path, Map<String, String> params, Class<T> type, boolean showLoading,
                                             Context context, HttpCallback<? super T> callback) {
        // A dialog shows only when asked and the context is an activity. An application context
        // gives none even with showLoading true.
        return call(new JsonCall<>(path, params, null, type), callback,
                showLoading && context instanceof FragmentActivity ? (FragmentActivity) context : null);
    }

    private static <T> Future<?> call(Callable<T> work, final HttpCallback<? super T> callback,
                                      FragmentActivity dialogContext) {
        // The dialog is shown at once, before the work starts. It is skipped when there is no
        // activity or the activity is already finishing, so no window opens on an activity that is
        // going away.
        final Dialog dialog = dialogContext == null || dialogContext.isFinishing() ? null
                : ProgressDialog.show(dialogContext, null, null);
        return call(work, new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                // The dialog closes before the callback runs, so the callback's own UI is not
                // covered by it. onFinish comes last after either outcome.
                dismiss(dialog);
                callback.onSuccess(result);
                callback.onFinish();
            }

            @Override
            public void onFailure(Exception e) {
                dismiss(dialog);
                // This onFailure takes no argument, so the exception goes no further than here.
                callback.onFailure();
                callback.onFinish();
            }
        });
    }

    private static void dismiss(Dialog dialog) {
        // isShowing skips a dialog that was already closed elsewhere.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Runs the work on the executor and hands its result, or its error, to the callback on the main
     * thread unless the call was cancelled first.
     */
    private static <T> Future<?> call(Callable<T> work, final ResultCallback<T> callback) {
        // Subclassed so cancellation can be checked on the main thread at delivery time, not only
        // when the work completes.
        FutureTask<T> task = new FutureTask<T>(work) {
            // volatile, because cancel runs on the caller's thread while the check runs on the
            // main thread.
            private volatile boolean cancelled;

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                // Set before super.cancel, because cancelling a pending task calls done() from
                // inside it, and the posted runnable must already see the flag. The flag is set
                // even when the work has finished and super.cancel returns false, so a result
                // still waiting in the main queue is dropped as well.
                cancelled = true;
                return super.cancel(mayInterruptIfRunning);
            }

            @Override
            protected void done() {
                // done() runs on the worker thread, or on the cancelling thread. Reading and
                // delivering the outcome happen on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            return;
                        }
                        T result;
                        try {
                            // The task is complete once done() has run, so get() returns or throws
                            // at once without blocking.
                            result = get();
                        } catch (Exception e) {
                            // ExecutionException wraps what the work threw, and its cause is
                            // passed on, for example the IOException for an HTTP 404. A cause that
                            // is an Error rather than an Exception is passed as the
                            // ExecutionException itself.
                            Throwable cause = e instanceof ExecutionException ? e.getCause() : e;
                            callback.onFailure(cause instanceof Exception ? (Exception) cause : e);
                            return;
                        }
                        callback.onSuccess(result);
                    }
                });
            }
        };
        // Started before it is returned, so the caller's Future may already be running.
        executor.execute(task);
        return task;
    }

    /**
     * One POST of form fields whose JSON answer becomes a bean of the given type.
     */
    private static class JsonCall<T> implements Callable<T> {
        private final String path;
        private final Map<String, String> params;
        /**
         * null gives a urlencoded body. Any map, even an empty one, gives multipart.
         */
        private final Map<String, File> files;
        private final Class<T> type;

        JsonCall(String path, Map<String, String> params, Map<String, File> files, Class<T> type) {
            this.path = path;
            this.params = params;
            this.files = files;
            this.type = type;
        }

        @Override
        public T call() throws IOException {
            // The server URL is read on every call, so a changed address takes effect from the
            // next call.
            HttpURLConnection connection = (HttpURLConnection) new URL(YzApplication.getServerUrl() + path)
                    .openConnection();
            try {
                // 10 s to connect and 20 s per read. A timeout throws and reaches onFailure.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                // Enabling output makes HttpURLConnection send the request as a POST.
                connection.setDoOutput(true);
                if (files == null) {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form().getBytes(StandardCharsets.UTF_8));
                    }
                } else {
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    try (OutputStream out = connection.getOutputStream()) {
                        writeMultipart(out);
                    }
                }
                // getResponseCode sends the request and reads the status. Anything but 200 fails
                // with the path and code in the message.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException(path + " answered HTTP " + connection.getResponseCode());
                }
                // Decoded as UTF-8 whatever charset the server names.
                String body = new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8);
                T bean = JsonUtil.fromJson(type, body);
                // A null bean from JsonUtil becomes an IOException that carries the raw body, so
                // it reaches onFailure.
                if (bean == null) {
                    throw new IOException(path + " answered no " + type.getSimpleName() + ": " + body);
                }
                return bean;
            } finally {
                connection.disconnect();
            }
        }

        /**
         * Joins URL-encoded name=value pairs with "&". For example, content "a b&c" becomes
         * content=a+b%26c.
         */
        private String form() throws IOException {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The buffer is empty only before the first pair, so no "&" leads the form.
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            return form.toString();
        }

        /**
         * Each field, then each file with its name, as parts of a multipart/form-data body.
         */
        private void writeMultipart(OutputStream out) throws IOException {
            // Fields come first, in map order, then files. Field values are written as plain UTF-8
            // text without encoding.
            for (Map.Entry<String, String> param : params.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                        + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + file.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                // Each file is read whole into memory, and readAll closes its stream.
                out.write(readAll(new FileInputStream(file.getValue())));
                // A CRLF ends the file's data before the next boundary line.
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            // The boundary followed by "--" closes the body.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // try-with-resources closes the stream passed in, even on a read error, so callers give up
        // ownership of it.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads 8 KB at a time until read returns -1 at the end of the stream.
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
