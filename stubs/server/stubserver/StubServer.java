// Stand-in for the app's web service and the news feed host, which cannot be reached here: a small
// HTTP server on 127.0.0.1 for tests and the launcher, working from matches.json and feed.xml beside
// it. Point http.proxyHost and http.proxyPort at it and every http:// request of the app reaches it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    private static final String SERVICE = "/Service/";
    private final HttpServer server;
    private final JSONArray matches;
    /** Fan teams by TeamID, from 1 in order of first appearance in the matches. */
    private final Map<Integer, JSONObject> fanTeams = new LinkedHashMap<>();
    private final JSONArray comments = new JSONArray();

    /** Starts on the given port of 127.0.0.1; 0 takes a free one. */
    public StubServer(int port) throws IOException, JSONException {
        matches = new JSONArray(read("matches.json"));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < matches.length(); i++) {
            for (String side : new String[] {"HomeTeam", "AwayTeam"}) {
                JSONObject team = matches.getJSONObject(i).getJSONObject(side);
                if (!names.contains(team.getString("TeamName"))) {
                    names.add(team.getString("TeamName"));
                    fanTeams.put(names.size(), new JSONObject().put("TeamID", names.size())
                            .put("TeamName", team.getString("TeamName"))
                            .put("TeamNamePrefix", team.getString("TeamNamePrefix"))
                            .put("FlagURL", team.getString("FlagUrl")).put("Fans", 0));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String answer = null;
        String type = "application/json";
        try {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            switch (exchange.getRequestURI().getPath()) {
                case SERVICE + "GetMatchesFixtures":
                    answer = matches.toString();
                    break;
                case SERVICE + "GetAllGroups":
                    answer = groups().toString();
                    break;
                case SERVICE + "GetAllFanTeams":
                    answer = new JSONArray(fanTeams.values()).toString();
                    break;
                case SERVICE + "SupportMyTeam":
                    answer = String.valueOf(support(form.get("TeamID")));
                    break;
                case SERVICE + "GetAllComments":
                    answer = comments.toString();
                    break;
                case SERVICE + "SubmitComment":
                    answer = String.valueOf(submit(form.get("Name"), form.get("DPName"), form.get("Comment")));
                    break;
                case "/feedout/syndicatedContent":
                    answer = read("feed.xml");
                    type = "application/rss+xml";
                    break;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = (answer == null ? "Not found" : answer).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private boolean support(String teamid) throws JSONException {
        JSONObject team;
        try {
            team = fanTeams.get(Integer.valueOf(teamid));
        } catch (NumberFormatException e) {
            return false;
        }
        if (team == null) {
            return false;
        }
        team.put("Fans", team.getInt("Fans") + 1);
        return true;
    }

    private boolean submit(String name, String dpname, String comment) throws JSONException {
        if (name == null || comment == null) {
            return false;
        }
        comments.put(new JSONObject().put("CommentID", comments.length() + 1).put("Name", name)
                .put("DPName", dpname == null ? "" : dpname).put("Comment", comment));
        return true;
    }

    /**
     * The group tables from the played matches: 3 points a win, 1 a draw; groups in name order, each
     * ordered by points, then goal difference, then goals for.
     */
    private JSONArray groups() throws JSONException {
        // group -> team name -> {played, won, drawn, lost, for, against, points}
        Map<String, Map<String, int[]>> tables = new TreeMap<>();
        Map<String, JSONObject> teams = new HashMap<>();
        for (int i = 0; i < matches.length(); i++) {
            JSONObject match = matches.getJSONObject(i);
            Map<String, int[]> table = tables.computeIfAbsent(
                    match.getJSONObject("MatchFixture").getString("Group"), g -> new LinkedHashMap<>());
            JSONObject home = match.getJSONObject("HomeTeam");
            JSONObject away = match.getJSONObject("AwayTeam");
            for (JSONObject team : new JSONObject[] {home, away}) {
                teams.put(team.getString("TeamName"), team);
                table.putIfAbsent(team.getString("TeamName"), new int[7]);
            }
            String score = match.getJSONObject("Score").getString("Score");
            if (!score.isEmpty()) {
                String[] goals = score.split("-");
                record(table.get(home.getString("TeamName")), Integer.parseInt(goals[0].trim()), Integer.parseInt(goals[1].trim()));
                record(table.get(away.getString("TeamName")), Integer.parseInt(goals[1].trim()), Integer.parseInt(goals[0].trim()));
            }
        }
        JSONArray rows = new JSONArray();
        for (Map<String, int[]> table : tables.values()) {
            List<Map.Entry<String, int[]>> order = new ArrayList<>(table.entrySet());
            Collections.sort(order, (a, b) -> {
                int[] x = a.getValue(), y = b.getValue();
                if (x[6] != y[6]) return y[6] - x[6];
                if (x[4] - x[5] != y[4] - y[5]) return (y[4] - y[5]) - (x[4] - x[5]);
                return y[4] - x[4];
            });
            for (Map.Entry<String, int[]> entry : order) {
                JSONObject team = teams.get(entry.getKey());
                int[] s = entry.getValue();
                rows.put(new JSONObject().put("TeamName", entry.getKey())
                        .put("TeamNamePrefix", team.getString("TeamNamePrefix")).put("FlagUrl", team.getString("FlagUrl"))
                        .put("MatchPlayed", s[0]).put("Win", s[1]).put("Draw", s[2]).put("Lost", s[3])
                        .put("GoalFor", s[4]).put("GoalAgainst", s[5]).put("Points", s[6]));
            }
        }
        return rows;
    }

    private static void record(int[] stats, int scored, int conceded) {
        stats[0]++;
        stats[scored > conceded ? 1 : scored == conceded ? 2 : 3]++;
        stats[4] += scored;
        stats[5] += conceded;
        stats[6] += scored > conceded ? 3 : scored == conceded ? 1 : 0;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream(name);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        in.transferTo(data);
        in.close();
        return data.toString("UTF-8");
    }
}
