/*
 * Stand-in for the app's backend server: the calls of the room's views (the room's activity, and
 * opening the red packets sent in a room), answered from StubState.
 */
package backend;

import com.brirovio.yuyu.net.ConstantUrls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendStub.answer;

class RoomViewRoutes {

    static void register(final BackendStub stub) {
        final StubState state = stub.state;
        stub.routes.put(ConstantUrls.ROOM_ACTIVE, request -> {
            StubState.RoomActivity activity = activity(state, request.intParam("roomid"));
            if (activity == null) {
                return answer(-1, "本房间没有活动");
            }
            Map<String, Object> act = new LinkedHashMap<>();
            act.put("title", activity.title);
            act.put("icon", stub.fileUrl(activity.actIcon));
            act.put("total", activity.total);
            act.put("num", activity.num);
            act.put("complete", activity.num >= activity.total ? 1 : 0);
            Map<String, Object> answer = answer(1, "ok");
            answer.put("processcode", activity.processcode);
            answer.put("countdown", activity.countdown);
            answer.put("icon", stub.fileUrl(activity.icon));
            answer.put("url", activity.url);
            answer.put("act", act);
            return answer;
        });
        stub.routes.put(ConstantUrls.OPEN_ROOM_HONGBAO, request -> {
            StubState.User user = request.caller();
            StubState.RoomHongbao hongbao = hongbao(state, request.intParam("roomid"), request.intParam("hongbaoid"));
            if (user == null) {
                return BackendStub.loginExpired();
            }
            if (hongbao == null) {
                return answer(-20015, "红包已过期");
            }
            if (user.uid == hongbao.roomId) {
                return answer(-20047, "无权限开本房间红包");
            }
            if (hongbao.opened.containsKey(user.uid)) {
                return answer(-20004, "你已经领过这个红包了");
            }
            if (hongbao.opened.size() >= hongbao.count) {
                return answer(-20005, "红包已被抢完");
            }
            int left = hongbao.total;
            for (int share : hongbao.opened.values()) {
                left -= share;
            }
            int share = left / (hongbao.count - hongbao.opened.size());
            hongbao.opened.put(user.uid, share);
            user.diamond += share;
            Map<String, Object> cv = new LinkedHashMap<>();
            cv.put("diamond", user.diamond);
            Map<String, Object> answer = answer(1, "ok");
            answer.put("num", share);
            answer.put("cv", cv);
            return answer;
        });
        stub.routes.put(ConstantUrls.ROOM_HONGBAO_DETAIL, request -> {
            StubState.RoomHongbao hongbao = hongbao(state, request.intParam("roomid"), request.intParam("hongbaoid"));
            if (hongbao == null) {
                return answer(-20015, "红包已过期");
            }
            List<Map<String, Object>> info = new ArrayList<>();
            int given = 0;
            for (Map.Entry<Long, Integer> opened : hongbao.opened.entrySet()) {
                StubState.User getter = state.user(opened.getKey());
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("nickname", getter.nickname);
                item.put("face", getter.face);
                item.put("num", opened.getValue());
                info.add(item);
                given += opened.getValue();
            }
            Map<String, Object> answer = answer(1, "ok");
            answer.put("title", "已领取" + info.size() + "/" + hongbao.count + "个，共" + given + "/" + hongbao.total + "橙钻");
            answer.put("info", info);
            return answer;
        });
    }

    private static StubState.RoomActivity activity(StubState state, int roomId) {
        for (StubState.RoomActivity activity : state.roomActivities) {
            if (activity.roomId == roomId) {
                return activity;
            }
        }
        return null;
    }

    private static StubState.RoomHongbao hongbao(StubState state, int roomId, int hongbaoId) {
        for (StubState.RoomHongbao hongbao : state.roomHongbaos) {
            if (hongbao.roomId == roomId && hongbao.hongbaoId == hongbaoId) {
                return hongbao;
            }
        }
        return null;
    }
}
