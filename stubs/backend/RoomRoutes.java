/*
 * Stand-in for the app's backend server: the calls on rooms, lives and gifts, and the hot data,
 * answered from StubState.
 */
package backend;

import com.brirovio.yuyu.net.ConstantUrls;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendStub.answer;

class RoomRoutes {

    static void register(final BackendStub stub) {
        final StubState state = stub.state;
        stub.routes.put(ConstantUrls.HOT_ROOMS, request -> page(stub, request, true));
        stub.routes.put(ConstantUrls.ROOM_LIST, request -> page(stub, request, false));
        stub.routes.put(ConstantUrls.HOT_DATA, request -> {
            Map<String, Object> answer = answer(1, "ok");
            answer.put("hotDataVersion", state.hotDataVersion);
            answer.put("banners", state.banners);
            answer.put("gifts", state.gifts);
            return answer;
        });
        stub.routes.put(ConstantUrls.CREATE_LIVE, request -> {
            StubState.User user = request.caller();
            if (user == null) {
                return BackendStub.loginExpired();
            }
            if (user.account == null) {
                return answer(-60, "请先绑定手机");
            }
            if (!user.realname) {
                return answer(-61, "请先实名认证");
            }
            if (user.face == null) {
                return answer(-11013, "头像太小，请更换头像");
            }
            StubState.Room room = state.room((int) user.uid);
            if (room == null) {
                room = new StubState.Room();
                room.roomId = (int) user.uid;
                room.category = 1;
                room.roomKey = "rk-" + user.uid;
                state.rooms.add(room);
            }
            room.live = true;
            room.livingType = request.intParam("livingtype");
            room.title = request.param("title") != null ? request.param("title") : user.nickname + "的直播";
            room.pic = request.param("pic") != null ? request.param("pic") : user.face;
            Map<String, Object> answer = answer(1, "ok");
            answer.put("roomId", room.roomId);
            answer.put("title", room.title);
            answer.put("livingtype", room.livingType);
            return answer;
        });
        stub.routes.put(ConstantUrls.REPORT_PLAY, request -> {
            state.playReports.add(request.params);
            return answer(1, "ok");
        });
        stub.routes.put(ConstantUrls.STOP_LIVE, request -> {
            StubState.User user = request.caller();
            StubState.Room room = user == null ? null : state.room((int) user.uid);
            if (room == null || !room.live) {
                return answer(-8, "没有正在进行的直播");
            }
            room.live = false;
            return answer(1, "ok");
        });
        stub.routes.put(ConstantUrls.SEND_GIFT, request -> {
            StubState.User user = request.caller();
            StubState.Gift gift = state.gift(request.intParam("gid"));
            StubState.User target = state.user(Long.parseLong(request.param("touid")));
            if (user == null) {
                return BackendStub.loginExpired();
            }
            if (gift == null || target == null || target == user) {
                return answer(-9, "无法赠送");
            }
            int cost = gift.price * request.intParam("num");
            boolean coins = gift.currency == 1;
            if (cost > (coins ? user.gold : user.diamond)) {
                return answer(coins ? -3 : -2, coins ? "金币不足" : "钻石不足");
            }
            if (coins) {
                user.gold -= cost;
            } else {
                user.diamond -= cost;
            }
            user.rich += cost;
            target.charm += cost;
            Integer held = target.received.get(gift.gid);
            target.received.put(gift.gid, (held == null ? 0 : held) + request.intParam("num"));
            StubState.Room room = state.room(request.intParam("liveid"));
            if (room != null && room.members.contains(user.uid)) {
                LiveRoutes.giftInRoom(stub, room, user, gift, request.intParam("num"));
            }
            Map<String, Object> answer = answer(1, "ok");
            answer.put("cv", UserRoutes.changed(coins ? "coin" : "diamond", coins ? user.gold : user.diamond));
            List<Map<String, Object>> gifts = new ArrayList<>();
            for (Map.Entry<Integer, Integer> entry : target.received.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("gid", entry.getKey());
                item.put("num", entry.getValue());
                gifts.add(item);
            }
            answer.put("gifts", gifts);
            return answer;
        });
    }

    /**
     * The live rooms of the asked category, one page: the hot ones by audience, the others as
     * they opened.
     */
    private static Map<String, Object> page(BackendStub stub, BackendStub.Request request, boolean hot) {
        List<StubState.Room> rooms = new ArrayList<>();
        for (StubState.Room room : stub.state.rooms) {
            if (room.live && room.category == request.intParam("category")) {
                rooms.add(room);
            }
        }
        if (hot) {
            rooms.sort(Comparator.comparingInt((StubState.Room room) -> room.online).reversed());
        }
        int size = request.intParam("size");
        int from = Math.min(rooms.size(), (request.intParam("page") - 1) * size);
        List<Map<String, Object>> page = new ArrayList<>();
        for (StubState.Room room : rooms.subList(from, Math.min(rooms.size(), from + size))) {
            StubState.User anchor = stub.state.user(room.roomId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("roomId", room.roomId);
            item.put("nickname", anchor.nickname);
            item.put("face", anchor.face);
            item.put("title", room.title);
            item.put("pic", room.pic);
            item.put("online", room.online);
            item.put("livingType", room.livingType);
            item.put("roomKey", room.roomKey);
            page.add(item);
        }
        Map<String, Object> answer = answer(1, "ok");
        answer.put("rooms", page);
        return answer;
    }
}
