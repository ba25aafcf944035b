/*
 * Backend replacement (the app's real server is not here): a small in-memory HTTP server that answers
 * every path the app calls (JOBS §9) in the envelope BaseResponse reads,
 * {"head":{"code":0,"msg":""},"data":…,"totalPages":n,"totalCount":n}; 9002 = log in again.
 * Data is seeded from seed.json and never written back; "{base}" in stored text becomes this server's
 * base URL in answers. Uploads are kept in a temp dir and served at <base>files/<name>.
 * Orders made in the app stay unpaid until a test calls markPaid(orderNo); the seed's are the back office's.
 */
package com.velbenor.stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.*;
import javax.imageio.ImageIO;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.*;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer implements HttpHandler {
    // Answer keys per bean (JOBS §10): answers carry exactly these.
    static final String USER = "id,name,imgUrl,cellphoneNumber,points,userType,userRole,registerStatus,openId,expire,abilityModel",
            ALBUM = "id,artistId,artistName,artistIntroduction,albumIntroduction,imgUrl,name,shortIntroduction,longIntroduction,playNum,programNum,subscribers,subscribeStatus,focusStatus,shareUrl,label",
            PROGRAM = "id,pieceId,albumId,name,author,actor,imgFileUrl,fileUrl,lyrics,createTime,indexNumber,playNum,playNumber,level,isCollect,flatterProgramFileId,flatterLyricsFileId,teaseProgramFileId,teaseLyricsFileId",
            UPROGRAM = "id,name,createTime,fileUrl,likes,likeStatus,score,subjectImgUrl,userPhotoUrl",
            CLASS = "id,courseId,courseType,imgUrl,isMember,name,price,summary",
            CLASS_DETAIL = "id,name,price,costPrice,isMember,courseType,chargeType,buyStatus,registrationStatus,imgUrl,url,summary,courseItemList,courseChaptersList",
            TICKET = "id,name,imgUrl,address,startShowtime,endShowtime,showIntroduce,theatreIntroduce,notice,kindReminder,locationX,locationY,surplusCount,ticketPriceList",
            TICKET_ORDER = "id,count,createTime,imgUrl,orderNo,payStatus,price,status,ticketName";
    static final String[] ABILITY = {"talk", "study", "amuse", "sing", "play"}, ABILITY_CN = {"说", "学", "逗", "唱", "演"};
    static final List<String> PAGES = Arrays.asList("news", "theatre", "banners", "albums", "courses", "userPrograms");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final JsonObject db; // the store: one JsonArray per collection
    private final HttpServer http;
    private final Path uploads, seedFiles;
    private final String base;
    private final Random rnd = new Random();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // phone -> {purpose, code, issued ms}
    private final Map<String, String> lastCode = new HashMap<>();
    private final Set<String> checkedPhones = new HashSet<>();
    private final Random smsRnd = new Random(1); // fixed seed: a run from the start issues the same codes each time
    private int fileSeq = 1000;
    // Per request (handle is synchronized).
    private Integer session;
    private String cookie, upName;
    private byte[] upload;
    private int pages, total;

    private StubServer(int port, Path seed) throws IOException {
        db = new JsonParser().parse(new String(Files.readAllBytes(seed), UTF_8)).getAsJsonObject();
        seedFiles = seed.toAbsolutePath().getParent().resolve("files");
        uploads = Files.createTempDirectory("velbenor-files");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
        base = "http://127.0.0.1:" + port() + "/";
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port, Paths.get(System.getProperty("velbenor.seed", "stubs/server/seed.json")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println("Backend replacement at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090).baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return base;
    }

    /** The seed's pictures are not shipped: each is served as a plain block of a colour of its own. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 160, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- test hooks

    /** Marks an order paid; a VIP order extends the user's expiry and makes the user a VIP (role 2). */
    public synchronized boolean markPaid(String orderNo) {
        JsonObject o = byField("orders", "orderNo", orderNo);
        if (o == null) return false;
        o.addProperty("payStatus", 1);
        if (str(o, "kind").equals("vip")) {
            JsonObject u = get("users", num(o, "userId")), v = get("vipPrices", num(o, "vipPriceId"));
            Calendar c = Calendar.getInstance();
            if (str(u, "expire").compareTo(day(c.getTime())) > 0) c.setTime(parseDay(str(u, "expire")));
            c.add(Calendar.MONTH, num(v, "months") > 0 ? num(v, "months") : 12);
            u.addProperty("expire", day(c.getTime()));
            o.addProperty("expire", day(c.getTime()));
            if (num(u, "userRole") == 1) u.addProperty("userRole", 2);
        }
        return true;
    }

    /** The staff's review of a sign-up (done in the back office, not in the app): courseStatus 2 accepted, 3 refused. */
    public synchronized boolean review(int registrationId, int courseStatus) {
        JsonObject o = get("registrations", registrationId);
        if (o != null) o.addProperty("courseStatus", courseStatus);
        return o != null;
    }

    public synchronized String lastVerifyCode(String phone) {
        return lastCode.get(phone);
    }

    public synchronized JsonObject user(int id) {
        JsonObject u = get("users", id);
        return u == null ? null : u.deepCopy();
    }

    /** A copy of one store collection (users, orders, registrations, userPrograms, comments, ...). */
    public synchronized JsonArray table(String name) {
        return arr(name).deepCopy();
    }

    // ---- HTTP

    public synchronized void handle(HttpExchange ex) throws IOException {
        cookie = null;
        upload = null;
        upName = "";
        pages = total = 0;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = read(ex);
            Matcher m = Pattern.compile("SESSION=(\\w+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
            session = m.find() ? sessions.get(m.group(1)) : null;
            if (path.startsWith("/files/") || path.equals("/interest/file/downloadFile")) {
                Path f = file(path.startsWith("/files/") ? path.substring(7) : p(q, "id"));
                String type = f == null ? null : URLConnection.guessContentTypeFromName(f.toString());
                if (f == null && path.matches("/files/\\w+\\.(jpg|png)")) {
                    send(ex, 200, "image/png", placeholder(path));
                } else {
                    send(ex, f == null ? 404 : 200, type == null ? "application/octet-stream" : type, f == null ? new byte[0] : Files.readAllBytes(f));
                }
            } else if (path.startsWith("/page/") || path.startsWith("/interest/user/answer/")) {
                String h = path.startsWith("/page/") ? page(path.substring(6)) : quiz(path.substring(22), q, ex.getRequestMethod());
                send(ex, h == null ? 404 : 200, "text/html; charset=utf-8", (h == null ? "not found" : h.replace("{base}", base)).getBytes(UTF_8));
            } else {
                JsonObject env = new JsonObject(), head = new JsonObject();
                JsonElement data = null;
                int code = 0;
                String msg = "";
                try {
                    if (!path.startsWith("/interest/")) throw new Fail(404, "no such path");
                    data = api(path.substring(10), q);
                } catch (Fail f) {
                    code = f.code;
                    msg = f.getMessage();
                } catch (NumberFormatException e) {
                    code = 1;
                    msg = "参数错误";
                }
                head.addProperty("code", code);
                head.addProperty("msg", msg);
                env.add("head", head);
                env.add("data", data == null ? JsonNull.INSTANCE : data);
                env.addProperty("totalPages", pages);
                env.addProperty("totalCount", total);
                send(ex, code == 404 ? 404 : 200, "application/json; charset=utf-8", GSON.toJson(env).replace("{base}", base).getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", cookie);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    /** Query, JSON body, form body or multipart text parts as one map; a multipart file goes to upload. */
    private Map<String, String> read(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), q);
        byte[] b = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), s = new String(b, UTF_8);
        if (ct.startsWith("multipart/")) {
            String raw = new String(b, ISO_8859_1), bound = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : raw.split(Pattern.quote(bound))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher n = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
                if (!n.find()) continue;
                String v = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
                if (f.find()) {
                    upload = v.getBytes(ISO_8859_1);
                    upName = f.group(1);
                } else q.put(n.group(1), new String(v.getBytes(ISO_8859_1), UTF_8));
            }
        } else if (s.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(s).getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull()) q.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else form(s, q);
        return q;
    }

    private static void form(String s, Map<String, String> q) throws UnsupportedEncodingException {
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** An uploaded or seeded file by its name, or by its id (the name before the dot). */
    private Path file(String name) {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) return null;
        for (Path dir : new Path[]{uploads, seedFiles}) {
            File[] fs = dir.toFile().listFiles();
            if (fs != null) for (File f : fs) if (f.getName().equals(name) || f.getName().startsWith(name + ".")) return f.toPath();
        }
        return null;
    }

    private String saveUpload() throws IOException {
        if (upload == null) throw fail("请选择文件");
        String name = (fileSeq++) + (upName.contains(".") ? upName.substring(upName.lastIndexOf('.')).replaceAll("[^.\\w]", "") : "");
        Files.write(uploads.resolve(name), upload);
        return "{base}files/" + name;
    }

    // ---- endpoints

    private JsonElement api(String k, Map<String, String> q) throws IOException {
        JsonObject u, o, r = new JsonObject();
        JsonArray a = new JsonArray();
        List<JsonObject> l = new ArrayList<>();
        String s;
        int id;
        switch (k) {
            // account
            case "user/login":
                u = byField("users", "cellphoneNumber", p(q, "cellphoneNumber"));
                if (u == null) throw fail("该手机号未注册");
                if (!str(u, "password").equals(p(q, "password"))) throw fail("密码错误");
                return login(u);
            case "openUser/weChatLogin":
            case "openUser/weiBoLogin":
                s = p(q, k.endsWith("weChatLogin") ? "openid" : "uid");
                if (s.isEmpty()) throw fail("授权失败");
                u = byField("users", "openId", s);
                if (u != null) return login(u);
                r.addProperty("registerStatus", 0);
                r.addProperty("openId", s);
                return r;
            case "user/getVerifyCode":
            case "user/getForgotPasswordVerifyCode":
                s = p(q, "cellphoneNumber");
                boolean reg = k.equals("user/getVerifyCode");
                if (!s.matches("1\\d{10}")) throw fail("请输入正确的手机号");
                if (reg == (byField("users", "cellphoneNumber", s) != null)) throw fail(reg ? "该手机号已注册" : "该手机号未注册");
                String code = String.format("%06d", smsRnd.nextInt(1000000));
                codes.put(s, new String[]{reg ? "reg" : "pwd", code, "" + System.currentTimeMillis()});
                lastCode.put(s, code);
                System.out.println("[sms] " + s + " verify code " + code);
                return null;
            case "user/registerCheck":
                s = p(q, "cellphoneNumber");
                if (byField("users", "cellphoneNumber", s) != null) throw fail("该手机号已注册");
                password(p(q, "password"));
                checkCode(s, "reg", p(q, "verifyCode"));
                checkedPhones.add(s);
                return null;
            case "user/register":
                s = p(q, "cellphoneNumber");
                if (byField("users", "cellphoneNumber", s) != null) throw fail("该手机号已注册");
                if (!checkedPhones.contains(s)) throw fail("请先验证手机号");
                if (p(q, "name").isEmpty()) throw fail("请输入昵称");
                password(p(q, "password"));
                u = new JsonObject();
                for (String f : "name,sex,birthday,cellphoneNumber,password,openId,loginType".split(",")) u.addProperty(f, p(q, f));
                u.addProperty("imgUrl", upload == null ? "" : saveUpload());
                u.addProperty("points", 0);
                u.addProperty("userType", 1);
                u.addProperty("userRole", 1);
                u.addProperty("expire", "");
                add("users", u);
                checkedPhones.remove(s);
                return login(u);
            case "user/resetPassword":
                s = p(q, "cellphoneNumber");
                u = byField("users", "cellphoneNumber", s);
                if (u == null) throw fail("该手机号未注册");
                if (!p(q, "password").equals(p(q, "confirmPassword"))) throw fail("两次输入的密码不一致");
                password(p(q, "password"));
                checkCode(s, "pwd", p(q, "verifyCode"));
                u.addProperty("password", p(q, "password"));
                return null;
            case "user/updatePassword":
                u = user(q, "id");
                if (!str(u, "password").equals(p(q, "oldPassword"))) throw fail("原密码错误");
                u.addProperty("password", password(p(q, "password")));
                return null;
            case "user/getUser":
                return userOut(user(q, "id"));
            case "user/uploadPhoto":
                u = user(q, "id");
                u.addProperty("imgUrl", saveUpload());
                return null;
            case "/user/submitFeedback":
                u = me();
                if (p(q, "feedback").length() < 2) throw fail("请至少输入2个字");
                o = new JsonObject();
                o.addProperty("userId", num(u, "id"));
                o.addProperty("feedback", p(q, "feedback"));
                o.addProperty("createTime", now());
                add("feedbacks", o);
                return null;
            case "user/addPoint": // pointType 2 (listened 5 s) and 5 (watched a course) earn that many points
                u = me();
                id = pi(q, "pointType");
                if (id != 2 && id != 5) throw fail("未知的积分类型");
                inc(u, "points", id);
                return null;
            case "/user/pointsBoard":
                for (JsonObject w : sorted(all("users"), "points", true)) l.add(pick(w, "id,name,imgUrl,points"));
                return page(l, q);
            case "notice/getList":
                id = pi(q, "userId");
                for (JsonObject n : sorted(all("notices"), "id", true))
                    if (num(n, "userId") == 0 || num(n, "userId") == id) l.add(pick(n, "message"));
                return page(l, q);
            case "appArea/getArea":
                for (JsonObject ar : all("areas")) if (str(ar, "parentId").equals(p(q, "id"))) a.add(pick(ar, "id,name"));
                return a;
            // home, news
            case "topSearch/getList":
                for (JsonObject h : all("hotWords")) a.add(pick(h, "searchText"));
                return a;
            case "banner/getBannerList":
                for (JsonObject b : where(all("banners"), q, "bannerType")) a.add(pick(b, "id,imgUrl,name,url"));
                return a;
            case "information/getInformationList":
            case "theatre/getInformationList":
                s = k.startsWith("theatre") ? "theatre" : "news";
                for (JsonObject n : sorted(where(all(s), q, "isIndex", "title"), "id", true)) {
                    o = n.deepCopy();
                    o.addProperty("url", "{base}page/" + s + "/" + num(n, "id"));
                    l.add(pick(o, s.equals("news") ? "id,url,title,imgUrl,createTime,hits" : "id,url,title,imgUrl,auditTime,hits"));
                }
                return page(l, q);
            case "/information/addHitsAndPoints":
            case "/theatre/addHitsAndPoints":
                inc(need(k.startsWith("/theatre") ? "theatre" : "news", pi(q, "id")), "hits", 1);
                if (su() != null) inc(su(), "points", 1);
                return null;
            // artists
            case "artist/focus":
            case "artist/cancelFocus":
                u = user(q, "userId");
                set(u, "focus", num(need("artists", pi(q, "id")), "id"), k.endsWith("/focus"));
                return null;
            case "artist/getArtistTree":
                o = pi(q, "id") != 0 ? get("artists", pi(q, "id")) : null;
                if (o == null && !p(q, "name").isEmpty())
                    for (JsonObject ar : all("artists")) if (o == null && str(ar, "name").contains(p(q, "name"))) o = ar;
                if (o == null) throw fail("未找到该艺人");
                id = num(o, "id");
                JsonObject fa = get("artists", num(o, "fatherId")), gf = fa == null ? null : get("artists", num(fa, "fatherId"));
                r.add("artist", pick(o, "id,name,imgUrl"));
                if (fa != null) r.add("father", pick(fa, "id,name,imgUrl"));
                if (gf != null) r.add("grandfather", pick(gf, "id,name,imgUrl"));
                r.add("brotherList", kids(num(o, "fatherId"), id));
                r.add("uncleList", kids(gf == null ? 0 : num(gf, "id"), num(o, "fatherId")));
                r.add("sonList", kids(id, 0));
                return r;
            case "artist/searchArtistList":
                for (JsonObject ar : where(all("artists"), q, "name")) a.add(pick(ar, "id,name,imgUrl"));
                return a;
            // albums
            case "album/getAlbumList": // listen albums; name matches the album or its artist (Search1 type 1 artist, 2 album)
                for (JsonObject al : sorted(where(all("albums"), q, "artistId", "label", "category", "recommend"), "id", true))
                    if (num(al, "type") == 1 && (p(q, "type").equals("1") ? "" : str(al, "name")).concat(p(q, "type").equals("2") ? "" : str(get("artists", num(al, "artistId")), "name")).contains(p(q, "name")))
                        l.add(album(al, asker(q)));
                return page(l, q);
            case "album/getAlbum":
                return album(need("albums", pi(q, "id")), asker(q));
            case "album/subscribe":
            case "album/cancelSubscribe":
                u = user(q, "userId");
                set(u, "subs", num(need("albums", pi(q, "id")), "id"), k.endsWith("/subscribe"));
                return null;
            case "user/getMySubscribeList":
                u = user(q, "id");
                for (JsonElement e : rel(u, "subs")) if (get("albums", e.getAsInt()) != null) l.add(album(get("albums", e.getAsInt()), u));
                return page(l, q);
            case "user/getMyFocusList":
                u = user(q, "id");
                for (JsonElement e : rel(u, "focus")) if (get("artists", e.getAsInt()) != null) l.add(pick(get("artists", e.getAsInt()), "id,imgUrl,name"));
                return page(l, q);
            case "album/getSubjectList": // talk albums
                for (JsonObject al : all("albums")) if (num(al, "type") == 2) l.add(pick(al, "id,imgUrl,name,shortIntroduction,performerList"));
                return page(l, q);
            case "album/getTicketAlbum":
                for (JsonObject t : all("ticketAlbums")) l.add(pick(xjc(t), "id,imgUrl,name,pieceNumber,sumPlays"));
                return page(l, q);
            case "album/getTicketPiece":
                o = xjc(need("ticketAlbums", pi(q, "ticketId")));
                o.addProperty("subscribeNumber", count("xjc", num(o, "id")));
                r.add("ticketAlbum", pick(o, "id,imgUrl,name,pieceNumber,subscribeNumber,sumPlays"));
                r.add("ticketPieceList", o.get("pieces"));
                return r;
            case "album/TicketSubscription":
                u = user(q, "userId");
                set(u, "xjc", num(need("ticketAlbums", pi(q, "ticketId")), "id"), true);
                return null;
            // programs, pieces, comments
            case "program/getListenProgramList":
            case "program/getPlayProgramList":
                for (JsonObject pr : sorted(all("programs"), "indexNumber", false))
                    if (num(pr, "albumId") == pi(q, "albumId")) a.add(program(pr, asker(q)));
                return a;
            case "program/addPlayNum":
                inc(need("programs", pi(q, "id")), "playNum", 1);
                return null;
            case "piece/getPieceList":
                for (JsonObject pc : all("pieces"))
                    if ((str(pc, "name") + str(pc, "author") + str(pc, "actor")).contains(p(q, "name"))) l.add(piece(pc, asker(q)));
                return page(l, q);
            case "piece/getArtistList":
                return arr(need("pieces", pi(q, "pieceId")), "artists");
            case "piece/pieceCollection": // a toggle
                u = user(q, "userId");
                id = num(need("pieces", pi(q, "pieceId")), "id");
                set(u, "collect", id, !has(u, "collect", id));
                return null;
            case "piece/piecePlayRecord":
                u = user(q, "userId");
                set(u, "plays", num(need("pieces", pi(q, "pieceId")), "id"), true);
                return null;
            case "user/getUserPieceCollectList":
            case "user/getUserPiecePlayList": // newest first
                u = user(q, "userId");
                JsonArray ids = rel(u, k.contains("Collect") ? "collect" : "plays");
                for (int i = ids.size() - 1; i >= 0; i--) if (get("pieces", ids.get(i).getAsInt()) != null) l.add(piece(get("pieces", ids.get(i).getAsInt()), u));
                return page(l, q);
            case "comment/add":
                u = user(q, "userId");
                need("programs", pi(q, "programId"));
                if (p(q, "content").isEmpty()) throw fail("评论内容不能为空");
                o = new JsonObject();
                o.addProperty("programId", pi(q, "programId"));
                o.addProperty("userId", num(u, "id"));
                o.addProperty("content", p(q, "content"));
                o.addProperty("createTime", now());
                add("comments", o);
                return null;
            case "comment/getProgramCommentList":
                for (JsonObject c : sorted(all("comments"), "id", true))
                    if (num(c, "programId") == pi(q, "programId")) {
                        o = pick(c, "content,createTime");
                        o.addProperty("userName", str(get("users", num(c, "userId")), "name"));
                        o.addProperty("userPhotoUrl", str(get("users", num(c, "userId")), "imgUrl"));
                        l.add(o);
                    }
                return page(l, q);
            // user recordings
            case "program/getUserPlayProgramList":
                for (JsonObject up : sorted(all("userPrograms"), "id", true))
                    if (num(up, "publishStatus") == 1 && num(up, "privateFlag") != 1) l.add(uprogram(up));
                return page(l, q);
            case "user/getMyProgramList":
                u = user(q, "id");
                for (JsonObject up : sorted(all("userPrograms"), "id", true))
                    if (num(up, "userId") == num(u, "id") && num(up, "publishStatus") == pi(q, "publishStatus")) l.add(uprogram(up));
                return page(l, q);
            case "/program/addLikes":
            case "/program/cancelLikes":
                u = me();
                set(u, "likes", num(need("userPrograms", pi(q, "id")), "id"), k.endsWith("addLikes"));
                return null;
            case "/program/delUserPlayProgram":
                arr("userPrograms").remove(mine("userPrograms", pi(q, "id"), me()));
                return null;
            case "program/uploadUserPlayProgram":
                u = user(q, "playId");
                o = new JsonObject();
                o.addProperty("userId", num(u, "id"));
                for (String f : "albumId,programId,playRole,privateFlag".split(",")) o.addProperty(f, pi(q, f));
                o.addProperty("speckText", p(q, "speckText"));
                o.addProperty("name", str(get("programs", pi(q, "programId")), "name"));
                o.addProperty("fileUrl", saveUpload());
                o.addProperty("createTime", now());
                o.addProperty("publishStatus", 0);
                o.addProperty("score", 0);
                r.addProperty("id", num(add("userPrograms", o), "id"));
                return r;
            case "program/publishUserPlayProgram":
                o = mine("userPrograms", pi(q, "id"), me());
                if (!p(q, "name").isEmpty()) o.addProperty("name", p(q, "name"));
                if (q.containsKey("privateFlag")) o.addProperty("privateFlag", pi(q, "privateFlag"));
                o.addProperty("score", score(str(o, "speckText"), lines(program(get("programs", num(o, "programId")), null), num(o, "playRole"))));
                o.addProperty("publishStatus", 1);
                o.addProperty("createTime", now());
                r.addProperty("shareUrl", "{base}page/userPrograms/" + num(o, "id"));
                r.addProperty("score", num(o, "score"));
                return r;
            // courses
            case "course/getCourseList":
                for (JsonObject c : where(all("courses"), q, "category", "courseType", "chargeType", "name")) l.add(course(c, CLASS));
                return page(l, q);
            case "course/getCourseAndItemList":
                o = need("courses", pi(q, "id"));
                u = asker(q);
                JsonObject c = o.deepCopy();
                c.addProperty("buyStatus", paidCourse(u, num(o, "id")) ? 1 : 0);
                c.addProperty("registrationStatus", u != null && registration(u, num(o, "id")) != null ? 1 : 0);
                for (JsonElement e : arr(o, "courseChaptersList")) a.add(pick(e.getAsJsonObject(), "id,name"));
                c.add("courseChaptersList", a);
                return course(c, CLASS_DETAIL);
            case "course/getCourseChapterAndItemList":
                for (JsonObject cs : all("courses"))
                    for (JsonElement e : arr(cs, "courseChaptersList"))
                        if (num(e.getAsJsonObject(), "id") == pi(q, "chapterId"))
                            for (JsonElement it : arr(e.getAsJsonObject(), "items")) a.add(pick(it.getAsJsonObject(), "catalogName,fileUrl,isAudition"));
                return a;
            case "courseOrder/submit":
                u = user(q, "userId");
                o = need("courses", pi(q, "courseId"));
                id = num(o, "id");
                if (num(o, "chargeType") == 2) throw fail("免费课程无需购买");
                if (paidCourse(u, id)) throw fail("您已购买该课程");
                JsonObject sign = p(q, "name").isEmpty() ? null : signUp(u, id, q);
                JsonObject ord = order("course", u, dbl(o, "price"), q);
                ord.addProperty("courseId", id);
                if (sign != null) sign.addProperty("courseNo", str(ord, "orderNo"));
                return pay(ord);
            case "/course/registration":
                r.addProperty("id", num(signUp(user(q, "userId"), num(need("courses", pi(q, "courseId")), "id"), q), "id"));
                return r;
            case "/course/approve": // 学生认证: the name, phone and ID card of the user's accepted sign-up make a student (role 3)
                u = user(q, "userId");
                o = null;
                for (JsonObject rg : all("registrations"))
                    if (num(rg, "userId") == num(u, "id") && num(rg, "courseStatus") == 2 && str(rg, "name").equals(p(q, "name"))
                            && str(rg, "cellphoneNumber").equals(p(q, "tel")) && str(rg, "idcard").equalsIgnoreCase(p(q, "idcard"))) o = rg;
                if (o == null) throw fail("未找到审核通过的报名信息");
                if (num(u, "userRole") == 1) u.addProperty("userRole", 3);
                return null;
            case "course/getCourseDetails":
                o = !p(q, "courseNo").isEmpty() ? byField("registrations", "courseNo", p(q, "courseNo")) : registration(me(), pi(q, "courseId"));
                if (o == null) throw fail("暂无报名信息");
                return pick(o, "name,cellphoneNumber,idcard,courseStatus");
            case "user/getCourseOrderList":
                for (JsonObject co : orders("course", me())) {
                    JsonObject cs = get("courses", num(co, "courseId")), v = co.deepCopy();
                    v.addProperty("courseName", str(cs, "name"));
                    v.addProperty("courseTypes", num(cs, "courseType"));
                    v.addProperty("imgUrl", str(cs, "imgUrl"));
                    v.addProperty("isMember", num(cs, "isMember"));
                    l.add(pick(v, "courseId,courseName,courseTypes,createTime,imgUrl,isMember,orderNo,payStatus,price"));
                }
                return page(l, q);
            case "user/getMyCourseList":
                for (JsonObject co : orders("course", user(q, "id")))
                    if (num(co, "payStatus") == 1 && get("courses", num(co, "courseId")) != null) l.add(course(get("courses", num(co, "courseId")), CLASS));
                return page(l, q);
            case "user/getMyRegistrationList":
                u = user(q, "id");
                for (JsonObject rg : sorted(all("registrations"), "id", true))
                    if (num(rg, "userId") == num(u, "id") && get("courses", num(rg, "courseId")) != null) l.add(course(get("courses", num(rg, "courseId")), CLASS));
                return page(l, q);
            // tickets
            case "ticket/getTicketList":
                l = where(all("tickets"), q, "name");
                if (!p(q, "locationX").isEmpty()) {
                    final double x = Double.parseDouble(p(q, "locationX")), y = Double.parseDouble(p(q, "locationY"));
                    l.sort(Comparator.comparingDouble(t -> Math.hypot(dbl(t, "locationX") - x, dbl(t, "locationY") - y)));
                }
                List<JsonObject> ts = new ArrayList<>();
                for (JsonObject t : l) ts.add(ticket(t));
                return page(ts, q);
            case "ticket/getTicket":
                return ticket(need("tickets", pi(q, "id")));
            case "ticket/getDeskByPriceId":
                o = tier(pi(q, "cId"))[0];
                JsonArray desks = new JsonArray();
                for (JsonElement e : arr(o, "ticketPriceList")) a.add(pick(e.getAsJsonObject(), "id,color,price"));
                for (JsonElement e : arr(o, "desks")) {
                    JsonObject d = e.getAsJsonObject(), dv = new JsonObject();
                    JsonArray seats = new JsonArray();
                    for (int j = 0; j < str(d, "seats").length(); j++) {
                        JsonObject seat = new JsonObject();
                        seat.addProperty("status", str(d, "seats").charAt(j) - '0'); // 1 free, 2 sold
                        seat.addProperty("serialNumber", (desks.size() + 1) + "-" + (j + 1));
                        seats.add(seat);
                    }
                    dv.addProperty("price", str(tier(num(d, "sessionPriceId"))[1], "price"));
                    dv.addProperty("sessionPriceId", num(d, "sessionPriceId"));
                    dv.add("seatList", seats);
                    desks.add(dv);
                }
                r.add("deskList", desks);
                r.add("sessionPriceList", a);
                return r;
            case "ticketOrder/submit":
                u = me();
                JsonObject[] tt = tier(pi(q, "ticketPriceId"));
                if (q.containsKey("ticketId") && pi(q, "ticketId") != num(tt[0], "id")) throw fail("票价与演出不符");
                id = pi(q, "count");
                int left = num(tt[1], "count") - num(tt[1], "soldCount");
                if (id < 1) throw fail("请选择购票数量");
                if (id > left) throw fail(left == 0 ? "该票价已售罄" : "余票不足，仅剩" + left + "张");
                inc(tt[1], "soldCount", id);
                ord = order("ticket", u, dbl(tt[1], "price") * id, q);
                ord.addProperty("ticketId", num(tt[0], "id"));
                ord.addProperty("ticketPriceId", num(tt[1], "id"));
                ord.addProperty("count", id);
                ord.addProperty("verifyCode", String.format("%012d", (rnd.nextLong() >>> 1) % 1000000000000L));
                r = pay(ord);
                r.addProperty("orderId", num(ord, "id"));
                return r;
            case "user/getTicketOrderList":
                for (JsonObject to : orders("ticket", me())) l.add(ticketOrder(to, TICKET_ORDER));
                return page(l, q);
            case "ticketOrder/getTicketOrder":
                return ticketOrder(ownTicketOrder(pi(q, "id")), TICKET_ORDER + ",ticketId,address,startShowtime,endShowtime");
            case "ticketOrder/getTicketOrderQrCode": // data = the code the staff scan
                o = ownTicketOrder(pi(q, "id"));
                if (num(o, "payStatus") != 1) throw fail("订单未支付");
                return new JsonPrimitive(str(o, "verifyCode"));
            case "ticketOrder/getVerifyOrderInfo":
                staff();
                o = byField("orders", "verifyCode", p(q, "verifyCode"));
                if (o == null) throw fail("无效的票码");
                return ticketOrder(o, "ticketName,address,price,startShowtime,endShowtime,orderNo,createTime,status,ticketOrderId");
            case "ticketOrder/verify":
                staff();
                o = need("orders", pi(q, "id"));
                if (!str(o, "kind").equals("ticket")) throw fail("订单不存在");
                if (num(o, "payStatus") != 1) throw fail("订单未支付");
                if (num(o, "status") == 1) throw fail("该票已验证，请勿重复验票");
                o.addProperty("status", 1);
                o.addProperty("verifyTime", now());
                return null;
            case "ticketOrder/getVerifyTicketOrderList":
                staff();
                for (JsonObject to : sorted(all("orders"), "verifyTime", true)) if (num(to, "status") == 1) l.add(ticketOrder(to, TICKET_ORDER));
                return page(l, q);
            // VIP
            case "user/getVipPrice":
                for (JsonObject v : all("vipPrices")) a.add(pick(v, "id,name,price,preferentialPrice,vipRemark"));
                return a;
            case "user/openVip":
                u = user(q, "userId");
                o = need("vipPrices", pi(q, "vipPriceId"));
                ord = order("vip", u, dbl(o, "preferentialPrice"), q);
                ord.addProperty("vipPriceId", num(o, "id"));
                return pay(ord);
            case "user/getUserOrder": // paid VIP orders
                for (JsonObject vo : orders("vip", user(q, "userId")))
                    if (num(vo, "payStatus") == 1) {
                        o = pick(vo, "expire,createTime");
                        o.addProperty("name", str(get("vipPrices", num(vo, "vipPriceId")), "name"));
                        o.addProperty("price", str(vo, "price"));
                        l.add(o);
                    }
                return page(l, q);
            default:
                throw new Fail(404, "no such path: " + k);
        }
    }

    // ---- answers built from the store

    private JsonObject login(JsonObject u) {
        String token = new BigInteger(128, rnd).toString(36);
        sessions.put(token, num(u, "id"));
        cookie = "SESSION=" + token + "; Path=/";
        return userOut(u);
    }

    private JsonObject userOut(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.addProperty("registerStatus", 1);
        return pick(c, USER);
    }

    private JsonObject album(JsonObject a, JsonObject u) {
        JsonObject c = a.deepCopy(), ar = get("artists", num(a, "artistId"));
        int id = num(a, "id"), n = 0, plays = 0;
        for (JsonObject p : all("programs"))
            if (num(p, "albumId") == id) {
                n++;
                plays += num(p, "playNum");
            }
        c.addProperty("artistName", str(ar, "name"));
        c.addProperty("artistIntroduction", str(ar, "introduction"));
        c.addProperty("playNum", plays);
        c.addProperty("programNum", n);
        c.addProperty("subscribers", count("subs", id));
        c.addProperty("subscribeStatus", has(u, "subs", id) ? 1 : 0);
        c.addProperty("focusStatus", has(u, "focus", num(a, "artistId")) ? 1 : 0);
        c.addProperty("shareUrl", "{base}page/albums/" + id);
        return pick(c, ALBUM);
    }

    /** A program with its piece's fields (author, file, lyrics...) and album image under its own. */
    private JsonObject program(JsonObject p, JsonObject u) {
        JsonObject c = new JsonObject(), pc = get("pieces", num(p, "pieceId")), al = get("albums", num(p, "albumId")), img = new JsonObject();
        if (al != null) img.add("imgFileUrl", al.get("imgUrl"));
        for (JsonObject src : new JsonObject[]{pc, img, p})
            if (src != null) for (Map.Entry<String, JsonElement> e : src.entrySet()) c.add(e.getKey(), e.getValue());
        c.addProperty("isCollect", has(u, "collect", num(c, "pieceId")) ? 1 : 0);
        c.addProperty("playNumber", str(c, "playNum"));
        return pick(c, PROGRAM);
    }

    private JsonObject piece(JsonObject pc, JsonObject u) {
        JsonObject ref = new JsonObject();
        ref.addProperty("id", num(pc, "id"));
        ref.addProperty("pieceId", num(pc, "id"));
        for (JsonObject p : all("programs")) // the album of the piece's first program
            if (num(p, "pieceId") == num(pc, "id") && !ref.has("albumId")) ref.addProperty("albumId", num(p, "albumId"));
        return program(ref, u);
    }

    private JsonObject uprogram(JsonObject up) {
        JsonObject c = up.deepCopy();
        int id = num(up, "id");
        c.addProperty("likes", count("likes", id));
        c.addProperty("likeStatus", has(su(), "likes", id) ? 1 : 0);
        c.addProperty("subjectImgUrl", str(get("albums", num(up, "albumId")), "imgUrl"));
        c.addProperty("userPhotoUrl", str(get("users", num(up, "userId")), "imgUrl"));
        return pick(c, UPROGRAM);
    }

    private JsonObject xjc(JsonObject t) {
        JsonObject c = t.deepCopy();
        JsonArray ps = new JsonArray();
        int sum = 0;
        for (JsonElement e : arr(t, "pieces")) {
            JsonObject p = e.getAsJsonObject().deepCopy(), pc = get("pieces", num(p, "pieceId"));
            p.addProperty("pieceName", str(pc, "name"));
            p.addProperty("level", num(pc, "level"));
            p.addProperty("fileUrl", str(pc, "fileUrl"));
            p.addProperty("playNumber", str(p, "playNumber"));
            sum += num(p, "playNumber");
            ps.add(pick(p, "id,pieceId,pieceName,level,fileUrl,playNumber"));
        }
        c.add("pieces", ps);
        c.addProperty("pieceNumber", ps.size());
        c.addProperty("sumPlays", sum);
        return c;
    }

    private JsonObject course(JsonObject c, String fields) {
        JsonObject v = c.deepCopy();
        v.addProperty("courseId", num(c, "id"));
        v.addProperty("url", "{base}page/courses/" + num(c, "id"));
        return pick(v, fields);
    }

    private JsonObject ticket(JsonObject t) {
        JsonObject c = t.deepCopy();
        JsonArray tiers = new JsonArray();
        int left = 0;
        for (JsonElement e : arr(t, "ticketPriceList")) {
            left += num(e.getAsJsonObject(), "count") - num(e.getAsJsonObject(), "soldCount");
            tiers.add(pick(e.getAsJsonObject(), "id,price,count,soldCount,imgUrl"));
        }
        c.addProperty("surplusCount", left);
        c.add("ticketPriceList", tiers);
        return pick(c, TICKET);
    }

    /** {ticket, price tier} for a tier id. */
    private JsonObject[] tier(int id) {
        for (JsonObject t : all("tickets"))
            for (JsonElement e : arr(t, "ticketPriceList")) if (num(e.getAsJsonObject(), "id") == id) return new JsonObject[]{t, e.getAsJsonObject()};
        throw fail("票价不存在");
    }

    private JsonObject ticketOrder(JsonObject o, String fields) {
        JsonObject c = o.deepCopy(), t = get("tickets", num(o, "ticketId"));
        for (String f : "imgUrl,address,startShowtime,endShowtime".split(",")) c.addProperty(f, str(t, f));
        c.addProperty("ticketName", str(t, "name"));
        c.addProperty("ticketOrderId", num(o, "id"));
        return pick(c, fields);
    }

    private JsonObject ownTicketOrder(int id) {
        JsonObject u = me(), o = need("orders", id);
        if (!str(o, "kind").equals("ticket") || num(o, "userId") != num(u, "id") && num(u, "userType") != 2) throw fail("订单不存在");
        return o;
    }

    private JsonArray kids(int fatherId, int except) {
        JsonArray a = new JsonArray();
        if (fatherId != 0) for (JsonObject ar : all("artists"))
            if (num(ar, "fatherId") == fatherId && num(ar, "id") != except) a.add(pick(ar, "id,name,imgUrl"));
        return a;
    }

    private JsonObject order(String kind, JsonObject u, double price, Map<String, String> q) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.addProperty("userId", num(u, "id"));
        o.addProperty("price", price == Math.rint(price) ? (Number) Long.valueOf((long) price) : (Number) Double.valueOf(price));
        o.addProperty("payWay", pi(q, "payWay"));
        o.addProperty("payStatus", 0);
        o.addProperty("status", 0);
        o.addProperty("createTime", now());
        add("orders", o);
        o.addProperty("orderNo", kind.substring(0, 1).toUpperCase() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + num(o, "id"));
        return o;
    }

    /** PayDataBean for an unpaid order: WeChat app-pay fields and an Alipay order string, both signed. */
    private JsonObject pay(JsonObject o) {
        JsonObject w = new JsonObject(), r = new JsonObject();
        w.addProperty("partnerid", "1000000001");
        w.addProperty("prepayid", "wx" + str(o, "orderNo"));
        w.addProperty("noncestr", Long.toHexString(rnd.nextLong()));
        w.addProperty("timestamp", "" + System.currentTimeMillis() / 1000);
        // Real WeChat Pay app-pay parameters also carry appid and package, and their sign is an
        // uppercase MD5 of the key=value pairs sorted by name with the merchant's API key
        // appended. This sign is an uppercase MD5 of this object's JSON text alone, with no key,
        // so only the field names and shapes match.
        w.addProperty("sign", md5(w.toString()));
        r.add("weChatData", w);
        // Alipay's app-pay order string carries app_id, method, charset, timestamp, version and
        // the order in biz_content, signed with RSA. This one has only three plain fields and an
        // MD5 sign of them.
        String ali = "out_trade_no=" + str(o, "orderNo") + "&total_amount=" + str(o, "price") + "&subject=" + str(o, "kind");
        r.addProperty("aliPayData", ali + "&sign=" + md5(ali));
        return r;
    }

    private JsonObject signUp(JsonObject u, int courseId, Map<String, String> q) {
        String tel = p(q, q.containsKey("tel") ? "tel" : "cellphoneNumber");
        if (p(q, "name").isEmpty()) throw fail("请输入姓名");
        if (!tel.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        if (!p(q, "idcard").matches("\\d{15}|\\d{17}[\\dXx]")) throw fail("请输入正确的身份证号");
        JsonObject old = registration(u, courseId);
        if (old != null && num(old, "courseStatus") != 3) throw fail("您已报名该课程");
        JsonObject r = new JsonObject();
        r.addProperty("courseId", courseId);
        r.addProperty("userId", num(u, "id"));
        r.addProperty("name", p(q, "name"));
        r.addProperty("cellphoneNumber", tel);
        r.addProperty("idcard", p(q, "idcard"));
        r.addProperty("courseStatus", 1);
        r.addProperty("createTime", now());
        return add("registrations", r);
    }

    private JsonObject registration(JsonObject u, int courseId) {
        JsonObject r = null;
        for (JsonObject o : all("registrations")) if (num(o, "userId") == num(u, "id") && num(o, "courseId") == courseId) r = o;
        return r;
    }

    private boolean paidCourse(JsonObject u, int courseId) {
        if (u != null) for (JsonObject o : orders("course", u)) if (num(o, "courseId") == courseId && num(o, "payStatus") == 1) return true;
        return false;
    }

    private List<JsonObject> orders(String kind, JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : sorted(all("orders"), "id", true))
            if (str(o, "kind").equals(kind) && num(o, "userId") == num(u, "id")) l.add(o);
        return l;
    }

    /** The user's role lines (role 1 捧哏, 2 逗哏, per the talk screen's TalkType) from the program's lyrics. */
    private static String lines(JsonObject program, int role) {
        StringBuilder sb = new StringBuilder();
        for (String line : str(program, "lyrics").split("\n")) if (line.startsWith(role == 1 ? "捧哏" : "逗哏")) sb.append(line.substring(2));
        return sb.length() > 0 ? sb.toString() : str(program, "lyrics");
    }

    /** 0-100: longest common subsequence of what was said and the line text, over the longer of the two. */
    static int score(String said, String line) {
        said = said.replaceAll("[\\p{P}\\s]", "");
        line = line.replaceAll("[\\p{P}\\s]", "");
        if (said.isEmpty() || line.isEmpty()) return 0;
        int[][] d = new int[said.length() + 1][line.length() + 1];
        for (int i = 1; i <= said.length(); i++)
            for (int j = 1; j <= line.length(); j++)
                d[i][j] = said.charAt(i - 1) == line.charAt(j - 1) ? d[i - 1][j - 1] + 1 : Math.max(d[i - 1][j], d[i][j - 1]);
        return Math.round(100f * d[said.length()][line.length()] / Math.max(said.length(), line.length()));
    }

    // ---- web pages

    /** /page/<collection>/<id>: a plain page of a stored item (news, banner, album, course, recording). */
    private String page(String rest) {
        String[] a = rest.split("/");
        JsonObject o = a.length == 2 && PAGES.contains(a[0]) && a[1].matches("\\d+") ? get(a[0], Integer.parseInt(a[1])) : null;
        if (o == null) return null;
        String text = "";
        for (String k : "content,summary,longIntroduction,shortIntroduction,lyrics,speckText".split(",")) if (text.isEmpty()) text = str(o, k);
        String title = esc(str(o, "title") + str(o, "name"));
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2><p>"
                + esc(text).replace("\n", "<br>") + "</p>" + (str(o, "fileUrl").isEmpty() ? "" : "<audio controls src=\"" + str(o, "fileUrl") + "\"></audio>") + "</body></html>";
    }

    /** The ability quiz: GET shows a form of five 0-100 scores; its POST stores the user's abilityModel. */
    private String quiz(String uid, Map<String, String> q, String method) {
        JsonObject u = uid.matches("\\d+") ? get("users", Integer.parseInt(uid)) : null, m = new JsonObject();
        if (u == null) return null;
        String msg = "";
        if (method.equals("POST")) {
            for (String k : ABILITY) {
                double v = p(q, k).matches("\\d+(\\.\\d+)?") ? Double.parseDouble(p(q, k)) : -1;
                if (v < 0 || v > 100) msg = "请为每一项填写0-100的分数";
                m.addProperty(k, v);
            }
            if (msg.isEmpty()) {
                u.add("abilityModel", m);
                return "<html><head><meta charset=\"utf-8\"></head><body><h3>已保存</h3><p>返回即可查看你的能力模型。</p></body></html>";
            }
        }
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>能力测评</title></head><body><h3>能力测评</h3><p>")
                .append(msg).append("</p><form method=\"post\">");
        for (int i = 0; i < ABILITY.length; i++)
            sb.append("<p>").append(ABILITY_CN[i]).append(" <input type=\"number\" min=\"0\" max=\"100\" name=\"").append(ABILITY[i]).append("\" value=\"50\"></p>");
        return sb.append("<button type=\"submit\">提交</button></form></body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- store and parameter helpers

    private JsonArray arr(String c) {
        if (!db.has(c)) db.add(c, new JsonArray());
        return db.getAsJsonArray(c);
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private List<JsonObject> all(String c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(c)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject get(String c, int id) {
        for (JsonObject o : all(c)) if (num(o, "id") == id) return o;
        return null;
    }

    private JsonObject need(String c, int id) {
        JsonObject o = get(c, id);
        if (o == null) throw fail("数据不存在");
        return o;
    }

    private JsonObject mine(String c, int id, JsonObject u) {
        JsonObject o = need(c, id);
        if (num(o, "userId") != num(u, "id")) throw fail("无权操作");
        return o;
    }

    private JsonObject byField(String c, String k, String v) {
        for (JsonObject o : all(c)) if (!v.isEmpty() && str(o, k).equals(v)) return o;
        return null;
    }

    private JsonObject add(String c, JsonObject o) {
        int max = 0;
        for (JsonObject e : all(c)) max = Math.max(max, num(e, "id"));
        o.addProperty("id", max + 1);
        arr(c).add(o);
        return o;
    }

    /** Keeps items matching each given parameter: name/title contain it, others equal it; empty, 0 or -1 = all. */
    private List<JsonObject> where(List<JsonObject> l, Map<String, String> q, String... keys) {
        List<JsonObject> r = new ArrayList<>();
        next:
        for (JsonObject o : l) {
            for (String k : keys) {
                String v = p(q, k);
                if (v.isEmpty() || v.equals("0") || v.equals("-1")) continue;
                if (k.equals("name") || k.equals("title") ? !str(o, k).contains(v) : num(o, k) != pi(q, k)) continue next;
            }
            r.add(o);
        }
        return r;
    }

    private static List<JsonObject> sorted(List<JsonObject> l, final String k, final boolean desc) {
        l.sort(new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int c = str(a, k).matches("-?[\\d.]+") ? Double.compare(dbl(a, k), dbl(b, k)) : str(a, k).compareTo(str(b, k));
                return desc ? -c : c;
            }
        });
        return l;
    }

    private JsonArray page(List<JsonObject> l, Map<String, String> q) {
        int size = pi(q, "pageSize") > 0 ? pi(q, "pageSize") : 10, num = Math.max(1, pi(q, "pageNum"));
        total = l.size();
        pages = (total + size - 1) / size;
        JsonArray a = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(total, num * size); i++) a.add(l.get(i));
        return a;
    }

    private JsonArray rel(JsonObject u, String r) {
        if (!u.has(r)) u.add(r, new JsonArray());
        return u.getAsJsonArray(r);
    }

    private boolean has(JsonObject u, String r, int id) {
        if (u != null) for (JsonElement e : rel(u, r)) if (e.getAsInt() == id) return true;
        return false;
    }

    private void set(JsonObject u, String r, int id, boolean on) {
        JsonArray a = rel(u, r);
        for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).getAsInt() == id) a.remove(i);
        if (on) a.add(id);
    }

    private int count(String r, int id) {
        int n = 0;
        for (JsonObject u : all("users")) if (has(u, r, id)) n++;
        return n;
    }

    private JsonObject su() {
        return session == null ? null : get("users", session);
    }

    private JsonObject me() {
        JsonObject u = su();
        if (u == null) throw new Fail(9002, "请重新登录");
        return u;
    }

    private JsonObject staff() {
        JsonObject u = me();
        if (num(u, "userType") != 2) throw fail("仅工作人员可操作");
        return u;
    }

    /** The user named by param k; without it (or 0) the session user; unknown either way = 9002. */
    private JsonObject user(Map<String, String> q, String k) {
        if (pi(q, k) == 0) return me();
        JsonObject u = get("users", pi(q, k));
        if (u == null) throw new Fail(9002, "请重新登录");
        return u;
    }

    /** Who is asking, for per-user flags: userId param or session user, else nobody. */
    private JsonObject asker(Map<String, String> q) {
        try {
            return user(q, "userId");
        } catch (Fail f) {
            return null;
        }
    }

    private void checkCode(String phone, String purpose, String code) {
        String[] c = codes.get(phone);
        if (c == null || !c[0].equals(purpose) || !c[1].equals(code)) throw fail("验证码错误");
        if (System.currentTimeMillis() - Long.parseLong(c[2]) > 5 * 60 * 1000) throw fail("验证码已过期，请重新获取");
        codes.remove(phone);
    }

    private static String password(String p) {
        if (p.length() < 6 || p.length() > 20) throw fail("密码长度应为6-20位");
        return p;
    }

    private static JsonObject pick(JsonObject o, String fields) {
        JsonObject r = new JsonObject();
        for (String f : fields.split(",")) if (o.has(f)) r.add(f, o.get(f));
        return r;
    }

    private static void inc(JsonObject o, String k, int n) {
        o.addProperty(k, num(o, k) + n);
    }

    private static String p(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null ? "" : v.trim();
    }

    private static int pi(Map<String, String> q, String k) {
        return p(q, k).isEmpty() ? 0 : (int) Double.parseDouble(p(q, k));
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double dbl(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int num(JsonObject o, String k) {
        return (int) dbl(o, k);
    }

    static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    static Date parseDay(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s);
        } catch (java.text.ParseException e) {
            return new Date();
        }
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)))).toUpperCase();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
