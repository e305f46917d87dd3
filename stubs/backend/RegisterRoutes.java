/*
 * Stand-in for the app's backend server: registration by phone or by a sign-in platform, the
 * invitations of a phone, and the version check, answered from StubState; it also puts the APKs
 * of StubState.apks among the server's files.
 */
package backend;

import com.brirovio.yuyu.net.ConstantUrls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendStub.answer;

class RegisterRoutes {

    static void register(final BackendStub stub) {
        final StubState state = stub.state;
        for (Map.Entry<String, Integer> apk : state.apks.entrySet()) {
            state.files.put(apk.getKey(), apk(apk.getValue()));
        }
        stub.routes.put(ConstantUrls.REGISTER, request -> {
            String account = request.param("account");
            if (account == null || account.isEmpty() || request.param("pwd") == null) {
                return answer(-7, "手机号或密码为空");
            }
            for (StubState.User user : state.users) {
                if (account.equals(user.account)) {
                    return answer(-8, "该手机号已注册");
                }
            }
            StubState.User user = newUser(stub, request);
            user.account = account;
            user.pwd = request.param("pwd");
            return answer(1, "ok");
        });
        stub.routes.put(ConstantUrls.REGISTER_THIRD, request -> {
            for (StubState.User user : state.users) {
                if (request.param("openid").equals(user.openid) && request.intParam("opentype") == user.opentype) {
                    return answer(-8, "该账号已注册");
                }
            }
            StubState.User user = newUser(stub, request);
            user.openid = request.param("openid");
            user.opentype = request.intParam("opentype");
            return answer(1, "ok");
        });
        stub.routes.put(ConstantUrls.CHECK_INVITE, request -> {
            List<Long> inviters = new ArrayList<>();
            for (StubState.User user : state.users) {
                if (user.invites.contains(request.param("phone"))) {
                    inviters.add(user.uid);
                }
            }
            Map<String, Object> answer = answer(1, "ok");
            answer.put("inviters", inviters);
            return answer;
        });
        stub.routes.put(ConstantUrls.CHECK_VERSION, request -> {
            StubState.AppVersion newest = state.newestVersion;
            if (request.intParam("version") >= newest.code) {
                return answer(-21, "已经是最新版本");
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("title", newest.title);
            result.put("text", newest.text);
            result.put("downurl", stub.fileUrl(newest.apk));
            result.put("enforce", newest.enforce);
            Map<String, Object> answer = answer(1, "ok");
            answer.put("result", result);
            return answer;
        });
    }

    /**
     * A user with the next uid and account id, the IM session key, the nickname and sex asked, and
     * the uploaded avatar, when there is one, as its face.
     */
    private static StubState.User newUser(BackendStub stub, BackendStub.Request request) {
        StubState.User user = new StubState.User();
        for (StubState.User other : stub.state.users) {
            user.uid = Math.max(user.uid, other.uid + 1);
            user.accountid = Math.max(user.accountid, other.accountid + 1);
        }
        user.sessionkey = "k-" + user.uid;
        user.nickname = request.param("nickname");
        user.sex = request.intParam("sex");
        for (byte[] avatar : request.files.values()) {
            user.face = "/" + stub.storeFile(avatar, ".jpg");
        }
        stub.state.users.add(user);
        return user;
    }

    /**
     * The content of an APK of the size, in a pattern the download can be checked against.
     */
    private static byte[] apk(int size) {
        byte[] content = new byte[size];
        for (int i = 0; i < size; i++) {
            content[i] = (byte) (i * 31);
        }
        return content;
    }
}
