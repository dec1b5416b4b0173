// Part of the backend stand-in (see Backend.java): accounts, sessions, SMS codes, profile, sign-in,
// feedback, VIP levels, honors, notices, the splash ad, the app version and the static pages and images.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Random;

import static backend.Backend.ApiError;
import static backend.Backend.obj;
import static backend.Backend.route;
import static backend.Backend.seed;
import static backend.Backend.state;
import static backend.Backend.user;

public class AccountApi {

    private static final Random RANDOM = new Random();

    static void register() {
        route("/ad", r -> obj("ad", Backend.data.get("ad")));
        route("/notice/app_version", r -> {
            JsonObject v = Backend.data.getAsJsonObject("version");
            JsonObject notice = Backend.copy(v);
            return obj("latest", v.get("latest").getAsString().equals(r.p("currentVersion", "")),
                    "ad", obj("imgGroup", v.get("imgGroup")), "notice", notice);
        });
        route("/user/sendCode/", r -> {
            String phone = r.seg(0);
            if (!phone.matches("1\\d{10}")) throw new ApiError(1, "手机号格式错误");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            state.codes.put(phone, new Object[]{code, System.currentTimeMillis() + state.codeMillis});
            return obj("code", code);
        });
        route("/user/checkCode/", r -> {
            checkCode(r.seg(0), r.p("code"));
            // the verified phone gets a session on this host: retrieve_pass with only a credential reads it
            if (state.byPhone.containsKey(r.seg(0))) state.login(state.byPhone.get(r.seg(0)));
            return null;
        });
        route("/user/login", r -> {
            State.User u = state.byPhone.get(r.p("principal", ""));
            if (u == null) throw new ApiError(1, "用户不存在");
            if (r.p("code") != null) checkCode(u.phone, r.p("code"));
            else if (!u.password.equals(r.p("credential"))) throw new ApiError(1, "密码错误");
            return obj("user", userJson(u, state.login(u)));
        });
        route("/user/register", r -> {
            String phone = r.p("principal", "");
            if (!phone.matches("1\\d{10}")) throw new ApiError(1, "手机号格式错误");
            if (state.byPhone.containsKey(phone)) throw new ApiError(1, "该手机号已注册");
            checkCode(phone, r.p("code"));
            if (r.p("credential", "").length() < 6) throw new ApiError(1, "密码不能少于6位");
            State.User u = state.register(phone, r.p("credential"));
            return obj("user", userJson(u, state.login(u)));
        });
        route("/user/retrieve_pass", r -> {
            if (r.p("newCredential") != null) {
                State.User u = state.byPhone.get(r.p("principal", ""));
                if (u == null) throw new ApiError(1, "用户不存在");
                checkCode(u.phone, r.p("code"));
                u.password = password(r.p("newCredential"));
            } else {
                user(r, 9).password = password(r.p("credential"));
            }
            return null;
        });
        route("/user/info/", r -> {
            State.User u = user(r, 0);
            int[] count = new int[3];
            for (JsonObject o : u.orders) {
                int s = o.get("status").getAsInt();
                if (s == 0) count[0]++;
                else if (s == 4) count[1]++;
                else if (s == 3 || s == 5) count[2]++;
            }
            return obj("user", userJson(u, r.seg(0)), "orderCount", count);
        });
        route("/user/update_name/", r -> {
            State.User u = user(r, 0);
            if (r.p("name", "").trim().isEmpty()) throw new ApiError(1, "昵称不能为空");
            u.name = r.p("name").trim();
            return obj("user", userJson(u, r.seg(0)));
        });
        route("/user/update_info/", r -> {
            State.User u = user(r, 9);
            String email = r.p("email", "");
            if (!email.isEmpty() && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw new ApiError(1, "邮箱格式错误");
            u.name = r.p("name", u.name);
            u.birthday = r.p("birthday", u.birthday);
            u.sex = r.i("sex", u.sex);
            u.email = email.isEmpty() ? u.email : email;
            return obj("user", userJson(u, r.p("token")));
        });
        route("/user/uploadHeadImage/", r -> {
            State.User u = user(r, 0);
            if (!r.files.containsKey("headImgFile")) throw new ApiError(1, "请选择图片");
            u.headImage = "https://api.shop.example/img/head_" + u.id + "_" + r.files.get("headImgFile").length + ".png";
            return obj("user", userJson(u, r.seg(0)));
        });
        route("/user/sign/", r -> {
            State.User u = user(r, 0);
            if (!u.signDays.add(LocalDate.now().toString())) throw new ApiError(1, "今天已经签到过了");
            u.score += 1;
            return obj("signCount", u.signDays.size());
        });
        route("/user/feedback/", r -> {
            State.User u = user(r, 0);
            if (!r.p("type", "").matches("[012]")) throw new ApiError(1, "请选择反馈类型");
            if (r.p("content", "").trim().length() < 6) throw new ApiError(1, "反馈内容不能少于6个字");
            u.feedback.add(obj("type", r.i("type", 2), "content", r.p("content").trim()));
            return null;
        });
        route("/vip/upgrade_remind/", r -> {
            State.User u = user(r, 0);
            JsonObject res = obj("user", obj("score", u.score, "vip", vip(u.score)), "coupons", levelCoupons(u));
            u.reminded = true;
            return res;
        });
        route("/vip/equity/", r -> {
            State.User u = user(r, 0);
            return obj("vipList", seed("vipLevels"), "user", obj("pluto", u.pluto, "score", u.score, "vip", vip(u.score)));
        });
        route("/glory/list/", r -> {
            State.User u = user(r, 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : seed("glorys")) list.add(glory(u, e.getAsJsonObject()));
            return obj("glorys", list);
        });
        route("/glory/detail/", r -> obj("glory", glory(user(r, 0), Backend.byId("glorys", r.segInt(1)))));
        route("/notice/list/", r -> {
            State.User u = user(r, 0);
            int type = r.i("type", 0);
            int[] unread = new int[2];
            JsonArray list = new JsonArray();
            for (JsonElement e : seed("notices")) {
                JsonObject n = Backend.copy(e.getAsJsonObject());
                boolean checked = u.readNotices.contains(n.get("id").getAsInt());
                n.addProperty("checked", checked);
                if (!checked) unread[n.get("type").getAsInt()]++;
                if (n.get("type").getAsInt() == type) list.add(n);
            }
            return obj("notices", list, "count", unread);
        });
        route("/notice/check/", r -> {
            user(r, 0).readNotices.add(r.i("noticeId", -1));
            return null;
        });
        route("/htmls/", r -> {
            String page = r.path.substring(r.path.lastIndexOf('/') + 1);
            if (r.path.contains("huiyuan")) return Backend.html("等级及星球卡规则", "星值达到门槛即升级星球卡。");
            if (page.startsWith("about")) return Backend.html("关于我们", "星迷会员俱乐部：会员卡、星店与周边商城。");
            if (page.startsWith("usage")) return Backend.html("用户协议", "使用本应用即表示同意本协议。");
            if (page.startsWith("privacy")) return Backend.html("隐私政策", "我们只为提供服务而收集必要的信息。");
            throw new ApiError(404, "not found");
        });
        route("/download/", r -> Backend.html("下载", "商品分享页"));
        route("/img/", r -> Backend.png(r.path));
    }

    /** Checks an SMS code issued to the phone: 102 when it has expired, 1 when it is wrong. */
    static void checkCode(String phone, String code) {
        Object[] c = state.codes.get(phone);
        if (c == null || code == null || !c[0].equals(code)) throw new ApiError(1, "验证码错误");
        if (System.currentTimeMillis() > (Long) c[1]) throw new ApiError(102, "验证码已过期");
    }

    private static String password(String p) {
        if (p == null || p.length() < 6) throw new ApiError(1, "密码不能少于6位");
        return p;
    }

    /** The VIP level the score reaches, with the next level's threshold as nextDefine. */
    static JsonObject vip(int score) {
        JsonObject cur = null;
        for (JsonElement e : seed("vipLevels")) {
            if (e.getAsJsonObject().get("define").getAsInt() <= score) cur = e.getAsJsonObject();
        }
        return Backend.copy(cur);
    }

    static int nextDefine(int score) {
        int last = 0;
        for (JsonElement e : seed("vipLevels")) {
            last = e.getAsJsonObject().get("define").getAsInt();
            if (last > score) return last;
        }
        return last;
    }

    static JsonObject userJson(State.User u, String token) {
        String p = u.phone;
        return obj("id", u.id, "account", p, "token", token, "phone", p, "realPhone", p, "name", u.name,
                "headImage", u.headImage, "sex", u.sex, "email", u.email, "birthday", u.birthday, "score", u.score,
                "nextDefine", nextDefine(u.score), "pluto", u.pluto, "reminded", u.reminded,
                "signed", u.signDays.contains(LocalDate.now().toString()), "newpm", u.readNotices.size() < seed("notices").size(),
                "vip", vip(u.score));
    }

    private static JsonArray levelCoupons(State.User u) {
        JsonArray list = new JsonArray();
        for (JsonObject c : u.coupons) list.add(c);
        if (list.size() == 0) list.add(Backend.byId("coupons", 1));
        return list;
    }

    private static JsonObject glory(State.User u, JsonObject g) {
        JsonObject o = Backend.copy(g);
        boolean owned = u.glories.contains(g.get("id").getAsInt());
        o.addProperty("owned", owned);
        o.addProperty("acquiredDate", owned ? "2026-06-01" : "");
        o.add("gloryCategory", Backend.byId("gloryCategories", g.get("gloryCategoryId").getAsInt()));
        return o;
    }
}
