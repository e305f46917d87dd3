/*
 * Stand-in for the app's backend server, which can't be had here: the server's state, in memory,
 * seeded from seed.json beside this file. BackendStub and ImServer answer the app from it, and
 * tests read it to see what the app's calls did.
 */
package backend;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class StubState {

    /**
     * A user's record: account, profile, wealth, album and relations.
     */
    public static class User {
        public long uid;
        public String account;
        public String pwd;
        public String openid;
        public int opentype;
        public String nickname;
        public String face;
        public int sex;
        public int age;
        public String constellation;
        public int level;
        public int lev;
        public int diamond;
        public int gold;
        public int charm;
        public int rich;
        public String addr;
        public int citycode;
        public boolean realname;
        public long accountid;
        public String sessionkey;
        public List<String> imgs = new ArrayList<>();
        public Set<Long> follows = new LinkedHashSet<>();
        public Set<Long> blacklist = new LinkedHashSet<>();
        public Set<Long> friends = new LinkedHashSet<>();
        /**
         * The gifts this user received: gift id to number.
         */
        public Map<Integer, Integer> received = new LinkedHashMap<>();
        /**
         * The phones this user invited; each becomes a friend when it registers.
         */
        public List<String> invites = new ArrayList<>();
    }

    /**
     * A room; its id is its anchor's uid. category 1 new, 2 hot, 4 night show.
     */
    public static class Room {
        public int roomId;
        public int category;
        public boolean live;
        public String title;
        public String pic;
        public int online;
        public int livingType;
        public String roomKey;
        public int likes;
        public int guard;
        /**
         * The users in the room now, and the room's patrons with the diamonds each gave.
         */
        public Set<Long> members = new LinkedHashSet<>();
        public Map<Long, Integer> patrons = new LinkedHashMap<>();
        /**
         * The anchor's family: its members and the family anchor recommended in the room.
         */
        public List<Long> family = new ArrayList<>();
        public long recommend;
    }

    /**
     * The share texts of lives the server hands out (stype 1 the anchor's, 2 a viewer's).
     */
    public List<Map<String, Object>> liveshare = new ArrayList<>();

    public static class Banner {
        public String img;
        public int opentype;
        public String url;
        public long stime;
        public long etime;
        public String os;
    }

    public List<User> users = new CopyOnWriteArrayList<>();
    public List<Room> rooms = new CopyOnWriteArrayList<>();
    public List<Banner> banners = new ArrayList<>();

    /**
     * A gift of the catalogue: paid in coins (currency 1) or diamonds (2, and 3 for the gifts
     * shown in a popup).
     */
    public static class Gift {
        public int gid;
        public String name;
        public int price;
        public int currency;
        public int level;
        public String resource;
    }

    public List<Gift> gifts = new ArrayList<>();

    /**
     * A room's activity: its entry icon (a file by name) and page, the seconds after which the app
     * is to ask again (-1 never), and while it runs (processcode 1; -2 once it ended) the energy
     * gathered toward its reward, num of total, full once num reaches total.
     */
    public static class RoomActivity {
        public int roomId;
        public int processcode;
        public int countdown;
        public String icon;
        public String url;
        public String title;
        public String actIcon;
        public int total;
        public int num;
    }

    public List<RoomActivity> roomActivities = new ArrayList<>();

    /**
     * A red packet sent in a room: its diamonds go in count shares to those who open it, each
     * share what is left divided by the shares left; opened holds each opener's uid and share.
     */
    public static class RoomHongbao {
        public int hongbaoId;
        public int roomId;
        public int total;
        public int count;
        public Map<Long, Integer> opened = new LinkedHashMap<>();
    }

    public List<RoomHongbao> roomHongbaos = new ArrayList<>();

    public int hotDataVersion;

    /**
     * The newest version of the app: its version code, the title and text of its update, the name
     * of its APK among the files, and enforce 1 when the update may not be put off.
     */
    public AppVersion newestVersion;

    public static class AppVersion {
        public int code;
        public String title;
        public String text;
        public String apk;
        public int enforce;
    }

    /**
     * The APKs the server serves among its files, by name: their size in bytes.
     */
    public Map<String, Integer> apks;

    /**
     * Session tokens given at login, by token: the uid.
     */
    public final Map<String, Long> tokens = new ConcurrentHashMap<>();

    /**
     * Each stream play report, as the fields the app sent.
     */
    public final List<Map<String, String>> playReports = new CopyOnWriteArrayList<>();

    /**
     * The ids of the pushes the server has sent; a report of another id is refused.
     */
    public Set<String> pushes = ConcurrentHashMap.newKeySet();

    /**
     * Each statistics report and each push report, as the fields the app sent.
     */
    public final List<Map<String, String>> statistics = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> pushReports = new CopyOnWriteArrayList<>();

    /**
     * The server's files by name, served under /files/; seeded with a solid PNG for each colour of
     * "images".
     */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    Map<String, String> images;

    /**
     * The replacement icons the server hands out; their images are files by name.
     */
    public IconSet changeIcon;

    public static class IconSet {
        public int state;
        public String md5;
        public List<IconEntry> info;
    }

    public static class IconEntry {
        public int btntype;
        public String defaultres;
        public String selres;
        public List<String> bubble;
    }

    public User user(long uid) {
        for (User user : users) {
            if (user.uid == uid) {
                return user;
            }
        }
        return null;
    }

    public Gift gift(int gid) {
        for (Gift gift : gifts) {
            if (gift.gid == gid) {
                return gift;
            }
        }
        return null;
    }

    public Room room(int roomId) {
        for (Room room : rooms) {
            if (room.roomId == roomId) {
                return room;
            }
        }
        return null;
    }

    static StubState seeded() {
        try (Reader in = new InputStreamReader(StubState.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8)) {
            StubState state = new Gson().fromJson(in, StubState.class);
            Set<String> pushes = ConcurrentHashMap.newKeySet();
            pushes.addAll(state.pushes);
            state.pushes = pushes;
            state.users = new CopyOnWriteArrayList<>(state.users);
            state.rooms = new CopyOnWriteArrayList<>(state.rooms);
            for (Map.Entry<String, String> image : state.images.entrySet()) {
                state.files.put(image.getKey(), solidPng(Integer.parseInt(image.getValue().substring(1), 16)));
            }
            return state;
        } catch (Exception e) {
            throw new IllegalStateException("stubs/backend/seed.json", e);
        }
    }

    static byte[] solidPng(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
