/*
 * Stand-in for the app's backend server, which can't be had here: the server's state, in memory,
 * seeded from seed.json beside this file. BackendStub answers the app's calls from it, and tests
 * read it to see what the app's calls did.
 */
package backend;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class StubState {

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

    static StubState seeded() {
        try (Reader in = new InputStreamReader(StubState.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8)) {
            StubState state = new Gson().fromJson(in, StubState.class);
            Set<String> pushes = ConcurrentHashMap.newKeySet();
            pushes.addAll(state.pushes);
            state.pushes = pushes;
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
