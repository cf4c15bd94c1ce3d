/*
 * Part of the stand-in for the app's server: every call's real work, in memory, starting from the
 * seed data in server/seed.json. What one call stores, the next one reads.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * 服务器的数据和逻辑。调用方（JokeServer）对本对象加锁后再调用。
 */
class Store {

    // ---------------- 规则 ----------------
    /** 审核：好评比差评多 PASS_MARGIN 票即发布（"2"），差评比好评多 REJECT_MARGIN 票即不通过（"3"） */
    static final int PASS_MARGIN = 1, REJECT_MARGIN = 1;
    /** 帖子顶数达到 BEST_LIKES 即为热门（is_best "2"） */
    static final int BEST_LIKES = 3;
    /** 评论赞数达到 HOT_LIKES 进热门评论（最多 3 条），达到 GOD_LIKES 为神评论（随列表下发，最多 2 条） */
    static final int HOT_LIKES = 2, GOD_LIKES = 3;
    /** 经验：每条发布的帖子 10，每条评论 2，每个收到的顶 1；每 20 经验一级，最高 19 级 */
    static final int EXP_JOKE = 10, EXP_COMMENT = 2, EXP_PER_LEVEL = 20, MAX_LEVEL = 19;
    /** 每页条数：首页/关注流、个人列表和评论、审核 */
    static final int FEED_PAGE = 10, LIST_PAGE = 20, CHECK_PAGE = 15;

    public static class User {
        public String uid, phone, password, name, logo = "", sex = "0", desc = "", isvip = "0", auth_name = "";
        public String qq, weixin, weibo, pushId;
    }

    public static class Joke {
        public String id, uid, type, content, status, video;
        public long time, ago;
        public int shares;
        public List<String> images = new ArrayList<>();
        public Set<String> good = new LinkedHashSet<>(), bad = new LinkedHashSet<>();
        List<int[]> sizes = new ArrayList<>();
        Map<String, String> verdicts = new LinkedHashMap<>();
    }

    public static class Comment {
        public String cid, joke, uid, content, reply;
        public long time, ago;
        public Set<String> likes = new LinkedHashSet<>();
    }

    public static class Msg {
        String id, to, sendType, from, title, content, jokeId, commentId;
        long time;
        boolean delivered;
    }

    /** 本次请求的根地址，用来把文件键拼成完整地址 */
    String base = "http://127.0.0.1/";
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Joke> jokes = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final Map<String, Set<String>> follows = new HashMap<>();
    final Map<String, List<String>> collects = new HashMap<>();
    final Map<String, List<String>> shared = new HashMap<>();
    final Map<String, Set<String>> seen = new HashMap<>();
    final Map<String, Integer> recommendOffset = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> resetTokens = new HashMap<>();
    final Map<String, String> tasks = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> pushIds = new HashMap<>();
    final List<JSONObject> reports = new ArrayList<>(), feedback = new ArrayList<>(), opens = new ArrayList<>();
    final JSONObject seed;
    int seq = 5000;
    private final Random random = new Random();

