/*
 * Stand-in for the app's backend server: the calls on accounts and users (login, sync, friends,
 * red packets), answered from StubState.
 */
package backend;

import com.brirovio.yuyu.net.ConstantUrls;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static backend.BackendStub.answer;

class UserRoutes {

    static void register(final BackendStub stub) {
        final StubState state = stub.state;
        stub.routes.put(ConstantUrls.LOGIN, request -> {
            for (StubState.User user : state.users) {
                if (request.param("account").equals(user.account) && request.param("pwd").equals(user.pwd)) {
                    return session(stub, user);
                }
            }
            return answer(-1, "账号或密码错误");
        });
        stub.routes.put(ConstantUrls.THIRD_LOGIN, request -> {
            for (StubState.User user : state.users) {
                if (request.param("openid").equals(user.openid) && request.intParam("opentype") == user.opentype) {
                    return session(stub, user);
                }
            }
            return answer(-2, "该账号尚未注册");
        });
        stub.routes.put(ConstantUrls.SYNC_USER, request -> {
            StubState.User user = request.caller();
            if (user == null) {
                return BackendStub.loginExpired();
            }
            Map<String, Object> answer = answer(1, "ok");
            Map<String, Object> record = publicRecord(user);
            record.put("diamond", user.diamond);
            record.put("gold", user.gold);
            record.put("addr", user.addr);
            record.put("citycode", user.citycode);
            answer.put("user", record);
            answer.put("accountid", user.accountid);
            answer.put("sessionkey", user.sessionkey);
            return answer;
        });
        stub.routes.put(ConstantUrls.SYNC_OTHER_USER, request -> {
            StubState.User user = state.user(Long.parseLong(request.param("touid")));
            if (user == null) {
                return answer(-4, "用户不存在");
            }
            Map<String, Object> answer = answer(1, "ok");
            answer.put("user", publicRecord(user));
            return answer;
        });
        stub.routes.put(ConstantUrls.AUTO_ADD_FRIEND, request -> {
            StubState.User user = request.caller();
            if (user == null) {
                return BackendStub.loginExpired();
            }
            for (StubState.User inviter : state.users) {
                if (inviter.invites.contains(request.param("phone"))) {
                    inviter.friends.add(user.uid);
                    user.friends.add(inviter.uid);
                }
            }
            return answer(1, "ok");
        });
        stub.routes.put(ConstantUrls.SEND_HONGBAO, request -> {
            StubState.User user = request.caller();
            int coin = request.intParam("coin");
            if (user == null) {
                return BackendStub.loginExpired();
            }
            if (coin <= 0 || coin > user.gold) {
                return answer(-3, "金币不足");
            }
            user.gold -= coin;
            Map<String, Object> answer = answer(1, "ok");
            answer.put("cv", changed("coin", user.gold));
            answer.put("bonusid", UUID.randomUUID().toString());
            return answer;
        });
    }

    /**
     * A login's answer: a new token for the user and the IM server's address.
     */
    private static Map<String, Object> session(BackendStub stub, StubState.User user) {
        String token = UUID.randomUUID().toString();
        stub.state.tokens.put(token, user.uid);
        Map<String, Object> answer = answer(1, "ok");
        answer.put("uid", String.valueOf(user.uid));
        answer.put("token", token);
        answer.put("imIp", "127.0.0.1");
        answer.put("imPort", stub.im.port());
        return answer;
    }

    static Map<String, Object> publicRecord(StubState.User user) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("uid", user.uid);
        record.put("nickname", user.nickname);
        record.put("face", user.face);
        record.put("sex", user.sex);
        record.put("age", user.age);
        record.put("level", user.level);
        record.put("lev", user.lev);
        return record;
    }

    /**
     * The balance a payment changed, as the answers give it: {"changed": {name: value}}.
     */
    static Map<String, Object> changed(String name, int value) {
        Map<String, Object> changed = new LinkedHashMap<>();
        changed.put(name, value);
        Map<String, Object> cv = new LinkedHashMap<>();
        cv.put("changed", changed);
        return cv;
    }
}
