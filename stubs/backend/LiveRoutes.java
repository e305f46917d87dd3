/*
 * Stand-in for the app's backend server: the calls inside a live room (enter, leave, speak,
 * like, its users, family and patrons) and the user's config, answered from StubState; what
 * happens in a room goes to the others in it through ImServer as room packets (cid 2005 with
 * extend1 2001 enter, 2002 leave, 2003 speech, 2004 gift).
 */
package backend;

import com.brirovio.yuyu.net.ConstantUrls;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendStub.answer;

class LiveRoutes {

    static void register(final BackendStub stub) {
        final StubState state = stub.state;
        stub.routes.put(ConstantUrls.ENTER_ROOM, request -> {
            StubState.User user = request.caller();
            StubState.Room room = state.room(request.intParam("roomid"));
            if (user == null) {
                return BackendStub.loginExpired();
            }
            if (room == null || !room.live) {
                return answer(-10, "直播已结束");
            }
            room.members.add(user.uid);
            StubState.User anchor = state.user(room.roomId);
            Map<String, Object> answer = answer(1, "ok");
            answer.put("roomId", room.roomId);
            answer.put("owner", room.roomId);
            answer.put("nickname", anchor.nickname);
            answer.put("face", anchor.face);
            answer.put("level", anchor.level);
            answer.put("num", room.members.size());
            answer.put("bonds", bonds(room));
            answer.put("guard", room.guard);
            answer.put("liked", user.follows.contains(anchor.uid));
            answer.put("hasfamily", room.family.isEmpty() ? 0 : 1);
            answer.put("streamUrl", stub.fileUrl(streamFile(stub, room)));
            Map<String, Object> entered = new LinkedHashMap<>();
            entered.put("num", room.members.size());
            entered.put("user", member(user));
            push(stub, room, user, 2001, entered);
            return answer;
        });
        stub.routes.put(ConstantUrls.LEAVE_ROOM, request -> {
            StubState.User user = request.caller();
            StubState.Room room = state.room(request.intParam("roomid"));
            if (user == null || room == null || !room.members.remove(user.uid)) {
                return answer(-11, "不在房间中");
            }
            Map<String, Object> left = new LinkedHashMap<>();
            left.put("num", room.members.size());
            left.put("uid", String.valueOf(user.uid));
            push(stub, room, user, 2002, left);
            return answer(1, "ok");
        });
        stub.routes.put(ConstantUrls.ROOM_TEXT, request -> {
            StubState.User user = request.caller();
            StubState.Room room = state.room(request.intParam("roomid"));
            if (user == null || room == null || !room.members.contains(user.uid)) {
                return answer(-11, "不在房间中");
            }
            Map<String, Object> speech = new LinkedHashMap<>();
            speech.put("uid", String.valueOf(user.uid));
            speech.put("nickname", user.nickname);
            speech.put("level", user.level);
            speech.put("content", request.param("content"));
            speech.put("danmu", request.intParam("danmu") == 1 ? 1 : 0);
            push(stub, room, null, 2003, speech);
            return answer(1, "ok");
        });
        stub.routes.put(ConstantUrls.ROOM_LIKE, request -> {
            StubState.Room room = state.room(request.intParam("roomid"));
            if (request.caller() == null || room == null) {
                return answer(-11, "不在房间中");
            }
            room.likes++;
            Map<String, Object> answer = answer(1, "ok");
            answer.put("likes", room.likes);
            return answer;
        });
        stub.routes.put(ConstantUrls.ROOM_MEMBERS, request -> {
            StubState.Room room = state.room(request.intParam("roomid"));
            List<Map<String, Object>> users = new ArrayList<>();
            if (room != null) {
                List<Long> members = new ArrayList<>(room.members);
                members.remove((long) room.roomId);
                int from = Math.min(members.size(), request.intParam("offset"));
                for (long uid : members.subList(from, Math.min(members.size(), from + request.intParam("size")))) {
                    users.add(member(state.user(uid)));
                }
            }
            Map<String, Object> answer = answer(1, "ok");
            answer.put("users", users);
            return answer;
        });
        stub.routes.put(ConstantUrls.ROOM_PATRONS, request -> {
            StubState.Room room = state.room(request.intParam("roomid"));
            List<Map.Entry<Long, Integer>> patrons = new ArrayList<>(room == null ? new LinkedHashMap<Long, Integer>().entrySet()
                    : room.patrons.entrySet());
            patrons.sort((a, b) -> b.getValue() - a.getValue());
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map.Entry<Long, Integer> patron : patrons) {
                users.add(member(state.user(patron.getKey())));
            }
            Map<String, Object> answer = answer(1, "ok");
            answer.put("users", users);
            return answer;
        });
        stub.routes.put(ConstantUrls.ROOM_RECOMMEND, request -> {
            StubState.Room room = state.room(request.intParam("roomid"));
            if (room == null || room.recommend == 0) {
                return answer(-12, "没有推荐");
            }
            Map<String, Object> answer = answer(1, "ok");
            answer.put("user", familyUser(state, room.recommend));
            return answer;
        });
        stub.routes.put(ConstantUrls.ROOM_FAMILY, request -> {
            StubState.Room room = state.room(request.intParam("roomid"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (long uid : room == null ? new ArrayList<Long>() : room.family) {
                list.add(familyUser(state, uid));
            }
            Map<String, Object> answer = answer(1, "ok");
            answer.put("list", list);
            return answer;
        });
        stub.routes.put(ConstantUrls.USER_CONFIG, request -> {
            Map<String, Object> answer = answer(1, "ok");
            answer.put("liveshare", state.liveshare);
            return answer;
        });
    }

    /**
     * A gift given in the room: the others see it, with the anchor's totals after it.
     */
    static void giftInRoom(BackendStub stub, StubState.Room room, StubState.User from, StubState.Gift gift, int num) {
        int cost = gift.price * num;
        if (gift.currency != 1) {
            Integer given = room.patrons.get(from.uid);
            room.patrons.put(from.uid, (given == null ? 0 : given) + cost);
        }
        Map<String, Object> packet = new LinkedHashMap<>();
        packet.put("gid", gift.gid);
        packet.put("num", num);
        packet.put("fromuser", member(from));
        packet.put("touser", member(stub.state.user(room.roomId)));
        packet.put("guard", room.guard);
        packet.put("gold", gift.currency == 1 ? cost : 0);
        packet.put("bonds", bonds(room));
        push(stub, room, null, 2004, packet);
    }

    private static int bonds(StubState.Room room) {
        int bonds = 0;
        for (int given : room.patrons.values()) {
            bonds += given;
        }
        return bonds;
    }

    private static String streamFile(BackendStub stub, StubState.Room room) {
        String name = "stream_" + room.roomId + ".flv";
        if (!stub.state.files.containsKey(name)) {
            stub.state.files.put(name, ("FLV live " + room.roomId).getBytes());
        }
        return name;
    }

    static Map<String, Object> member(StubState.User user) {
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("uid", String.valueOf(user.uid));
        member.put("nickname", user.nickname);
        member.put("face", user.face);
        member.put("level", user.level);
        return member;
    }

    private static Map<String, Object> familyUser(StubState state, long uid) {
        StubState.User user = state.user(uid);
        StubState.Room room = state.room((int) uid);
        Map<String, Object> family = new LinkedHashMap<>();
        family.put("uid", uid);
        family.put("nickname", user.nickname);
        family.put("face", user.face);
        family.put("live", room != null && room.live ? 1 : 0);
        return family;
    }

    /**
     * Sends the room packet to everyone in the room, an entering user included, from the one it
     * is about when given.
     */
    private static void push(BackendStub stub, StubState.Room room, StubState.User from, int extend1,
                             Map<String, Object> body) {
        String json = new Gson().toJson(body);
        for (long uid : room.members) {
            stub.im.push(uid, 3, from == null ? 0 : from.uid, 2005, extend1, json, System.currentTimeMillis());
        }
    }
}
