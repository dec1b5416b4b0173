// Part of the backend stand-in (see Backend.java): the home page, articles and comic series (lists, reader,
// reading place, collection), shop and goods search with the user's keywords, and the monthly gift.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Backend.ApiError;
import static backend.Backend.byId;
import static backend.Backend.copy;
import static backend.Backend.items;
import static backend.Backend.num;
import static backend.Backend.obj;
import static backend.Backend.optUser;
import static backend.Backend.pick;
import static backend.Backend.route;
import static backend.Backend.seed;
import static backend.Backend.state;
import static backend.Backend.user;

public class ContentApi {

    static void register() {
        // the new home reads broads, shop_recommend and goods_recommend; the older one broads, shop, wishe, img
        route("/index", r -> {
            JsonArray shops = new JsonArray(), goods = new JsonArray();
            for (JsonObject s : items("shops")) {
                JsonObject o = pick(s, "name", "backImg", "shopImg");
                o.add("shopId", s.get("id"));
                shops.add(o);
            }
            for (JsonObject g : items("goods")) if (g.get("recommend").getAsBoolean()) goods.add(goods(g));
            JsonObject shop = items("shops").get(0);
            return obj("broads", broads(), "shop_recommend", shops, "goods_recommend", goods,
                    "shop", pick(shop, "id", "name", "address", "shopImg"), "wishe", shop.get("describe"), "img", shop.get("backImg"));
        });
        route("/active/list_active_attr", r -> obj("attrs", seed("activeAttrs")));
        route("/active/list_cartoon_attr", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : items("cartoons")) list.add(series(c));
            return obj("attrs", list);
        });
        route("/active/list0", r -> {
            List<JsonObject> all = actives(r.i("activeAttrId", -1), r.i("cartoonAttrId", -1));
            int size = Math.max(1, r.i("size", 5)), from = Math.max(0, r.i("page", 0)) * size;
            return obj("actives", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())),
                    "totalPages", (all.size() + size - 1) / size, "totalElements", all.size());
        });
        route("/active/cartoon_detail", r -> {
            JsonObject c = byId("cartoons", r.i("cartoonAttrId", -1));
            List<JsonObject> eps = actives(r.i("activeAttrId", -1), num(c, "id"));
            JsonObject res = obj("attr", series(c));
            if (eps.isEmpty()) return res;
            State.User u = optUser(r);
            Integer at = u == null ? null : u.reading.get(num(c, "id"));
            JsonObject read = pick(at == null ? eps.get(0) : byId("actives", at), "id", "sort", "description");
            // the screen reads an empty which as "continue reading" and any other as "start reading"
            read.addProperty("which", at == null ? read.get("sort").getAsString() : "");
            res.add("lastActive", eps.get(eps.size() - 1));
            res.add("readingActive", read);
            return res;
        });
        // type=prev|next moves to the neighbour of the same category and series; a reader's place is kept per series
        route("/active/detail/", r -> {
            JsonObject a = byId("actives", r.segInt(0));
            List<JsonObject> group = actives(num(a, "activeAttrId"), num(a, "cartoonAttrId"));
            int i = group.indexOf(a);
            String type = r.p("type", "");
            if (!type.isEmpty()) {
                i += type.equals("prev") ? -1 : 1;
                if (i < 0) throw new ApiError(1, "当前是第一篇");
                if (i >= group.size()) throw new ApiError(1, "已经是最后一篇了");
                a = group.get(i);
            }
            State.User u = optUser(r);
            if (u != null && num(a, "cartoonAttrId") != 0) u.reading.put(num(a, "cartoonAttrId"), num(a, "id"));
            JsonObject o = active(u, a);
            o.addProperty("previous", i > 0);
            o.addProperty("next", i < group.size() - 1);
            return obj("active", o);
        });
        route("/active/collect/", r -> {
            State.User u = user(r, 0);
            int id = num(byId("actives", r.i("activeId", -1)), "id");
            String type = r.p("type", "");
            if (type.equals("0")) u.collected.add(id);
            else if (type.equals("1")) u.collected.remove(id);
            else throw new ApiError(1, "参数错误");
            return null;
        });
        route("/active/list_my/", r -> {
            State.User u = user(r, 0);
            JsonArray list = new JsonArray();
            for (JsonObject a : items("actives")) if (u.collected.contains(num(a, "id"))) list.add(active(u, a));
            return obj("actives", list);
        });
        // the current event: the newest running article outside the comic series
        route("/active/", r -> {
            if (!r.path.matches("/active/?")) throw new ApiError(404, "not found");
            JsonObject cur = null;
            for (JsonObject a : items("actives")) {
                if (num(a, "cartoonAttrId") == 0 && num(a, "status") == 0 && (cur == null
                        || a.get("creation").getAsString().compareTo(cur.get("creation").getAsString()) > 0)) cur = a;
            }
            return obj("active", cur);
        });
        route("/shop/pre_search/", r -> {
            State.User u = optUser(r);
            // a guest has no recent list (the screen then hides its clear icon)
            return obj("hotKeywords", seed("hotKeywords"), "keywords", u == null ? null : u.keywords);
        });
        route("/shop/search_shop_goods", r -> {
            String title = r.p("title", "").trim(), key = title.toLowerCase();
            State.User u = optUser(r);
            if (u != null && !title.isEmpty()) {
                u.keywords.remove(title);
                u.keywords.add(0, title);
            }
            JsonArray list = new JsonArray();
            for (JsonObject s : items("shops")) {
                JsonArray goods = new JsonArray();
                for (JsonObject g : items("goods")) {
                    if (num(g, "shopId") == num(s, "id") && matches(g, key)) goods.add(goods(g));
                }
                if (matches(s, key) || goods.size() > 0) {
                    list.add(obj("shop", pick(s, "id", "name", "shopImg", "address", "gps"), "goods", goods));
                }
            }
            return obj("shopGoods", list);
        });
        route("/shop/clear_keywords/", r -> {
            user(r, 9).keywords.clear();
            return null;
        });
        route("/pluto/is_pluto/", r -> obj("isPluto", user(r, 0).pluto == 1));
        route("/pluto/received/", r -> obj("received", user(r, 0).giftMonths.containsKey(YearMonth.now().toString())));
        route("/pluto/gift_list/", r -> {
            user(r, 0);
            return obj("gifts", seed("gifts"));
        });
        route("/pluto/receive/", r -> {
            State.User u = user(r, 0);
            if (u.pluto != 1) throw new ApiError(1, "您暂无限时礼包");
            if (u.giftMonths.containsKey(YearMonth.now().toString())) throw new ApiError(1, "本月礼包已领取");
            int addressId = r.i("addressId", -1);
            if (u.addresses.stream().noneMatch(a -> num(a, "id") == addressId)) throw new ApiError(1, "请选择收货地址");
            u.giftMonths.put(YearMonth.now().toString(), addressId);
            return null;
        });
    }

    /** Articles of the category and comic series (-1: any), in their sort order. */
    private static List<JsonObject> actives(int attrId, int cartoonId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : items("actives")) {
            if ((attrId < 0 || num(a, "activeAttrId") == attrId) && (cartoonId < 0 || num(a, "cartoonAttrId") == cartoonId)) list.add(a);
        }
        list.sort(Comparator.comparingInt(a -> num(a, "sort")));
        return list;
    }

    /** A comic series with newest, the sort of its latest episode. */
    private static JsonObject series(JsonObject c) {
        List<JsonObject> eps = actives(-1, num(c, "id"));
        JsonObject o = copy(c);
        o.addProperty("newest", eps.isEmpty() ? 0 : num(eps.get(eps.size() - 1), "sort"));
        return o;
    }

    /** An article as the reader sees it: favorites counts every user who collected it. */
    private static JsonObject active(State.User u, JsonObject a) {
        int id = num(a, "id");
        JsonObject o = copy(a);
        o.addProperty("favorites", num(a, "favorites") + state.byPhone.values().stream().filter(x -> x.collected.contains(id)).count());
        o.addProperty("collected", u != null && u.collected.contains(id));
        return o;
    }

    /** Banners without their blank ids (the beans read goodsId and activeId as numbers). */
    private static JsonArray broads() {
        JsonArray list = new JsonArray();
        for (JsonObject b : items("broads")) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : b.entrySet()) if (!e.getValue().equals(new JsonPrimitive(""))) o.add(e.getKey(), e.getValue());
            list.add(o);
        }
        return list;
    }

    static JsonObject goods(JsonObject g) {
        JsonObject o = pick(g, "id", "name", "shopPrice", "shopId");
        o.addProperty("img", g.get("img").getAsString().split(",")[0]);
        return o;
    }

    private static boolean matches(JsonObject o, String key) {
        return o.get("name").getAsString().toLowerCase().contains(key);
    }
}
