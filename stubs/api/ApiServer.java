/*
 * Serves the app's basketball HTTP API on the loopback address and builds each JSON reply from the
 * bundled data.json, where a match's day is an offset added to today's date. handle reads the
 * query, looks up the requested match and passes the path after the API prefix to reply. reply
 * answers requests for leagues, schedules, odds, rankings, players, versions and single matches.
 * An unknown API name, or the play path with no matching match, gets a 404 JSON body, and the play
 * path with a known match gets a small HTML score page. Most replies use the code/msg shape that
 * answer and ok build.
 */
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands for the app's HTTP API server (Constant.HOST + /basketball/index.php/api/...): a small
 * working replacement that computes every reply from the data it ships, /api/data.json (match
 * days are offsets from today). Start: java -cp target/classes:GSON_JAR api.ApiServer PORT, then
 * run the app with -Dbasketball.host=http://127.0.0.1:PORT.
 */
public class ApiServer {
    static final String API = "/basketball/index.php/api/";
    static final String PLAY = "/basketball/play";
    static final String NBA = "132";
    static final JsonObject DATA = JsonParser.parseReader(new InputStreamReader(
            ApiServer.class.getResourceAsStream("/api/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/basketball/", ApiServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                q.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        String path = ex.getRequestURI().getPath();
        JsonObject m = find("matches", "matchid", q.get("matchid"));
        String type = "application/json; charset=utf-8", body = null;
        if (path.startsWith(API)) {
            JsonObject reply = reply(path.substring(API.length()), q, base, m);
            body = reply == null ? null : reply.toString();
        } else if (path.equals(PLAY) && m != null) {
            // the live stream page of a match
            type = "text/html; charset=utf-8";
            body = "<html><body><h3>" + name(m, "hometeamid") + " " + s(m, "homescore") + " - "
                    + s(m, "awayscore") + " " + name(m, "awayteamid") + "</h3></body></html>";
        }
        byte[] b = (body != null ? body : answer(404, "not found").toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(body != null ? 200 : 404, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    static JsonObject reply(String api, Map<String, String> q, String base, JsonObject m) {
        LocalDate today = LocalDate.now();
        JsonArray list = new JsonArray();
        switch (api) {
        case "getLeagueInfoInMatch":
            for (JsonObject l : all("leagues")) {
                if (!matches(s(l, "leagueid"), today, today).isEmpty()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("leagueid", s(l, "leagueid"));
                    o.addProperty("leaguename", s(l, "leaguename"));
                    list.add(o);
                }
            }
            return ok(list);
        case "getLeagueInfo":
            return ok(DATA.getAsJsonArray("leagues"));
        case "getOddsLeague":
            for (JsonObject l : all("leagues")) {
                for (JsonObject match : matches(s(l, "leagueid"), today, null)) {
                    if (match.has("odds")) {
                        list.add(l);
                        break;
                    }
                }
            }
            return ok(list);
        case "getMatchData":
        case "getMatchByDate":
        case "getOddsData": {
            String lid = q.get(api.equals("getOddsData") ? "lid" : "leagueid");
            if (find("leagues", "leagueid", lid) == null) {
                return answer(404, "unknown league " + lid);
            }
            LocalDate from = today, to = null;
            if (api.equals("getMatchByDate")) {
                try {
                    String date = q.get("date");
                    from = to = date == null || date.isEmpty() ? today : LocalDate.parse(date);
                } catch (DateTimeParseException e) {
                    return answer(400, "bad date " + q.get("date"));
                }
            }
            List<JsonObject> found = matches(lid, from, to);
            if (api.equals("getOddsData")) {
                for (JsonObject match : found) {
                    if (match.has("odds")) {
                        JsonObject o = new JsonObject();
                        o.addProperty("matchdate", date(match) + " " + s(match, "starttime"));
                        o.addProperty("hometeamname", name(match, "hometeamid"));
                        o.addProperty("awayteamname", name(match, "awayteamid"));
                        o.add("bet", bets(match));
                        list.add(o);
                    }
                }
                return ok(list);
            }
            // LeagueData: {date, match:[...]} per day
            JsonObject day = null;
            for (JsonObject match : found) {
                if (day == null || !s(day, "date").equals(date(match).toString())) {
                    day = new JsonObject();
                    day.addProperty("date", date(match).toString());
                    day.add("match", new JsonArray());
                    list.add(day);
                }
                JsonObject o = new JsonObject();
                for (String k : new String[] { "matchid", "leagueid", "status", "starttime", "hometeamid",
                        "awayteamid", "homescore", "awayscore" }) {
                    o.addProperty(k, s(match, k));
                }
                o.addProperty("hometeamname", name(match, "hometeamid"));
                o.addProperty("awayteamname", name(match, "awayteamid"));
                day.getAsJsonArray("match").add(o);
            }
            return ok(list);
        }
        case "getNBARank": {
            JsonObject rank = new JsonObject();
            for (String side : new String[] { "east", "west" }) {
                List<JsonObject> teams = new ArrayList<>();
                for (JsonObject t : all("teams")) {
                    if (NBA.equals(s(t, "leagueid")) && side.equals(s(t, "direction"))) {
                        teams.add(t);
                    }
                }
                teams.sort(Comparator.comparingDouble(ApiServer::percent).reversed());
                JsonArray ranks = new JsonArray();
                for (JsonObject t : teams) {
                    JsonObject r = t.deepCopy();
                    r.remove("players");
                    r.addProperty("ranknum", String.valueOf(ranks.size() + 1));
                    ranks.add(r);
                }
                rank.add(side, ranks);
            }
            return ok(rank);
        }
        case "getTeamPlayers": {
            JsonObject team = find("teams", "teamid", q.get("teamid"));
            if (team == null) {
                return answer(404, "unknown team " + q.get("teamid"));
            }
            return ok(team.has("players") ? team.get("players") : list);
        }
        case "updateSoft": {
            JsonObject v = DATA.getAsJsonObject("version");
            if (!newer(s(v, "version"), q.getOrDefault("version", ""))) {
                return answer(201, "已是最新版本");
            }
            JsonObject o = answer(200, s(v, "msg"));
            o.addProperty("version", s(v, "version"));
            o.addProperty("url", base + "/basketball/download/" + s(v, "apk"));
            return o;
        }
        case "getMatchScore":
        case "getMatchMaxData":
        case "getMatchOddsData":
        case "getWordLive":
        case "getMatchPlayUrl":
            break;
        default:
            return null;
        }
        if (m == null) {
            return answer(404, "unknown match " + q.get("matchid"));
        }
        switch (api) {
        case "getMatchScore": {
            if (!m.has("scores")) {
                return answer(201, "暂无比分");
            }
            JsonObject o = new JsonObject();
            String[] keys = { "firstscore", "secondscore", "thirdscore", "forthscore" };
            for (int i = 0; i < keys.length; i++) {
                o.add(keys[i], m.getAsJsonArray("scores").get(i));
            }
            return ok(o);
        }
        case "getMatchMaxData": {
            if (!m.has("best")) {
                return answer(201, "暂无数据");
            }
            JsonObject o = m.getAsJsonObject("best").deepCopy();
            o.addProperty("matchid", s(m, "matchid"));
            o.addProperty("hometeamname", name(m, "hometeamid"));
            o.addProperty("awayteamname", name(m, "awayteamid"));
            return ok(o);
        }
        case "getMatchOddsData":
            return m.has("odds") ? ok(bets(m)) : answer(201, "暂无赔率");
        case "getWordLive": {
            if (!m.has("text")) {
                return answer(201, "暂无文字直播");
            }
            for (JsonElement events : m.getAsJsonArray("text")) {
                JsonObject period = new JsonObject();
                period.add("events", events);
                list.add(period);
            }
            JsonObject o = answer(200, "ok");
            o.add("periods", list);
            return o;
        }
        default: {
            JsonObject o = answer(200, "ok");
            o.addProperty("url", base + PLAY + "?matchid=" + s(m, "matchid"));
            return o;
        }
        }
    }

    /** A league's matches from day from to day to (null: no end), by day and start time. */
    static List<JsonObject> matches(String leagueid, LocalDate from, LocalDate to) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : all("matches")) {
            LocalDate d = date(m);
            if (s(m, "leagueid").equals(leagueid) && !d.isBefore(from) && (to == null || !d.isAfter(to))) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparing(ApiServer::date).thenComparing(m -> s(m, "starttime")));
        return found;
    }

    /** Bet rows: each bookmaker's odds on the match. */
    static JsonArray bets(JsonObject m) {
        JsonArray bets = new JsonArray();
        JsonObject league = find("leagues", "leagueid", s(m, "leagueid"));
        for (JsonElement e : m.getAsJsonArray("odds")) {
            JsonObject bet = find("bookmakers", "bid", s(e.getAsJsonObject(), "bid")).deepCopy();
            bet.addProperty("id", s(m, "matchid") + "-" + s(bet, "bid"));
            bet.addProperty("HO", s(e.getAsJsonObject(), "HO"));
            bet.addProperty("AO", s(e.getAsJsonObject(), "AO"));
            for (String k : new String[] { "matchid", "leagueid", "hometeamid", "awayteamid" }) {
                bet.addProperty(k, s(m, k));
            }
            bet.addProperty("hometeamname", name(m, "hometeamid"));
            bet.addProperty("awayteamname", name(m, "awayteamid"));
            bet.addProperty("leaguename", s(league, "leaguename"));
            bet.addProperty("matchdate", date(m) + " " + s(m, "starttime"));
            bets.add(bet);
        }
        return bets;
    }

    static boolean newer(String latest, String current) {
        String[] a = latest.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int d = part(a, i) - part(b, i);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    static int part(String[] parts, int i) {
        try {
            return Integer.parseInt(parts[i]);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double percent(JsonObject t) {
        int win = t.get("win").getAsInt(), games = win + t.get("loss").getAsInt();
        return games == 0 ? 0 : (double) win / games;
    }

    static LocalDate date(JsonObject m) {
        return LocalDate.now().plusDays(m.get("day").getAsLong());
    }

    static String name(JsonObject m, String teamKey) {
        return s(find("teams", "teamid", s(m, teamKey)), "teamname_zh");
    }

    static List<JsonObject> all(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : DATA.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject find(String key, String idKey, String id) {
        for (JsonObject o : all(key)) {
            if (s(o, idKey).equals(id)) {
                return o;
            }
        }
        return null;
    }

    static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    static JsonObject ok(JsonElement list) {
        JsonObject o = answer(200, "ok");
        o.add("list", list);
        return o;
    }

    static JsonObject answer(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
