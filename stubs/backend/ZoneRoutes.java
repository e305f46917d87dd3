/*
 * Stand-in for the app's backend server: the calls on zones (a user's page, album, follows and
 * blacklist), answered from StubState.
 */
package backend;

import com.brirovio.yuyu.net.ConstantUrls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static backend.BackendStub.answer;

class ZoneRoutes {

    static void register(final BackendStub stub) {
        final StubState state = stub.state;
        stub.routes.put(ConstantUrls.ZONE_HOME, request -> {
            StubState.User viewer = request.caller();
            StubState.User user = state.user(Long.parseLong(request.param("touid")));
            if (viewer == null) {
                return BackendStub.loginExpired();
            }
            if (user == null) {
                return answer(-4, "用户不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>(UserRoutes.publicRecord(user));
            data.put("addr", user.addr);
            data.put("constellation", user.constellation);
            data.put("gold", user.gold);
            data.put("diamond", viewer == user ? user.diamond : 0);
            data.put("charm", user.charm);
            data.put("rich", user.rich);
            int gifts = 0;
            for (int count : user.received.values()) {
                gifts += count;
            }
            data.put("gifts", gifts);
            int fans = 0;
            for (StubState.User other : state.users) {
                fans += other.follows.contains(user.uid) ? 1 : 0;
            }
            data.put("fans", fans);
            data.put("cares", user.follows.size());
            data.put("roomId", user.uid);
            data.put("isfriend", viewer.friends.contains(user.uid) ? 1 : 0);
            data.put("black", viewer.blacklist.contains(user.uid) ? 1 : 0);
            data.put("isLike", viewer.follows.contains(user.uid) ? 1 : 0);
            data.put("imgs", new ArrayList<>(user.imgs));
            Map<String, Object> answer = answer(1, "ok");
            answer.put("data", data);
            return answer;
        });
        stub.routes.put(ConstantUrls.FOLLOW, request -> relation(request, true, true));
        stub.routes.put(ConstantUrls.UNFOLLOW, request -> relation(request, true, false));
        stub.routes.put(ConstantUrls.BLACKLIST, request -> relation(request, false, true));
        stub.routes.put(ConstantUrls.CANCEL_BLACKLIST, request -> {
            Map<String, Object> answer = relation(request, false, false);
            answer.put("setid", "0");
            return answer;
        });
        stub.routes.put(ConstantUrls.UPLOAD_PICTURES, request -> {
            StubState.User user = request.caller();
            if (user == null) {
                return BackendStub.loginExpired();
            }
            if (request.files.isEmpty()) {
                return answer(-5, "没有图片");
            }
            String path = null;
            for (byte[] file : request.files.values()) {
                String name = "/" + stub.storeFile(file, ".jpg");
                user.imgs.add(0, name);
                path = path == null ? name : path;
            }
            Map<String, Object> answer = answer(1, "ok");
            answer.put("path", path);
            return answer;
        });
        stub.routes.put(ConstantUrls.SET_AVATAR, request -> {
            StubState.User user = request.caller();
            if (user == null) {
                return BackendStub.loginExpired();
            }
            String path = request.param("path");
            if (!user.imgs.contains(path.replaceAll("_mini$", ""))) {
                return answer(-6, "图片不存在");
            }
            user.face = path;
            return answer(1, "ok");
        });
        stub.routes.put(ConstantUrls.DELETE_PICTURE, request -> {
            StubState.User user = request.caller();
            if (user == null) {
                return BackendStub.loginExpired();
            }
            return user.imgs.remove(request.param("path")) ? answer(1, "ok") : answer(-6, "图片不存在");
        });
    }

    /**
     * Puts the named user into the caller's follows (or blacklist), or takes it out.
     */
    private static Map<String, Object> relation(BackendStub.Request request, boolean follows, boolean add) {
        StubState.User user = request.caller();
        if (user == null) {
            return BackendStub.loginExpired();
        }
        long target = Long.parseLong(request.param("touid"));
        if (target == user.uid) {
            return answer(-7, "不能对自己操作");
        }
        Set<Long> set = follows ? user.follows : user.blacklist;
        if (add) {
            set.add(target);
        } else {
            set.remove(target);
        }
        return answer(1, "ok");
    }
}
