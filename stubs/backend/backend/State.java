// Part of the backend stand-in (see Backend.java): the server's state in memory, made fresh from the
// seed data on each reset.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class State {

    public static class User {
        public int id, sex, score, pluto;
        public String phone, password, name, email = "", birthday = "", headImage = "";
        public boolean reminded;
        public final Set<String> signDays = new HashSet<>();
        public final Set<Integer> readNotices = new HashSet<>();
        public final Set<Integer> collected = new HashSet<>();
        public final Set<Integer> glories = new HashSet<>();
        public final Set<Integer> cards = new HashSet<>();
        /** monthly gifts claimed: month (yyyy-MM) -> the address id it goes to */
        public final Map<String, Integer> giftMonths = new HashMap<>();
        public final List<String> keywords = new ArrayList<>();
        public final List<JsonObject> addresses = new ArrayList<>();
        /** orders as the app reads them: {id, num, status (0 to pay, 1 done, 2 cancelled, 3 to pick up, 4 to ship,
         *  5 shipped), orderMoney, goodsMoney, discountAmount, payFrom, thirdpartyPayment, creation, modeStatus
         *  (1 pickup, 2 express), expressName, expressNum, expressMoney, shop{id,name,address}, address{...},
         *  details[{name, goodsMoney, number, goods{id,img,name}}]} */
        public final List<JsonObject> orders = new ArrayList<>();
        public final List<JsonObject> coupons = new ArrayList<>();
        public final List<JsonObject> exchanges = new ArrayList<>();
        public final List<JsonObject> planetCards = new ArrayList<>();
        /** feedback sent: {type, content} */
        public final List<JsonObject> feedback = new ArrayList<>();
        /** reading place per comic series id: the active id */
        public final Map<Integer, Integer> reading = new HashMap<>();
    }

    public final Map<String, User> byPhone = new LinkedHashMap<>();
    public final Map<String, User> tokens = new HashMap<>();
    /** SMS codes issued: phone -> {code, expiry millis} */
    public final Map<String, Object[]> codes = new HashMap<>();
    public final Map<String, JsonObject> carts = new HashMap<>();
    /** session cookie to set on the current reply (log-in) */
    public String newCookie;
    public int nextId = 1000;
    /** how long an SMS code stays valid; tests may shorten it */
    public long codeMillis = 5 * 60 * 1000;

    State() {
        for (JsonElement e : Backend.seed("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = Backend.GSON.fromJson(o, User.class);
            byPhone.put(u.phone, u);
        }
        for (JsonElement e : Backend.seed("userCoupons")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject c = Backend.copy(Backend.byId("coupons", o.get("couponId").getAsInt()));
            c.addProperty("userCouponRelId", nextId++);
            c.addProperty("status", o.get("status").getAsInt());
            c.add("shop", Backend.obj("id", c.get("shopId")));
            byPhone.get(o.get("phone").getAsString()).coupons.add(c);
        }
        for (String list : new String[]{"orders", "addresses"}) {
            for (JsonElement e : Backend.seed(list)) {
                JsonObject o = Backend.copy(e.getAsJsonObject());
                User u = byPhone.get(o.remove("phone").getAsString());
                (list.equals("orders") ? u.orders : u.addresses).add(o);
            }
        }
        for (JsonElement e : Backend.seed("userExchanges")) {
            JsonObject o = Backend.copy(e.getAsJsonObject());
            o.addProperty("userExchangeRelId", nextId++);
            o.addProperty("status", 1);
            o.add("goods", Backend.byId("goods", o.get("goodsId").getAsInt()));
            byPhone.get(o.remove("phone").getAsString()).exchanges.add(o);
        }
    }

    public String login(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        newCookie = t;
        return t;
    }

    public User register(String phone, String password) {
        User u = new User();
        u.id = nextId++;
        u.phone = phone;
        u.password = password;
        u.name = "星迷" + phone.substring(phone.length() - 4);
        byPhone.put(phone, u);
        return u;
    }
}
