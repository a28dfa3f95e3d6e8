// API stand-in: the real servers of the app can't be had, so this small local server answers every
// path that network/*Api.java names, computing each answer from the files in stubs/server/data and
// the request's parameters. Licence, trial and billing stay in force: those paths always refuse.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiStubServer implements HttpHandler {

    // Refusal statuses, fixed here (not in the data) so that no data file can let a code in.
    // authcheck.php: LoginActivity goes on only for type "003".
    private static final String AUTHCHECK_REFUSED = "001";
    // authlogin: 1 logs in, 105/109 ask sync_code.php for a new code; anything else is "code error".
    private static final int AUTHLOGIN_REFUSED = 0;
    // freeauto: 190 would grant a trial code; 188 shows the message (carried in "code"),
    // 193 answers the "...msg" key with the renew message.
    private static final int FREEAUTO_REFUSED = 188;
    private static final int FREEAUTO_RENEW_MSG = 193;
    // apk_pay/sync_code.php: 1 would hand out a new code.
    private static final int SYNC_CODE_REFUSED = 0;
    // payment endpoint: never paid.
    private static final int PAYMENT_UNPAID = 0;

    private final File dataDir;

    private ApiStubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        HttpServer server = start(port, dataDir);
        System.out.println("API stand-in on http://127.0.0.1:" + server.getAddress().getPort()
                + " with data from " + dataDir.getAbsolutePath());
    }

    /**
     * Starts the server on 127.0.0.1:port (0 = a free port) and returns it; stop it with stop(0).
     */
    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new ApiStubServer(dataDir));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = parseParams(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) {
                p.putAll(parseParams(new String(body, StandardCharsets.UTF_8)));
            }
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            route(ex, path, p, base);
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("error", String.valueOf(e));
            send(ex, 500, "application/json; charset=utf-8", toJson(err).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> p, String base) throws IOException {
        switch (path) {
            // ---- LiveApi
            case "getLiveCategory":
                // Only the code parameter is checked; any other parameter is ignored and the live
                // categories are always those with parent id 200.
                json(ex, base, obj("category", knownCode(p.get("code")) ? catsByParent(200L) : new ArrayList<>()));
                return;
            case "getLiveChanel": {
                List<Object> out = new ArrayList<>();
                Long category = toLong(p.get("category"));
                if (knownCode(p.get("code")) && category != null) {
                    for (Map<String, Object> c : readList("live.json")) {
                        if (category.equals(toLong(c.get("catId")))) out.add(c);
                    }
                }
                json(ex, base, obj("channels", out));
                return;
            }
            case "getAllLiveChanel":
                json(ex, base, obj("channels", knownCode(p.get("code")) ? readList("live.json") : new ArrayList<>()));
                return;
            // Every parameter of authlogin is ignored: each call gets status 0, expTimestamp "0",
            // an empty codeType and a null renewInfo, so no code can log in here.
            case "authlogin": {
                Map<String, Object> codeInfo = new LinkedHashMap<>();
                codeInfo.put("status", AUTHLOGIN_REFUSED);
                codeInfo.put("expTimestamp", "0");
                codeInfo.put("codeType", "");
                Map<String, Object> auth = new LinkedHashMap<>();
                auth.put("codeInfo", codeInfo);
                auth.put("renewInfo", null);
                json(ex, base, auth);
                return;
            }
            case "pack.php": {
                Long packId = toLong(p.get("pack_id"));
                long parent = packId == null ? -1L : packId;
                List<Object> out = new ArrayList<>();
                if (knownCode(p.get("login"))) {
                    for (Map<String, Object> pack : readList("packages.json")) {
                        if (toLong(pack.get("parentId")) == parent) out.add(pack);
                    }
                }
                json(ex, base, obj("bouquets", out));
                return;
            }
            case "channels.php": {
                Long packId = toLong(p.get("pack_id"));
                List<Object> out = new ArrayList<>();
                if (knownCode(p.get("login")) && packId != null) {
                    long now = System.currentTimeMillis() / 1000;
                    for (Map<String, Object> c : readList("pack_channels.json")) {
                        if (!packId.equals(toLong(c.get("packId")))) continue;
                        List<long[]> slots = new ArrayList<>();
                        // Current and next come from the repeating epg.json list over the next six
                        // hours, not from a live guide; a channel whose name has no epg.json entry
                        // gets neither field.
                        List<Map<String, Object>> progs = schedule((String) c.get("name"), now, now + 6 * 3600, slots);
                        if (progs.size() > 0) {
                            c.put("current", progs.get(0).get("title"));
                            c.put("start_current", String.valueOf(slots.get(0)[0]));
                            c.put("end_current", String.valueOf(slots.get(0)[1]));
                        }
                        if (progs.size() > 1) {
                            c.put("next", progs.get(1).get("title"));
                            c.put("start_next", String.valueOf(slots.get(1)[0]));
                            c.put("end_next", String.valueOf(slots.get(1)[1]));
                        }
                        out.add(c);
                    }
                }
                json(ex, base, obj("channels", out));
                return;
            }
            case "freeauto": {
                // Never a trial code: the "...msg" key gets the renew message, any other key the refusal.
                String key = p.get("key") == null ? "" : p.get("key");
                Map<String, Object> refusals = readObject("refusals.json");
                Map<String, Object> free = new LinkedHashMap<>();
                if (key.endsWith("msg")) {
                    free.put("status", FREEAUTO_RENEW_MSG);
                    free.put("code", "");
                    free.put("msg", refusals.get("renew"));
                } else {
                    free.put("status", FREEAUTO_REFUSED);
                    free.put("code", refusals.get("freeauto"));
                    free.put("msg", null);
                }
                json(ex, base, free);
                return;
            }
            // ---- IpApi (the licence server)
            case "authcheck.php": {
                // All request parameters are ignored, so every licence check gets "001" whatever
                // device or code is sent.
                json(ex, base, obj("type", AUTHCHECK_REFUSED));
                return;
            }
            // ---- VodApi
            case "getVodCategory": {
                // type = the parent id of the categories asked for (202 films, 201 series).
                Long type = toLong(p.get("type"));
                json(ex, base, obj("category", knownCode(p.get("code")) && type != null
                        ? catsByParent(type) : new ArrayList<>()));
                return;
            }
            case "getAllVodChanel":
                json(ex, base, obj("channels", knownCode(p.get("code")) ? readList("vod.json") : new ArrayList<>()));
                return;
            // ---- SeriesApi
            case "getcode": {
                String pass = "";
                for (Map<String, Object> c : readList("codes.json")) {
                    if (c.get("code").equals(p.get("code"))) pass = (String) c.get("codepass");
                }
                json(ex, base, obj("codepass", pass));
                return;
            }
            case "player_api.php":
                playerApi(ex, p, base);
                return;
            // ---- EpgApi
            case "xmltv.php":
                if (!validLogin(p.get("username"), p.get("password"))) {
                    json(ex, base, 401, obj("error", "wrong username or password"));
                    return;
                }
                send(ex, 200, "text/xml; charset=utf-8", xmltv().getBytes(StandardCharsets.UTF_8));
                return;
            // ---- VersionApi
            case "sub/h2n_version.json": {
                Map<String, Object> v = readObject("version.json");
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("versionCode", v.get("versionCode"));
                out.put("versionName", v.get("versionName"));
                out.put("notes", v.get("notes"));
                out.put("url", "{base}/sub/" + v.get("file"));
                json(ex, base, out);
                return;
            }
            // ---- RenewApi
            case "product_template/response_apk.php": {
                Long catId = toLong(p.get("cat_id"));
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> prod : readList("products.json")) {
                    if (catId != null && catId.equals(toLong(prod.get("cat_id")))) out.add(prod);
                }
                json(ex, base, obj("products", out));
                return;
            }
            // No parameter of sync_code.php is read; it never hands out a new code.
            case "apk_pay/sync_code.php": {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("status", SYNC_CODE_REFUSED);
                out.put("new_code", "");
                json(ex, base, out);
                return;
            }
            case "apk_pay/payment_response_apk-2.php": {
                Map<String, Object> out = new LinkedHashMap<>();
                // Only order_no is read, and it is echoed back; every order stays unpaid.
                out.put("status", PAYMENT_UNPAID);
                out.put("order_no", p.get("order_no"));
                out.put("msg", readObject("refusals.json").get("payment"));
                json(ex, base, out);
                return;
            }
            case "apk_pay/api_key.php": {
                String key = "";
                for (Map<String, Object> k : readList("api_keys.json")) {
                    if (k.get("token").equals(p.get("token"))) key = (String) k.get("key");
                }
                json(ex, base, obj("key", key));
                return;
            }
            // ---- HttpHelper.fetchSellerAd (POST tvcode, require=seller_ad)
            case "seller_ad.php": {
                Map<String, Object> ad = null;
                if ("seller_ad".equals(p.get("require"))) {
                    for (Map<String, Object> a : readList("seller_ads.json")) {
                        if (a.get("tvcode").equals(p.get("tvcode"))) ad = a;
                    }
                }
                json(ex, base, obj("seller_ad", ad));
                return;
            }
            default:
                break;
        }
        Map<String, Object> version = readObject("version.json");
        if (path.equals("sub/" + version.get("file"))) {
            // The update file named by the version file: generated bytes of the given size.
            int size = ((Number) version.get("size")).intValue();
            byte[] text = ("API stand-in update file, version " + version.get("versionName") + "\n")
                    .getBytes(StandardCharsets.UTF_8);
            byte[] out = new byte[size];
            for (int i = 0; i < size; i++) out[i] = text[i % text.length];
            send(ex, 200, "application/octet-stream", out);
        } else if (path.startsWith("logo/") && path.endsWith(".png")) {
            // Logos, covers and QR images: a small PNG drawn from the name.
            send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
        } else if (path.startsWith("stream/")) {
            // Stream URLs of the data: no media here (the players are stand-ins too), just a named body.
            send(ex, 200, "application/octet-stream",
                    ("API stand-in stream " + path + "\n").getBytes(StandardCharsets.UTF_8));
        } else {
            json(ex, base, 404, obj("error", "no such path: " + path));
        }
    }

    private void playerApi(HttpExchange ex, Map<String, String> p, String base) throws IOException {
        if (!validLogin(p.get("username"), p.get("password"))) {
            json(ex, base, 401, obj("error", "wrong username or password"));
            return;
        }
        String action = p.get("action");
        if ("get_series_info".equals(action)) {
            Long seriesId = toLong(p.get("series_id"));
            for (Map<String, Object> s : readList("series_info.json")) {
                if (seriesId != null && seriesId.equals(toLong(s.get("series_id")))) {
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("info", s.get("info"));
                    json(ex, base, out);
                    return;
                }
            }
            json(ex, base, 404, obj("error", "no series " + seriesId));
        } else if ("get_vod_info".equals(action)) {
            Long vodId = toLong(p.get("vod_id"));
            for (Map<String, Object> f : readList("film_info.json")) {
                if (vodId != null && vodId.equals(toLong(f.get("vod_id")))) {
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("info", f.get("info"));
                    json(ex, base, out);
                    return;
                }
            }
            json(ex, base, 404, obj("error", "no film " + vodId));
        } else {
            json(ex, base, 400, obj("error", "unknown action " + action));
        }
    }

    // ---- data helpers

    private boolean knownCode(String code) throws IOException {
        for (Map<String, Object> c : readList("codes.json")) {
            if (c.get("code").equals(code)) return true;
        }
        return false;
    }

    // username = the activation code, password = its codepass (getcode).
    private boolean validLogin(String username, String password) throws IOException {
        for (Map<String, Object> c : readList("codes.json")) {
            if (c.get("code").equals(username) && c.get("codepass").equals(password)) return true;
        }
        return false;
    }

    private List<Object> catsByParent(long parentId) throws IOException {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : readList("categories.json")) {
            if (toLong(c.get("parentId")) == parentId) out.add(c);
        }
        return out;
    }

    /**
     * The programmes of one channel (epg.json) that end after from and start before to. The list
     * repeats from 00:00 UTC of from's day; slots gets {start, stop} in epoch seconds for each one.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> schedule(String channel, long from, long to, List<long[]> slots)
            throws IOException {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : readList("epg.json")) {
            if (!e.get("channel").equals(channel)) continue;
            List<Object> progs = (List<Object>) e.get("programmes");
            if (progs.isEmpty()) break;
            long t = from - from % 86400;
            for (int i = 0; t < to; i = (i + 1) % progs.size()) {
                Map<String, Object> prog = (Map<String, Object>) progs.get(i);
                long stop = t + Math.max(1, ((Number) prog.get("minutes")).longValue()) * 60;
                if (stop > from) {
                    out.add(prog);
                    slots.add(new long[]{t, stop});
                }
                t = stop;
            }
            break;
        }
        return out;
    }

    /**
     * XMLTV of every channel in epg.json, one hour back to a day ahead. The channel id and
     * display-name are the live channel title, as ChannelRepository.getEpgProgrammes looks them up.
     */
    private String xmltv() throws IOException {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis() / 1000;
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<!-- API stand-in guide: the real servers can't be had. -->\n");
        sb.append("<tv>\n");
        List<Map<String, Object>> channels = readList("epg.json");
        for (Map<String, Object> e : channels) {
            String id = xml((String) e.get("channel"));
            sb.append("  <channel id=\"").append(id).append("\">\n");
            sb.append("    <display-name>").append(id).append("</display-name>\n");
            sb.append("  </channel>\n");
        }
        for (Map<String, Object> e : channels) {
            String id = (String) e.get("channel");
            List<long[]> slots = new ArrayList<>();
            List<Map<String, Object>> progs = schedule(id, now - 3600, now + 24 * 3600, slots);
            for (int i = 0; i < progs.size(); i++) {
                sb.append("  <programme start=\"").append(fmt.format(new Date(slots.get(i)[0] * 1000)))
                        .append(" +0000\" stop=\"").append(fmt.format(new Date(slots.get(i)[1] * 1000)))
                        .append(" +0000\" channel=\"").append(xml(id)).append("\">\n");
                sb.append("    <title>").append(xml((String) progs.get(i).get("title"))).append("</title>\n");
                sb.append("    <desc>").append(xml((String) progs.get(i).get("desc"))).append("</desc>\n");
                sb.append("  </programme>\n");
            }
        }
        sb.append("</tv>\n");
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> readList(String name) throws IOException {
        return (List<Map<String, Object>>) readData(name);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> readObject(String name) throws IOException {
        return (Map<String, Object>) readData(name);
    }

    // Read afresh on every request, so each answer is computed from the files as they are.
    private Object readData(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return new JsonReader(text).readValue();
    }

    private static Long toLong(Object o) {
        if (o == null) return null;
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return Long.parseLong(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, Object> obj(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    // ---- HTTP helpers

    private static Map<String, String> parseParams(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, String base, Object value) throws IOException {
        json(ex, base, 200, value);
    }

    // "{base}" in the data becomes this server's address as the client reached it.
    private static void json(HttpExchange ex, String base, int status, Object value) throws IOException {
        String text = toJson(value).replace("{base}", base);
        send(ex, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- a PNG drawn from a name: two colours from the name's hash in an 8-pixel checker pattern

    private static byte[] png(String name) throws IOException {
        int size = 64;
        int h = name.hashCode();
        int[] fg = {(h >> 16) & 0xff, (h >> 8) & 0xff, h & 0xff};
        int[] bg = {255 - fg[0], 255 - fg[1], 255 - fg[2]};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                int[] c = ((x / 8 + y / 8) & 1) == 0 ? fg : bg;
                raw.write(c[0]);
                raw.write(c[1]);
                raw.write(c[2]);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(idat);
        z.write(raw.toByteArray());
        z.close();
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(size);
        d.writeInt(size);
        d.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---- JSON: a writer for Map/List/String/Number/Boolean/null and a reader for the data files
    // (standard JSON; lines starting with // are comments)

    private static String toJson(Object v) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, v);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof String) {
            sb.append('"');
            String s = (String) v;
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c == '\n') sb.append("\\n");
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<?>) v) {
                if (!first) sb.append(',');
                first = false;
                writeJson(sb, o);
            }
            sb.append(']');
        } else {
            sb.append(v);
        }
    }

    private static class JsonReader {
        private final String s;
        private int i;

        JsonReader(String s) {
            this.s = s;
        }

        Object readValue() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    skip();
                    String key = readString();
                    skip();
                    expect(':');
                    m.put(key, readValue());
                    skip();
                    if (s.charAt(i++) == '}') return m;
                }
            } else if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(readValue());
                    skip();
                    if (s.charAt(i++) == ']') return l;
                }
            } else if (c == '"') {
                return readString();
            } else if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            } else if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            } else if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(start, i);
            if (num.contains(".") || num.contains("e") || num.contains("E")) return Double.parseDouble(num);
            return Long.parseLong(num);
        }

        private String readString() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
        }

        private void expect(char c) {
            if (s.charAt(i) != c) throw new IllegalStateException("expected " + c + " at " + i);
            i++;
        }

        private void skip() {
            while (i < s.length()) {
                char c = s.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '/' && s.startsWith("//", i)) {
                    while (i < s.length() && s.charAt(i) != '\n') i++;
                } else {
                    return;
                }
            }
        }
    }
}
