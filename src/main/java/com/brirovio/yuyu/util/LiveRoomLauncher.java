/*
 * Holds two groups of static helpers. The first builds foreground-colored SpannableStrings from a
 * list of colors and a parallel list of "start-end" ranges, where each end is inclusive. The
 * second handles live room navigation. When the room is the user's own, a live is created through
 * ActiveApi and the user is sent to the anchor screen, or to a bind-phone, real-name or profile
 * screen for those error codes. For any other room, MainActivity2_ opens with the room details,
 * but only while no anchor live activity is open.
 */
package com.brirovio.yuyu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.entity.GoRoomEntity;
import com.brirovio.yuyu.entity.netbean.AnchorCreateLive;
import com.brirovio.yuyu.helper.StatisticsTracker;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.ConstantUrls;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.ui.activity.AnchorLiveActivity_;
import com.brirovio.yuyu.ui.activity.MainActivity2_;
import com.brirovio.yuyu.ui.activity.RealNameApproveActivity;
import com.brirovio.yuyu.ui.activity.ShareAndStartLiveActivity;
import com.brirovio.yuyu.ui.activity.ShareAndStartLiveActivity_;
import com.brirovio.yuyu.ui.activity.WebViewActivity_;
import com.brirovio.yuyu.ui.activity.zone.MyZoneEditInfoActivity_;

import java.util.List;

public class LiveRoomLauncher {

    public static SpannableString createColoredText(String text, List<String> textColor, List<String> rangeList) {

        SpannableString spannableString = new SpannableString(text);

        spannableString = applyColors(spannableString, textColor, rangeList);

        return spannableString;
    }

    /**
     * The status is compared as the string "1000", so the code must be passed as text.
     */
    public static boolean isSuccessCode(String value) {
        return value.equals("1000");
    }

    public static SpannableString applyColors(SpannableString spannableString, List<String> textColor, List<String> rangeList) {

        // Copying into a new SpannableString leaves the caller's string without the new spans.
        spannableString = new SpannableString(spannableString);

        try {

            if (!CollectionUtil.isEmpty(textColor) && !CollectionUtil.isEmpty(rangeList)) {

                // Index i pairs textColor i with rangeList i. If rangeList is shorter, get throws,
                // the catch below ends the loop, and the spans already set remain.
                for (int index = 0; index < textColor.size(); index++) {

                    applyColor(spannableString, rangeList.get(index), textColor.get(index));

                }
            }
        } catch (Exception e) {
        }


        return spannableString;
    }

    public static void startShareAndLive(Context activity) {
        // A default statistics record is started before the share-and-start screen opens. The
        // four-argument overload opens the same screen without recording one.
        StatisticsTracker.Instance.startRecordDefault(1);
        ShareAndStartLiveActivity_.intent(activity).start();
    }

    public static void startShareAndLive(Context activity, int cityCode, int catId, String categoryName) {
        ShareAndStartLiveActivity_.intent(activity).cityCode(cityCode).catId(catId).categoryName(categoryName).start();
    }

