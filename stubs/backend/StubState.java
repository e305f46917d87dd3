/*
 * Stand-in for the app's backend server, which can't be had here: the server's state, in memory,
 * seeded from seed.json beside this file. BackendStub answers the app's calls from it, and tests
 * read it to see what the app's calls did.
 */
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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

    static StubState seeded() {
        try (Reader in = new InputStreamReader(StubState.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8)) {
            StubState state = new Gson().fromJson(in, StubState.class);
            Set<String> pushes = ConcurrentHashMap.newKeySet();
            pushes.addAll(state.pushes);
            state.pushes = pushes;
            return state;
        } catch (Exception e) {
            throw new IllegalStateException("stubs/backend/seed.json", e);
        }
    }
}
