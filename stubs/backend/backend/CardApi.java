// Part of the backend stand-in (see Backend.java): fan cards and the coupons they carry, the star-shop
// filter and the shop attributes, and the user's planet cards (bind by account and password).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static backend.Backend.ApiError;
import static backend.Backend.byId;
import static backend.Backend.copy;
import static backend.Backend.items;
import static backend.Backend.num;
import static backend.Backend.obj;
import static backend.Backend.route;
import static backend.Backend.seed;
import static backend.Backend.state;
import static backend.Backend.user;

public class CardApi {

    static void register() {
        route("/fandom_card/index/", r -> obj("fancards", seed("fancards")));
        route("/fandom_card/list/", r -> {
            State.User u = user(r, 0);
            JsonArray list = new JsonArray();
            for (JsonObject c : items("fancards")) if (u.cards.contains(num(c, "id"))) list.add(c);
            return obj("fancards", list);
        });
        route("/fandom_card/detail/", r -> {
            JsonObject card = byId("fancards", r.segInt(0));
            JsonArray coupons = new JsonArray();
            for (JsonElement id : card.getAsJsonArray("coupons")) {
                JsonObject c = copy(byId("coupons", id.getAsInt()));
                c.add("shop", obj("id", c.get("shopId")));
                coupons.add(c);
            }
            return obj("card", card, "coupons", coupons);
        });
        // type names the attribute group the attrIds belong to (as in /shop/attr), so the shops are
        // narrowed by attrIds (any of them) and, given a location, by distance in metres
        route("/shop/filtrate/", r -> {
            Set<String> attrs = new HashSet<>(Arrays.asList(r.p("attrIds", "").replace(" ", "").split(",")));
            attrs.remove("");
            int distance = r.i("distance", 0);
            String[] at = r.p("lbs", "").split(",");
            JsonArray list = new JsonArray();
            for (JsonObject s : items("shops")) {
                boolean hit = attrs.isEmpty();
                for (JsonElement a : s.getAsJsonArray("attrIds")) hit |= attrs.contains(a.getAsString());
                if (!hit || (distance > 0 && at.length >= 2 && metres(at, s.get("gps").getAsString().split(",")) > distance)) continue;
                // the buy-card button opens the shop's first fan card
                JsonObject o = copy(s);
                JsonArray cards = new JsonArray();
                for (JsonObject c : items("fancards")) if (num(c, "shopId") == num(s, "id")) cards.add(obj("id", c.get("id")));
                o.add("cards", cards);
                list.add(o);
            }
            return obj("shops", list);
        });
        route("/shop/attr/", r -> obj("attrs", seed("shopAttrs")));
        route("/planet_card/list/", r -> obj("planetCards", user(r, 0).planetCards));
        route("/planet_card/bind/", r -> {
            State.User u = user(r, 0);
            String account = r.p("account", "");
            JsonObject card = null;
            for (JsonObject c : items("planetCards")) {
                if (c.get("account").getAsString().equals(account) && c.get("password").getAsString().equals(r.p("password", ""))) card = c;
            }
            if (card == null) throw new ApiError(1, "卡号或密码错误");
            for (State.User o : state.byPhone.values()) {
                for (JsonObject c : o.planetCards) {
                    if (c.get("account").getAsString().equals(account)) throw new ApiError(1, o == u ? "该卡已绑定" : "该卡已被其他账号绑定");
                }
            }
            JsonObject c = copy(card);
            c.remove("password");
            u.planetCards.add(c);
            return obj("planetCards", u.planetCards);
        });
    }

    /** Great-circle distance between two "lng,lat" points; a shop without a location is out of reach. */
    private static double metres(String[] a, String[] b) {
        if (b.length < 2) return Double.MAX_VALUE;
        double lat1 = Math.toRadians(Double.parseDouble(a[1])), lat2 = Math.toRadians(Double.parseDouble(b[1]));
        double dLng = Math.toRadians(Double.parseDouble(b[0]) - Double.parseDouble(a[0]));
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return 6371000 * Math.acos(Math.min(1, cos));
    }
}