    private static void applyColor(SpannableString spannableString, String rangeString, String color) {
        int transColor = StringUtil.parseColor(color);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(transColor);

        CharRange range = parseRange(rangeString);
        if (range != null) {
            // INCLUSIVE_EXCLUSIVE covers range.start up to, but not including, range.end. A range
            // outside the text makes setSpan throw, and that exception is caught in applyColors.
            spannableString.setSpan(foregroundColorSpan, range.start, range.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * "2-5" gives start 2 and end 6; the + 1 turns the inclusive end into the exclusive end that
     * setSpan needs. Input without a "-" fails on index 1 and returns null, so that color is
     * skipped.
     */
    public static CharRange parseRange(String rangeString) {

        try {
            String[] startAndEnd = rangeString.split("-");

            int start = StringUtil.toInt(startAndEnd[0]);

            int end = StringUtil.toInt(startAndEnd[1]) + 1;

            return new CharRange(start, end);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * When passed to enterRoom, this receives the created live in place of the default jump to the
     * anchor screen.
     */
    public interface LiveCreateCallback {
        void onLiveCreated(AnchorCreateLive live);
    }


    /**
     * A span range with start inclusive and end exclusive, as built by parseRange.
     */
    public static class CharRange {
        public int start;
        public int end;

        public CharRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Only liveType 1 starts a request, which creates an audio live. Every other value falls into
     * the default case and does nothing. The city code is 0 when no user info is loaded.
     */
    public static void createLive(final Activity activity, int liveType, int gameKindId, final String host, final String roomTitle) {

        int cityCode = 0;
        if (UserSession.getUserInfo() != null) {
            cityCode = UserSession.getUserInfo().getCityCode();
        }

        switch (liveType) {
            case 1:
                ActiveApi.createAudioLive(gameKindId, roomTitle, cityCode, new HttpCallback<AnchorCreateLive>() {


                    @Override
                    public void onSuccess(final AnchorCreateLive live) {

                        // On success the live is marked as type 1, the anchor screen opens with
                        // it, and the calling activity is closed. Otherwise the server's detail
                        // message is shown.
                        if (live.httpRequestSuccess()) {
                            live.livingtype = 1;
                            AnchorLiveActivity_.intent(activity).anchorCreateLive(live).start();
                            activity.finish();
                        } else {
                            live.toastDetail();
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.showConnectError();
                    }
                });
                break;

            default:
                break;
        }
    }

    public static void enterRoom(int roomId, String nickName, String pictureUrl, Bitmap loadBitmap, Context context, String picUrl2) {
        enterRoom(roomId, nickName, pictureUrl, loadBitmap, context, picUrl2, 0, null, null);
    }

    /**
     * The room id is compared with the current user. A match means the user is the anchor, so a
     * live is created. Any other room is entered as a viewer.
     */
    public static void enterRoom(final int roomId, final String nickName, final String pictureUrl, final Bitmap loadBitmap, final Context context, final String picUrl2, final int livingType, final String roomKey, final LiveCreateCallback callback) {
        if (UserSession.isSelf(roomId)) {

            //主播自己进入直播间，相当于创建直播间
            String cityCode = "0";
            if (UserSession.getUserInfo() != null) {
                cityCode = UserSession.getUserInfo().getCityCode() + "";
            }

            ActiveApi.createLive(cityCode, pictureUrl, new HttpCallback<AnchorCreateLive>() {

                @Override
                public void onSuccess(final AnchorCreateLive live) {
                    // The type is set to 0 before the success check, so the callback and the
                    // anchor screen both see it.
                    live.livingtype = 0;
                    if (live.httpRequestSuccess()) {
                        if (callback != null) {
                            callback.onLiveCreated(live);
                        } else {
                            AnchorLiveActivity_.intent(context).anchorCreateLive(live).start();
                            // When started from the share-and-start screen, that screen is closed
                            // behind the new anchor screen.
                            if (context instanceof ShareAndStartLiveActivity) {
                                ((BaseActivity) context).finish();
                            }
                        }
                    } else if (live.code == -60) {
                        StatisticsTracker.Instance.recordFailure(1, live.code, "需要绑定手机");
                        openWebView(context);
                    } else if (live.code == -61) {
                        StatisticsTracker.Instance.recordFailure(1, live.code, "需要实名认证");
                        context.startActivity(new Intent(context, RealNameApproveActivity.class));
                    } else {
                        live.toastDetail();
                        // Code -11013 is recorded and opens profile editing after the toast. Any
                        // other code is recorded with no reason.
                        if (live.getCode() == -11013) { //头像太小
                            StatisticsTracker.Instance.recordFailure(1, live.code, "头像太小");
                            MyZoneEditInfoActivity_.intent(context).start();
                        } else {
                            StatisticsTracker.Instance.recordFailure(1, live.code, null);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    StatisticsTracker.Instance.recordFailure(1, 0, "请求创建直播时 未知错误");
                    ToastUtil.showConnectError();
                }

                @Override
                public FragmentActivity getDialogContext() {
                    // Returns null when the context is not a FragmentActivity.
                    return context instanceof FragmentActivity ? (FragmentActivity) context : null;
                }
            });

        } else {

            // 判断当前是否在开播
            if (noAnchorLiveRunning()) {
                // The bitmap, room id, nick name, living type and room key are packed for
                // MainActivity2_. pictureUrl and picUrl2 are not passed on.
                GoRoomEntity goRoomEntity = new GoRoomEntity.GoRoomBuilder().setLoadBitmap(loadBitmap).setRoomId(roomId).setNickName
                        (nickName).setLivingType(livingType).setRoomKey(roomKey).build();

                Intent intent = MainActivity2_.intent(context).action("com.yazhai.yuyu.enter_room").extra("go_room", goRoomEntity).get();
                // NEW_TASK allows a non-activity context, such as the application, to start the
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(R.string.plz_close_your_live_when_you_want_to_watch_others);
            }

        }

    }

    private static void openWebView(Context activity) {
        // uid and token are added straight after BIND_PHONE_URL, so that constant must already end
        // where a query parameter can begin.
        String url = ConstantUrls.BIND_PHONE_URL + "uid=" + UserSession.getUid() + "&token=" + UserSession.getToken();
        WebViewActivity_.intent(activity).url(url).showShare(false).showTitle(false).start();
    }

    /**
     * 判断当前是否在开播
     *
     * @return true代表当前没有主播直播间
     */
    private static boolean noAnchorLiveRunning() {

        boolean result = true;

        for (BaseActivity activity : YzApplication.activities) {

            // The exact class is compared, so a subclass of AnchorLiveActivity_ would not count as
            // a running live.
            if (activity.getClass() == AnchorLiveActivity_.class) {
                result = false;
                break;
            }

        }

        return result;

    }
}