    Store() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
            seed = JSON.parseObject(new String(readAll(in), "UTF-8"));
        }
        long now = System.currentTimeMillis();
        for (User u : seed.getJSONArray("users").toJavaList(User.class)) users.put(u.uid, u);
        for (Object o : seed.getJSONArray("follows")) {
            JSONArray pair = (JSONArray) o;
            followSet(pair.getString(0)).add(pair.getString(1));
        }
        for (Joke j : seed.getJSONArray("jokes").toJavaList(Joke.class)) {
            j.time = now - j.ago * 60000L;
            for (String key : j.images) j.sizes.add(Media.size(key));
            jokes.put(j.id, j);
        }
        for (Comment c : seed.getJSONArray("comments").toJavaList(Comment.class)) {
            c.time = now - c.ago * 60000L;
            comments.put(c.cid, c);
        }
    }

    // ---------------- 请求分发 ----------------

    JSONObject call(String path, Map<String, String> p, byte[] file) {
        switch (path) {
            case "api": return service(get(p, "service"), p, file);
            case "joke/list": return feed(p);
            case "joke/detail": return detail(p);
            case "joke/vote": return vote(p);
            case "joke/collect": return collect(p, true);
            case "joke/uncollect": return collect(p, false);
            case "joke/report": return report(p);
            case "joke/remove": return removeJoke(p);
            case "joke/share": return share(p);
            case "joke/task": return task(p);
            case "joke/create": return createJoke(p);
            case "comment/list": return commentList(p);
            case "comment/publish": return publishComment(p);
            case "comment/like": return likeComment(p);
            case "comment/remove": return removeComment(p);
            case "follow/add": return follow(p, true);
            case "follow/remove": return follow(p, false);
            case "follow/jokes": return followJokes(p);
            case "follow/check": return ok(obj("follow", follows(get(p, "myid"), get(p, "uid")) ? 1 : 0));
            case "follow/fans": return followList(p, true);
            case "follow/follows": return followList(p, false);
            case "follow/recommend": return recommend(p);
            case "user/record": return userRecord(p);
            case "user/vip": return userVip(p);
            case "user/counts": return userCounts(p);
            case "user/jokes": return userJokes(p);
            case "user/shares": return userShares(p);
            case "user/collects": return userCollects(p);
            case "user/commented": return userCommented(p);
            case "user/comments": return userComments(p);
            case "check/list": return checkList(p);
            case "check/action": return checkAction(p);
            case "message/new": return newMessages(p);
            case "message/center": return noticeList();
            case "push/register": return pushRegister(p);
            case "ad/video": return videoAds();
            case "about": return ok(seed.getJSONObject("about"));
            case "feedback": return addFeedback(p);
            case "stat/first": case "stat/open": return stat(path.substring(5), p);
            default: return err(404, "没有这个接口：" + path);
        }
    }

    /** 带 service 参数的用户接口 */
    JSONObject service(String service, Map<String, String> p, byte[] file) {
        switch (service) {
            case "User.SendMark": return sendMark(p);
            case "User.AuthReg": return authReg(p);
            case "User.Login": return login(p);
            case "User.IsLogin": return isLogin(p);
            case "User.Logout": return logout(p);
            case "User.TokenPassword": return tokenPassword(p);
            case "User.NewPassword": return newPassword(p);
            case "Userinfo.Editinfo": return editInfo(p, file);
            case "User.UserBind": return bind(p);
            case "Userinfo.Info": return bindState(p);
            default: return err(404, "没有这个服务：" + service);
        }
    }

    // ---------------- 账号 ----------------

    private JSONObject sendMark(Map<String, String> p) {
        String phone = get(p, "phone");
        if (!phone.matches("1\\d{10}")) return err(400, "手机号格式不正确");
        boolean registered = byPhone(phone) != null;
        if ("1".equals(get(p, "exist")) && !registered) return err(400, "该手机号尚未注册");
        if ("0".equals(get(p, "exist")) && registered) return err(400, "该手机号已注册");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        JokeServer.log("短信验证码 " + phone + " : " + code);
        return ok("验证码已发送", "");
    }

    private boolean takeCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    private JSONObject authReg(Map<String, String> p) {
        String type = get(p, "type");
        User u;
        if ("3".equals(type)) {
            String phone = get(p, "phone"), password = get(p, "password");
            if (byPhone(phone) != null) return err(400, "该手机号已注册");
            if (password.length() < 6) return err(400, "密码至少 6 位");
            if (!takeCode(phone, get(p, "mark"))) return err(400, "验证码错误");
            u = newUser("用户" + phone.substring(phone.length() - 4), "");
            u.phone = phone;
            u.password = password;
        } else {
            String field = openIdField(type), openId = get(p, field + "_openid");
            if (field == null || openId.isEmpty()) return err(400, "缺少第三方账号");
            u = byOpenId(field, openId);
            if (u == null) {
                String name = get(p, "info_name");
                u = newUser(name.isEmpty() ? "用户" + (seq + 1) : name, get(p, "logo_url"));
                setOpenId(u, field, openId);
            }
        }
        return ok("登录成功", arr(loginInfo(u, newToken(u), type)));
    }

    private JSONObject login(Map<String, String> p) {
        User u = byPhone(get(p, "phone"));
        if (u == null || !u.password.equals(get(p, "password"))) return err(401, "手机号或密码错误");
        return ok("登录成功", arr(loginInfo(u, newToken(u), "3")));
    }

    private JSONObject isLogin(Map<String, String> p) {
        String type = get(p, "type"), key = get(p, "login_key");
        User u = users.get(tokens.get(key));
        String who = "3".equals(type) ? get(p, "phone") : openIdField(type) == null ? "" : get(p, openIdField(type) + "_openid");
        boolean same = u != null && (who.isEmpty() || who.equals("3".equals(type) ? u.phone : openId(u, openIdField(type))));
        if (!same) return err(401, "登录已失效，请重新登录");
        return ok(arr(loginInfo(u, key, type)));
    }

    private JSONObject logout(Map<String, String> p) {
        tokens.values().removeIf(get(p, "uid")::equals);
        return ok("退出成功", "");
    }

    private JSONObject tokenPassword(Map<String, String> p) {
        String phone = get(p, "phone");
        if (byPhone(phone) == null) return err(400, "该手机号尚未注册");
        if (!takeCode(phone, get(p, "mark"))) return err(400, "验证码错误");
        String token = UUID.randomUUID().toString();
        resetTokens.put(token, phone);
        return ok(obj("token", token));
    }

    private JSONObject newPassword(Map<String, String> p) {
        String phone = get(p, "phone"), password = get(p, "password");
        if (!phone.equals(resetTokens.get(get(p, "token")))) return err(401, "验证已失效，请重新获取验证码");
        if (password.length() < 6) return err(400, "密码至少 6 位");
        if (!password.equals(get(p, "second"))) return err(400, "两次输入的密码不一致");
        User u = byPhone(phone);
        u.password = password;
        resetTokens.remove(get(p, "token"));
        tokens.values().removeIf(u.uid::equals);
        return ok("密码已重置", "");
    }

    private JSONObject editInfo(Map<String, String> p, byte[] file) {
        User u = users.get(get(p, "uid"));
        if (u == null) return err(401, "请先登录");
        if (file != null) {
            String key = "avatar/" + u.uid + "/" + System.currentTimeMillis() + (file.length > 0 && file[0] == (byte) 0x89 ? ".png" : ".jpg");
            files.put(key, file);
            u.logo = key;
        } else if (p.containsKey("name")) {
            if (get(p, "name").trim().isEmpty()) return err(400, "昵称不能为空");
            u.name = get(p, "name").trim();
        } else if (p.containsKey("sex")) {
            u.sex = get(p, "sex");
        } else if (p.containsKey("desc")) {
            u.desc = get(p, "desc");
        } else if (p.containsKey("logo")) {
            u.logo = get(p, "logo");
        } else {
            return err(400, "没有要修改的内容");
        }
        return ok("修改成功", "");
    }

    private JSONObject bind(Map<String, String> p) {
        User u = users.get(get(p, "uid"));
        String type = get(p, "type");
        boolean on = "1".equals(get(p, "status"));
        if (u == null) return err(401, "请先登录");
        if ("3".equals(type)) {
            if (on) {
                String phone = get(p, "mobile");
                User other = byPhone(phone);
                if (other != null && other != u) return err(400, "该手机号已绑定其他账号");
                if (get(p, "password").length() < 6) return err(400, "密码至少 6 位");
                if (!takeCode(phone, get(p, "mark"))) return err(400, "验证码错误");
                u.phone = phone;
                u.password = get(p, "password");
            } else {
                if (u.qq == null && u.weixin == null && u.weibo == null) return err(400, "至少保留一种登录方式");
                u.phone = null;
            }
            return ok(on ? "绑定成功" : "解绑成功", "");
        }
        String field = openIdField(type);
        if (field == null) return err(400, "绑定类型不正确");
        String id = on ? get(p, type.equals("4") ? "QQ_USER_ID" : type.equals("5") ? "weixin_user_id" : "WEIBO_USER_ID") : null;
        if (on && (id.isEmpty() || (byOpenId(field, id) != null && byOpenId(field, id) != u))) return err(400, "该账号不能绑定");
        if (!on && u.phone == null && (u.qq == null ? 0 : 1) + (u.weixin == null ? 0 : 1) + (u.weibo == null ? 0 : 1) < 2)
            return err(400, "至少保留一种登录方式");
        setOpenId(u, field, id);
        return ok(on ? "绑定成功" : "解绑成功", "");
    }

    private JSONObject bindState(Map<String, String> p) {
        User u = users.get(get(p, "uid"));
        if (u == null) return err(404, "用户不存在");
        return ok(arr(brief(u, "phone", nz(u.phone), "qq", u.qq == null ? "0" : "1", "weixin", u.weixin == null ? "0" : "1",
                "weibo", u.weibo == null ? "0" : "1", "sex", u.sex, "desc", u.desc)));
    }

    private JSONObject loginInfo(User u, String token, String type) {
        return brief(u, "sex", u.sex, "desc", u.desc, "phone", nz(u.phone), "login_key", token, "type", type,
                "level", "" + level(u), "exp", "" + exp(u));
    }

    private String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.uid);
        return token;
    }

    private User newUser(String name, String logo) {
        User u = new User();
        u.uid = "" + (++seq);
        u.name = name;
        u.logo = logo;
        users.put(u.uid, u);
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    private static String openIdField(String type) {
        return "4".equals(type) ? "qq" : "5".equals(type) ? "weixin" : "6".equals(type) ? "weibo" : null;
    }

    private static String openId(User u, String field) {
        return "qq".equals(field) ? u.qq : "weixin".equals(field) ? u.weixin : u.weibo;
    }

    private static void setOpenId(User u, String field, String id) {
        if ("qq".equals(field)) u.qq = id;
        else if ("weixin".equals(field)) u.weixin = id;
        else u.weibo = id;
    }

    private User byOpenId(String field, String id) {
        for (User u : users.values()) if (id.equals(openId(u, field))) return u;
        return null;
    }

    // ---------------- 帖子 ----------------

    /** 首页/视频流：按看的人（uid 或 imei）记住已下发的帖子，每次给下一批没看过的 */
    private JSONObject feed(Map<String, String> p) {
        String type = get(p, "type"), order = get(p, "pinyin"), viewer = viewer(p, "uid");
        Set<String> done = seen.computeIfAbsent(viewer + "|" + order + "|" + type, k -> new HashSet<>());
        List<Joke> list = new ArrayList<>();
        for (Joke j : jokes.values())
            if ("2".equals(j.status) && (type.isEmpty() || "-1".equals(type) || type.equals(j.type)) && !done.contains(j.id)) list.add(j);
        list.sort("best".equals(order)
                ? Comparator.comparingInt((Joke j) -> -(j.good.size() - j.bad.size() + 2 * commentsOf(j.id).size())).thenComparing(NEWEST_JOKE)
                : NEWEST_JOKE);
        JSONArray out = new JSONArray();
        for (Joke j : list.subList(0, Math.min(FEED_PAGE, list.size()))) {
            done.add(j.id);
            out.add(jokeJson(j, p));
        }
        return ok(out);
    }

    private JSONObject detail(Map<String, String> p) {
        Joke j = jokes.get(get(p, "id"));
        if (j == null || "0".equals(j.status)) return err(300, "段子已删除");
        return ok(jokeJson(j, p));
    }

    private JSONObject vote(Map<String, String> p) {
        Joke j = jokes.get(get(p, "id"));
        String voter = viewer(p, "creater");
        if (j == null || "0".equals(j.status)) return err(300, "段子已删除");
        if (j.good.contains(voter) || j.bad.contains(voter)) return err(300, j.good.contains(voter) ? "已经顶过了" : "已经踩过了");
        boolean good = "1".equals(get(p, "type"));
        (good ? j.good : j.bad).add(voter);
        if (good) notify(j.uid, users.get(voter), "赞了你的段子", j, null);
        return ok(good ? "顶成功" : "踩成功", "");
    }

    private JSONObject collect(Map<String, String> p, boolean add) {
        User u = users.get(get(p, "uid"));
        Joke j = jokes.get(get(p, "joke_id"));
        if (u == null) return err(401, "请先登录");
        if (j == null) return err(300, "段子已删除");
        List<String> list = collects.computeIfAbsent(u.uid, k -> new ArrayList<>());
        list.remove(j.id);
        if (add) list.add(0, j.id);
        return ok(add ? "收藏成功" : "取消收藏成功", "");
    }

    private JSONObject report(Map<String, String> p) {
        JSONObject r = obj("type", get(p, "type"), "id", get(p, "conent_id"), "reason", get(p, "content"), "time", date(System.currentTimeMillis()));
        reports.add(r);
        JokeServer.log("举报 " + r);
        return ok("举报成功", "");
    }

    private JSONObject removeJoke(Map<String, String> p) {
        Joke j = jokes.get(get(p, "id"));
        if (j == null || "0".equals(j.status)) return err(300, "段子已删除");
        if (!j.uid.equals(get(p, "creater"))) return err(403, "只能删除自己的段子");
        j.status = "0";
        return ok("删除成功", "");
    }

    private JSONObject share(Map<String, String> p) {
        Joke j = jokes.get(get(p, "id"));
        if (j == null) return err(300, "段子已删除");
        j.shares++;
        if (users.containsKey(get(p, "creater"))) shared.computeIfAbsent(get(p, "creater"), k -> new ArrayList<>()).add(0, j.id);
        return ok("分享成功", "");
    }

    /** 上传任务：给出任务号和图片、视频的对象键前缀 */
    private JSONObject task(Map<String, String> p) {
        String uid = get(p, "userid");
        if (!users.containsKey(uid)) return err(401, "请先登录");
        String id = "T" + (++seq);
        tasks.put(id, uid);
        return ok(obj("uploadTaskID", id, "images", "images/" + uid, "video", "video/" + uid));
    }

    private JSONObject createJoke(Map<String, String> p) {
        String uid = get(p, "creater"), type = get(p, "type"), content = get(p, "content").trim(), video = get(p, "video_url");
        if (!users.containsKey(uid)) return err(401, "请先登录");
        if (!uid.equals(tasks.get(get(p, "biz_no")))) return err(400, "上传任务无效");
        if (!type.matches("[1-4]")) return err(400, "类型不正确");
        Joke j = new Joke();
        for (Object o : p.containsKey("img") ? JSON.parseArray(get(p, "img")) : new JSONArray()) {
            JSONObject img = (JSONObject) o;
            String key = pick(img, "url", "img_url", "key", "objectKey", "name", "path");
            if (!files.containsKey(key)) return err(400, "文件未上传：" + key);
            j.images.add(key);
            String w = pick(img, "width", "w"), h = pick(img, "height", "h");
            j.sizes.add(w.matches("\\d+") && h.matches("\\d+") ? new int[]{Integer.parseInt(w), Integer.parseInt(h)} : Media.size(key));
        }
        if ("1".equals(type) && content.isEmpty()) return err(400, "内容不能为空");
        if ("2".equals(type) && !files.containsKey(video)) return err(400, "视频未上传");
        if (type.matches("[34]") && j.images.isEmpty()) return err(400, "请选择图片");
        tasks.remove(get(p, "biz_no"));
        j.id = "" + (++seq);
        j.uid = uid;
        j.type = type;
        j.content = content;
        j.video = "2".equals(type) ? video : null;
        j.status = "1";
        j.time = System.currentTimeMillis();
        jokes.put(j.id, j);
        JokeServer.log("新投稿 " + j.id + "（类型 " + type + "）待审核");
        return ok("发布成功，请待审核", obj("id", j.id));
    }

    // ---------------- 评论 ----------------

    private JSONObject commentList(Map<String, String> p) {
        List<Comment> all = commentsOf(get(p, "joke_id"));
        JSONArray hot = new JSONArray(), fresh = new JSONArray();
        int page = num(p, "page", 1);
        if (page == 1) {
            List<Comment> byLikes = new ArrayList<>();
            for (Comment c : all) if (c.likes.size() >= HOT_LIKES) byLikes.add(c);
            byLikes.sort(Comparator.comparingInt(c -> -c.likes.size()));
            for (Comment c : byLikes.subList(0, Math.min(3, byLikes.size()))) hot.add(commentJson(c, p));
        }
        for (Comment c : page(all, page, num(p, "limit", LIST_PAGE))) fresh.add(commentJson(c, p));
        return ok(obj("hot_comment", hot, "new_comment", fresh));
    }

    private JSONObject publishComment(Map<String, String> p) {
        User u = users.get(get(p, "uid"));
        Joke j = jokes.get(get(p, "joke_id"));
        Comment parent = comments.get(get(p, "comment_id"));
        if (u == null) return err(401, "请先登录");
        if (j == null || "0".equals(j.status)) return err(300, "段子已删除");
        if (get(p, "content").trim().isEmpty()) return err(400, "评论内容不能为空");
        Comment c = new Comment();
        c.cid = "" + (++seq);
        c.joke = j.id;
        c.uid = u.uid;
        c.content = get(p, "content").trim();
        c.reply = parent != null && parent.joke.equals(j.id) ? parent.cid : null;
        c.time = System.currentTimeMillis();
        comments.put(c.cid, c);
        if (c.reply != null) notify(parent.uid, u, "回复了你的评论：" + c.content, j, c);
        if (c.reply == null || !parent.uid.equals(j.uid)) notify(j.uid, u, "评论了你的段子：" + c.content, j, c);
        return ok("评论成功", obj("cid", c.cid));
    }

    private JSONObject likeComment(Map<String, String> p) {
        Comment c = comments.get(p.containsKey("cid") ? get(p, "cid") : get(p, "comment_id"));
        String voter = viewer(p, "uid");
        if (c == null) return err(300, "评论已删除");
        if (!c.likes.add(voter)) return err(300, "已经赞过了");
        notify(c.uid, users.get(voter), "赞了你的评论：" + c.content, jokes.get(c.joke), c);
        return ok("点赞成功", "");
    }

    private JSONObject removeComment(Map<String, String> p) {
        Comment c = comments.get(get(p, "comment_id"));
        if (c == null) return err(300, "评论已删除");
        if (!get(p, "uid").equals(c.uid) && !get(p, "uid").equals(jokes.get(c.joke).uid)) return err(403, "只能删除自己的评论");
        comments.remove(c.cid);
        return ok("删除成功", "");
    }

    private List<Comment> commentsOf(String jokeId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) if (c.joke.equals(jokeId)) list.add(c);
        list.sort(NEWEST_COMMENT);
        return list;
    }

    // ---------------- 关注 ----------------

    private JSONObject follow(Map<String, String> p, boolean add) {
        User u = users.get(get(p, "uid")), f = users.get(get(p, "fuid"));
        if (u == null) return err(401, "请先登录");
        if (f == null || f == u) return err(400, "不能关注该用户");
        Set<String> set = followSet(u.uid);
        if (add ? !set.add(f.uid) : !set.remove(f.uid)) return err(300, add ? "已经关注过了" : "还没有关注");
        if (add) notify(f.uid, u, "关注了你", null, null);
        return ok(add ? "关注成功" : "取消关注成功", "");
    }

    private JSONObject followJokes(Map<String, String> p) {
        User u = users.get(get(p, "uid"));
        if (u == null) return err(401, "请先登录");
        List<Joke> list = new ArrayList<>();
        for (Joke j : jokes.values()) if ("2".equals(j.status) && followSet(u.uid).contains(j.uid)) list.add(j);
        list.sort(NEWEST_JOKE);
        return ok(jokeArray(page(list, num(p, "page", 1), FEED_PAGE), p));
    }

    private JSONObject followList(Map<String, String> p, boolean fans) {
        String uid = get(p, "uid"), me = get(p, "myid");
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (fans ? follows(u.uid, uid) : follows(uid, u.uid)) list.add(u);
        JSONArray out = new JSONArray();
        for (User u : page(list, num(p, "page", 1), num(p, "limit", LIST_PAGE))) out.add(followJson(u, me));
        return ok(out);
    }

    /** 推荐关注：没关注过的其他用户，每次从上次停下的地方轮换一批 */
    private JSONObject recommend(Map<String, String> p) {
        String me = get(p, "uid");
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (!u.uid.equals(me) && !follows(me, u.uid)) list.add(u);
        int limit = num(p, "limit", LIST_PAGE), start = recommendOffset.getOrDefault(me, 0);
        JSONArray out = new JSONArray();
        for (int i = 0; i < Math.min(limit, list.size()); i++) out.add(followJson(list.get((start + i) % list.size()), me));
        recommendOffset.put(me, list.isEmpty() ? 0 : (start + limit) % list.size());
        return ok(out);
    }

    private JSONObject followJson(User u, String me) {
        return brief(u, "desc", u.desc, "is_my_follow", u.uid.equals(me) ? "2" : follows(me, u.uid) ? "1" : "0");
    }

    private Set<String> followSet(String uid) {
        return follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private boolean follows(String uid, String other) {
        return follows.containsKey(uid) && follows.get(uid).contains(other);
    }

    // ---------------- 用户 ----------------

    private JSONObject userRecord(Map<String, String> p) {
        User u = users.get(get(p, "uid"));
        if (u == null) return err(404, "用户不存在");
        int fans = 0;
        for (Set<String> s : follows.values()) if (s.contains(u.uid)) fans++;
        return ok(brief(u, "user_id", u.uid, "sex", u.sex, "desc", u.desc, "level", "" + level(u), "exp", "" + exp(u),
                "follow_count", "" + followSet(u.uid).size(), "followed_count", "" + fans, "joke_count", jokesOf(u.uid, true).size(),
                "comment_count", "" + commentsBy(u.uid).size(), "follow", follows(get(p, "myid"), u.uid) ? 1 : 0));
    }

    private JSONObject userVip(Map<String, String> p) {
        User u = users.get(get(p, "uid"));
        if (u == null) return err(404, "用户不存在");
        return ok(arr(obj("uid", u.uid, "name", u.name, "isvip", u.isvip, "auth_name", u.auth_name)));
    }

    private JSONObject userCounts(Map<String, String> p) {
        String uid = get(p, "uid");
        return ok(obj("joke_count", "" + jokesOf(uid, true).size(), "comment_count", "" + commentsBy(uid).size(),
                "collect_count", "" + list(collects, uid).size(), "share_count", "" + list(shared, uid).size()));
    }

    /** 投稿：本人看到全部状态（审核中、已发布、未通过），别人只看到已发布的 */
    private JSONObject userJokes(Map<String, String> p) {
        String creater = get(p, "creater");
        return pagedJokes(jokesOf(creater, !creater.equals(get(p, "uid"))), p);
    }

    private JSONObject userShares(Map<String, String> p) {
        List<Joke> list = new ArrayList<>();
        for (String id : new LinkedHashSet<>(list(shared, get(p, "creater")))) {
            Joke j = jokes.get(id);
            if ("2".equals(j.status) && (get(p, "status").isEmpty() || get(p, "status").equals(j.type))) list.add(j);
        }
        return ok(jokeArray(page(list, num(p, "id", 1), num(p, "limit", LIST_PAGE)), p));
    }

    private JSONObject userCollects(Map<String, String> p) {
        Map<String, String> viewer = new HashMap<>(p);
        viewer.put("uid", get(p, "myid"));
        List<Joke> list = new ArrayList<>();
        for (String id : list(collects, get(p, "uid"))) {
            Joke j = jokes.get(id);
            if (!"0".equals(j.status)) list.add(j);
        }
        return pagedJokes(list, viewer);
    }

    private JSONObject userCommented(Map<String, String> p) {
        Set<Joke> set = new LinkedHashSet<>();
        for (Comment c : commentsBy(get(p, "creater"))) {
            Joke j = jokes.get(c.joke);
            if (!"0".equals(j.status)) set.add(j);
        }
        return pagedJokes(new ArrayList<>(set), p);
    }

    private JSONObject userComments(Map<String, String> p) {
        JSONArray out = new JSONArray();
        for (Comment c : page(commentsBy(get(p, "creater")), num(p, "page", 1), LIST_PAGE)) {
            Joke j = jokes.get(c.joke);
            out.add(obj("cid", c.cid, "ctime", date(c.time), "content", c.content, "user_info", brief(users.get(c.uid)),
                    "joke", obj("id", j.id, "type", j.type, "joke_content", j.content)));
        }
        return ok(out);
    }

    private JSONObject pagedJokes(List<Joke> list, Map<String, String> p) {
        return ok(obj("datas", jokeArray(page(list, num(p, "page", 1), LIST_PAGE), p), "num", "" + list.size()));
    }

    private List<Joke> jokesOf(String uid, boolean publishedOnly) {
        List<Joke> list = new ArrayList<>();
        for (Joke j : jokes.values())
            if (j.uid.equals(uid) && !"0".equals(j.status) && (!publishedOnly || "2".equals(j.status))) list.add(j);
        list.sort(NEWEST_JOKE);
        return list;
    }

    private List<Comment> commentsBy(String uid) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) if (c.uid.equals(uid) && !"0".equals(jokes.get(c.joke).status)) list.add(c);
        list.sort(NEWEST_COMMENT);
        return list;
    }

    private int exp(User u) {
        int exp = EXP_COMMENT * commentsBy(u.uid).size();
        for (Joke j : jokesOf(u.uid, true)) exp += EXP_JOKE + j.good.size();
        return exp;
    }

    private int level(User u) {
        return Math.min(MAX_LEVEL, exp(u) / EXP_PER_LEVEL);
    }

    // ---------------- 审核 ----------------

    /** 待审核的帖子：不是自己发的、自己还没审过的，按 id 从 cursor（参数 id）之后取 */
    private JSONObject checkList(Map<String, String> p) {
        String judge = viewer(p, "uid"), after = get(p, "id");
        JSONArray out = new JSONArray();
        for (Joke j : jokes.values()) {
            if (out.size() >= num(p, "limit", CHECK_PAGE)) break;
            if ("1".equals(j.status) && !j.uid.equals(judge) && !j.verdicts.containsKey(judge)
                    && n(j.id) > n(after)) out.add(jokeJson(j, p));
        }
        return ok(out);
    }

    /** 审核意见：type 1 好，2 不好，3 跳过；按顶部的规则改帖子状态，并通知作者 */
    private JSONObject checkAction(Map<String, String> p) {
        Joke j = jokes.get(get(p, "joke_id"));
        String judge = viewer(p, "uid"), type = get(p, "type");
        if (j == null || !"1".equals(j.status)) return err(300, "该段子已审核完");
        if (j.uid.equals(judge)) return err(400, "不能审核自己的段子");
        if (!type.matches("[123]") || j.verdicts.containsKey(judge)) return err(300, "已经审核过了");
        j.verdicts.put(judge, type);
        int good = Collections.frequency(j.verdicts.values(), "1"), bad = Collections.frequency(j.verdicts.values(), "2");
        if (good - bad >= PASS_MARGIN || bad - good >= REJECT_MARGIN) {
            boolean pass = good - bad >= PASS_MARGIN;
            j.status = pass ? "2" : "3";
            if (pass) j.time = System.currentTimeMillis();
            Msg m = message(j.uid, "1", null, j, null);
            m.title = "审核通知";
            m.content = pass ? "你的投稿已通过审核" : "你的投稿未通过审核，换个搞笑的吧！";
        }
        return ok("审核成功", obj("audit_status", j.status));
    }

    // ---------------- 消息 ----------------

    /** 别人的评论、回复、赞、关注给 to 一条互动消息（自己对自己的不算） */
    private void notify(String to, User from, String content, Joke j, Comment c) {
        if (from == null || from.uid.equals(to)) return;
        message(to, "2", from.uid, j, c).content = content;
    }

    private Msg message(String to, String sendType, String from, Joke j, Comment c) {
        Msg m = new Msg();
        m.id = "" + (++seq);
        m.to = to;
        m.sendType = sendType;
        m.from = from;
        m.jokeId = j == null ? "" : j.id;
        m.commentId = c == null ? "" : c.cid;
        m.time = System.currentTimeMillis();
        messages.add(m);
        return m;
    }

    /** 新消息：还没取走的，取走后不再下发 */
    private JSONObject newMessages(Map<String, String> p) {
        String uid = get(p, "uid");
        JSONArray exs = new JSONArray(), system = new JSONArray();
        for (Msg m : messages) {
            if (m.delivered || !m.to.equals(uid)) continue;
            m.delivered = true;
            ("2".equals(m.sendType) ? exs : system).add(messageJson(m));
        }
        return ok(obj("exs", exs, "system", system));
    }

    private JSONObject noticeList() {
        JSONArray out = new JSONArray();
        for (Object o : seed.getJSONArray("notices")) {
            Msg m = new Msg();
            m.id = ((JSONObject) o).getString("id");
            m.sendType = "1";
            m.jokeId = m.commentId = "";
            m.title = ((JSONObject) o).getString("title");
            m.content = ((JSONObject) o).getString("content");
            m.time = System.currentTimeMillis();
            out.add(messageJson(m));
        }
        return ok(out);
    }

    private JSONObject messageJson(Msg m) {
        User from = m.from == null ? null : users.get(m.from);
        Joke j = jokes.get(m.jokeId);
        return obj("id", m.id, "send_type", m.sendType, "title", nz(m.title), "content", m.content, "ctime", date(m.time),
                "uid", from == null ? "" : from.uid, "name", from == null ? "" : from.name, "head_url", from == null ? "" : url(from.logo),
                "isvip", from == null ? "0" : from.isvip, "auth_name", from == null ? "" : from.auth_name, "joke_id", m.jokeId,
                "comment_id", m.commentId, "joke_type", j == null ? "" : j.type, "joke_content", j == null ? "" : j.content,
                "img_url", j == null || j.images.isEmpty() ? "" : url(j.images.get(0)));
    }

    private JSONObject pushRegister(Map<String, String> p) {
        pushIds.put(p.containsKey("uid") ? get(p, "uid") : "imei:" + get(p, "imei"), get(p, "registerid"));
        return ok("", "");
    }

    // ---------------- 其它 ----------------

    /** 视频页广告：type 是链接类型（1 打开 joke_id 的帖子，2、3 打开 head_url 网页） */
    private JSONObject videoAds() {
        JSONArray out = new JSONArray();
        JSONArray ads = seed.getJSONArray("ads");
        for (int i = 0; i < ads.size(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            Joke j = jokes.get(ad.getString("joke_id"));
            out.add(obj("joke_id", j.id, "type", ad.getString("type"), "img_url", url(ad.getString("img")),
                    "head_url", base + "page/ad?id=" + i, "title", ad.getString("title")));
        }
        return ok(out);
    }

    private JSONObject addFeedback(Map<String, String> p) {
        if (get(p, "content").isEmpty() && get(p, "img_url").isEmpty()) return err(400, "请填写反馈内容");
        JSONObject f = obj("imei", get(p, "imei"), "content", get(p, "content"), "img", url(get(p, "img_url")),
                "contact", get(p, "contact_way"), "time", date(System.currentTimeMillis()));
        feedback.add(f);
        JokeServer.log("意见反馈 " + f);
        return ok("提交成功", "");
    }

    /** 统计：首次打开（first）和每次打开（open），按设备记下 */
    private JSONObject stat(String kind, Map<String, String> p) {
        opens.add(obj("kind", kind, "imei", get(p, "imei"), "uid", get(p, "uid"), "time", date(System.currentTimeMillis())));
        return ok(true);
    }

    /** 网页：等级规则（带上该用户的等级）和广告页 */
    String page(String name, Map<String, String> p) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        if (name.equals("level")) {
            User u = users.get(get(p, "uid"));
            html.append("<h2>等级规则</h2>");
            if (u != null) html.append("<p>").append(esc(u.name)).append("：").append(level(u)).append(" 级，经验 ").append(exp(u)).append("</p>");
            html.append("<ul><li>每条通过审核的投稿 +").append(EXP_JOKE).append(" 经验</li><li>每条评论 +").append(EXP_COMMENT)
                    .append(" 经验</li><li>投稿每被顶一次 +1 经验</li><li>每 ").append(EXP_PER_LEVEL).append(" 经验升一级，最高 ")
                    .append(MAX_LEVEL).append(" 级</li><li>0-4 级灵星，5-9 级星星，10-14 级钻石，15-19 级皇冠</li></ul>");
        } else if (name.equals("share") && jokes.containsKey(get(p, "id"))) {
            Joke j = jokes.get(get(p, "id"));
            html.append("<h3>").append(esc(users.get(j.uid).name)).append("</h3><p>").append(esc(j.content)).append("</p>");
            for (String key : j.images) html.append("<img src=\"").append(url(key)).append("\"/>");
            if (j.video != null) html.append("<video controls src=\"").append(url(j.video)).append("\"></video>");
        } else if (name.equals("ad")) {
            JSONObject ad = seed.getJSONArray("ads").getJSONObject(num(p, "id", 0));
            html.append("<h2>").append(esc(ad.getString("title"))).append("</h2><img src=\"").append(url(ad.getString("img"))).append("\"/>");
        }
        return html.append("</body></html>").toString();
    }

    // ---------------- 文件 ----------------

    JSONObject upload(String key, byte[] data) {
        if (key.isEmpty() || data == null) return err(400, "没有文件");
        files.put(key, data);
        return ok("上传成功", obj("url", url(key)));
    }

    byte[] file(String key) throws IOException {
        if (!files.containsKey(key) && key.startsWith("seed/")) files.put(key, Media.make(key));
        return files.get(key);
    }

    // ---------------- 输出 ----------------

    private JSONArray jokeArray(List<Joke> list, Map<String, String> p) {
        JSONArray out = new JSONArray();
        for (Joke j : list) out.add(jokeJson(j, p));
        return out;
    }

    /** 帖子，带上看的人（uid 或 imei）自己的顶踩、收藏、关注状态 */
    private JSONObject jokeJson(Joke j, Map<String, String> p) {
        String viewer = viewer(p, "uid");
        User u = users.get(j.uid);
        JSONArray images = new JSONArray(), video = new JSONArray(), god = new JSONArray();
        for (int i = 0; i < j.images.size(); i++) {
            String key = j.images.get(i);
            images.add(obj("img_url", url(key), "lit_pic", url(key), "width", "" + j.sizes.get(i)[0], "height", "" + j.sizes.get(i)[1],
                    "extension", key.substring(key.lastIndexOf('.') + 1).toLowerCase()));
        }
        if ("2".equals(j.type)) {
            int[] size = j.sizes.isEmpty() ? Media.size(j.video) : j.sizes.get(0);
            video.add(obj("img_url", j.images.isEmpty() ? "" : url(j.images.get(0)), "video_url", url(j.video), "width", "" + size[0], "height", "" + size[1]));
            images.clear();
        }
        List<Comment> all = commentsOf(j.id);
        for (Comment c : all) if (c.likes.size() >= GOD_LIKES && god.size() < 2) god.add(commentJson(c, p));
        return obj("id", j.id, "jId", j.id, "jokeID", j.id, "type", j.type, "content", j.content, "date", date(j.time),
                "good_num", "" + j.good.size(), "low_num", "" + j.bad.size(), "share_num", "" + j.shares, "comment_num", "" + all.size(),
                "likes", j.good.contains(viewer) ? 1 : j.bad.contains(viewer) ? 2 : 0, "keep", list(collects, viewer).contains(j.id) ? 1 : 0,
                "follow", follows(viewer, j.uid) ? 1 : 0, "audit_status", j.status, "is_best", j.good.size() >= BEST_LIKES ? "2" : "1",
                "com_user_info", obj("user_id", u.uid, "user_name", u.name, "user_img_url", url(u.logo), "isvip", u.isvip, "auth_name", u.auth_name),
                "images", images, "video", video, "comment", god);
    }

    /** 评论；comment 是它回复的那一串（被回复的在前） */
    private JSONObject commentJson(Comment c, Map<String, String> p) {
        JSONArray chain = new JSONArray();
        for (Comment r = comments.get(c.reply); r != null; r = comments.get(r.reply)) {
            chain.add(brief(users.get(r.uid), "cid", r.cid, "content", r.content));
        }
        User u = users.get(c.uid);
        return brief(u, "cid", c.cid, "content", c.content, "ctime", date(c.time), "goods", "" + c.likes.size(),
                "likes", c.likes.contains(viewer(p, "uid")) ? 1 : 0, "is_god", c.likes.size() >= GOD_LIKES ? "1" : "0", "comment", chain);
    }

    // ---------------- 小工具 ----------------

    /** 新的在前，同一时刻按 id 大的在前 */
    private static final Comparator<Joke> NEWEST_JOKE = Comparator.comparingLong((Joke j) -> -j.time).thenComparingLong(j -> -n(j.id));
    private static final Comparator<Comment> NEWEST_COMMENT = Comparator.comparingLong((Comment c) -> -c.time).thenComparingLong(c -> -n(c.cid));

    private static long n(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 看的人：已有用户的 uid，否则按设备 "imei:..." */
    private String viewer(Map<String, String> p, String uidKey) {
        String uid = get(p, uidKey);
        return users.containsKey(uid) ? uid : "imei:" + get(p, "imei");
    }

    private String url(String key) {
        return key == null || key.isEmpty() || key.startsWith("http") ? (key == null ? "" : key) : base + "files/" + key;
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.equals("null") ? "" : v;
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(get(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String pick(JSONObject o, String... keys) {
        for (String k : keys) for (String have : o.keySet()) if (have.equalsIgnoreCase(k)) return o.getString(have);
        return "";
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? Collections.<T>emptyList() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** 用户的公开资料 uid、name、logo、isvip、auth_name，再加上 more 里的键值 */
    private JSONObject brief(User u, Object... more) {
        JSONObject o = obj("uid", u.uid, "name", u.name, "logo", url(u.logo), "isvip", u.isvip, "auth_name", u.auth_name);
        o.putAll(obj(more));
        return o;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static List<String> list(Map<String, List<String>> map, String key) {
        return map.getOrDefault(key, Collections.<String>emptyList());
    }

    private static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    private static JSONArray arr(Object item) {
        JSONArray a = new JSONArray();
        a.add(item);
        return a;
    }

    private static JSONObject ok(Object data) {
        return ok("成功", data);
    }

    private static JSONObject ok(String msg, Object data) {
        return obj("ret", 200, "msg", msg, "data", data);
    }

    private static JSONObject err(int ret, String msg) {
        return obj("ret", ret, "msg", msg, "data", "");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
