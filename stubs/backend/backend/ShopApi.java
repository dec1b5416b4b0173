// Part of the backend stand-in (see Backend.java): shops and their goods, carts priced for pickup or
// express with a coupon or an exchange voucher, orders and their Alipay order strings, the user's
// addresses and coupons.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static backend.Backend.ApiError;
import static backend.Backend.byId;
import static backend.Backend.items;
import static backend.Backend.money;
import static backend.Backend.num;
import static backend.Backend.obj;
import static backend.Backend.pick;
import static backend.Backend.route;
import static backend.Backend.state;
import static backend.Backend.user;

public class ShopApi {

    /** The express fee of a cart sent by courier. */
    static final double EXPRESS_MONEY = 10;

    static void register() {
        // an optional type segment (0 or none: all) narrows the shops to that type
        route("/shop/list/", r -> {
            int type = r.seg(0).isEmpty() ? 0 : r.segInt(0);
            JsonArray list = new JsonArray();
            for (JsonObject s : items("shops")) if (type == 0 || num(s, "type") == type) list.add(s);
            return obj("shops", list);
        });
        route("/shop/detail/", r -> obj("shop", byId("shops", r.segInt(0))));
        route("/shop/goods/list", r -> {
            int shopId = num(byId("shops", r.i("shopId", -1)), "id");
            JsonArray list = new JsonArray();
            for (JsonObject g : items("goods")) if (num(g, "shopId") == shopId) list.add(g);
            return obj("goods", list);
        });
        route("/goods/detail/", r -> obj("goods", byId("goods", r.segInt(0))));
        // a cart of the shop's goods: each line priced by its SKU (skuId > 0) or else the shop price
        route("/order/choose_over/", r -> {
            State.User u = user(r, 0);
            JsonObject shop = byId("shops", r.i("shopId", -1));
            JsonArray lines = new JsonArray();
            double amount = 0;
            JsonArray goods = r.json == null || !r.json.has("goods") ? new JsonArray() : r.json.getAsJsonArray("goods");
            for (JsonElement e : goods) {
                JsonObject l = e.getAsJsonObject();
                JsonObject g = byId("goods", num(l, "goodsId"));
                if (num(g, "shopId") != num(shop, "id")) throw new ApiError(1, "商品不属于该店铺");
                int n = num(l, "num");
                if (n <= 0) continue;
                double price = unitPrice(g, l.has("skuId") ? num(l, "skuId") : 0);
                amount += price * n;
                lines.add(obj("goodsId", num(g, "id"), "skuId", l.has("skuId") ? num(l, "skuId") : 0, "num", n, "price", price));
            }
            if (lines.size() == 0) throw new ApiError(1, "请选择商品");
            String cartId = String.valueOf(state.nextId++);
            state.carts.put(cartId, obj("cartId", cartId, "userId", u.id, "shopId", num(shop, "id"), "lines", lines,
                    "amount", amount, "modeStatus", num(shop, "type") == 3 ? 2 : 1, "addrId", 0, "ucrId", 0, "userExchangeId", 0));
            return obj("order_price", obj("amount", money(amount), "cartId", cartId));
        });
        // the screens call it when the buyer picks "pickup"
        route("/order/change_getway/", r -> {
            JsonObject cart = cart(r);
            if (num(byId("shops", num(cart, "shopId")), "type") == 3) throw new ApiError(1, "该店铺仅支持快递配送");
            cart.addProperty("modeStatus", 1);
            return price(cart);
        });
        route("/order/change_addr/", r -> {
            JsonObject cart = cart(r);
            cart.addProperty("addrId", num(address(user(r, 0), r.i("addrId", -1)), "id"));
            cart.addProperty("modeStatus", 2);
            return price(cart);
        });
        route("/order/change_coupon/", r -> {
            JsonObject cart = cart(r);
            JsonObject c = coupon(user(r, 0), r.i("ucrId", -1));
            if (num(c, "shopId") != num(cart, "shopId")) throw new ApiError(1, "该优惠券不适用于本店");
            if (num(c, "useType") == 1 && cart.get("amount").getAsDouble() < c.get("fullMoney").getAsDouble()) {
                throw new ApiError(1, "未满" + c.get("fullMoney").getAsString() + "元，不能使用该优惠券");
            }
            cart.addProperty("ucrId", num(c, "userCouponRelId"));
            return price(cart);
        });
        route("/order/add_exchange/", r -> {
            JsonObject cart = cart(r);
            JsonObject e = exchange(user(r, 0), r.i("userExchangeId", -1));
            if (line(cart, num(e, "goodsId")) == null) throw new ApiError(1, "订单中没有可兑换的商品");
            cart.addProperty("userExchangeId", num(e, "userExchangeRelId"));
            return price(cart);
        });
        // the user's unused coupons of the cart's shop and the unused vouchers for goods in the cart
        route("/order/select_coupon/", r -> {
            State.User u = user(r, 0);
            JsonObject cart = cart(r);
            List<JsonObject> coupons = new ArrayList<>(), exchanges = new ArrayList<>();
            for (JsonObject c : u.coupons) if (num(c, "status") == 1 && num(c, "shopId") == num(cart, "shopId")) coupons.add(c);
            for (JsonObject e : u.exchanges) if (num(e, "status") == 1 && line(cart, num(e, "goodsId")) != null) exchanges.add(e);
            return obj("coupons", coupons, "exchanges", exchanges);
        });
        // the body names the cart and the delivery mode; the order takes the cart's prices and address
        route("/order/buy/", r -> {
            State.User u = user(r, 0);
            JsonObject cart = cart(r);
            int mode = r.i("modeStatus", 0);
            if (mode != 1 && mode != 2) throw new ApiError(1, "请选择配送方式");
            JsonObject shop = byId("shops", num(cart, "shopId"));
            if (mode == 1 && num(shop, "type") == 3) throw new ApiError(1, "该店铺仅支持快递配送");
            if (mode == 2 && num(cart, "addrId") == 0) throw new ApiError(1, "请添加地址");
            cart.addProperty("modeStatus", mode);
            double[] t = totals(cart);
            JsonArray details = new JsonArray();
            for (JsonElement e : cart.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject(), g = byId("goods", num(l, "goodsId"));
                details.add(obj("name", g.get("name"), "goodsMoney", money(l.get("price").getAsDouble()), "number", num(l, "num"),
                        "goods", obj("id", g.get("id"), "img", g.get("img").getAsString().split(",")[0], "name", g.get("name"))));
            }
            int id = state.nextId++;
            JsonObject addr = mode == 2 ? address(u, num(cart, "addrId"))
                    : u.addresses.stream().filter(a -> a.get("acquiescent").getAsBoolean()).findFirst().orElse(new JsonObject());
            JsonObject order = obj("id", id, "num", "XM" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + id,
                    "status", 0, "orderMoney", money(t[0] - t[1] + t[2]), "goodsMoney", money(t[0]), "discountAmount", money(t[1]),
                    "payFrom", 0, "thirdpartyPayment", "0.00", "creation", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()),
                    "modeStatus", mode, "expressName", "", "expressNum", "", "expressMoney", money(t[2]),
                    "shop", pick(shop, "id", "name", "address"),
                    "address", pick(addr, "consigneeName", "consigneePhone", "province", "city", "address"), "details", details);
            u.orders.add(0, order);
            if (num(cart, "ucrId") != 0) coupon(u, num(cart, "ucrId")).addProperty("status", 2);
            if (num(cart, "userExchangeId") != 0) exchange(u, num(cart, "userExchangeId")).addProperty("status", 2);
            state.carts.remove(cart.get("cartId").getAsString());
            return obj("alipy_order", alipay(order));
        });
        Backend.Handler pay = r -> {
            State.User u = user(r, 0);
            for (JsonObject o : u.orders) {
                if (o.get("id").getAsString().equals(r.p("orderId", ""))) {
                    if (num(o, "status") != 0) throw new ApiError(1, "订单无需支付");
                    return obj("alipy_order", alipay(o));
                }
            }
            throw new ApiError(1, "订单不存在");
        };
        route("/order/alipay/", pay);
        route("/order/gopay/", pay);
        route("/fandom_card/buy/alipay/", r -> {
            State.User u = user(r, 0);
            JsonObject card = byId("fancards", r.i("cardId", -1));
            String num = "FC" + card.get("id").getAsString() + "U" + u.id;
            return obj("alipy_order", obj("orderId", card.get("id").getAsString(), "orderNum", num,
                    "alipayOrderSign", sign(num, card.get("price").getAsString(), card.get("name").getAsString()), "orderMoney", card.get("price")));
        });
        route("/address/list/", r -> {
            State.User u = user(r, 0);
            List<JsonObject> list = new ArrayList<>(u.addresses);
            list.sort((a, b) -> Boolean.compare(b.get("acquiescent").getAsBoolean(), a.get("acquiescent").getAsBoolean()));
            return obj("address", list);
        });
        // addrId 0 adds an address, another id edits that one; a default address clears the others' flag
        route("/address/add/", r -> {
            State.User u = user(r, 0);
            if (!r.p("consigneePhone", "").matches("1\\d{10}")) throw new ApiError(1, "手机号格式错误");
            JsonObject a = r.i("addrId", 0) == 0 ? null : address(u, r.i("addrId", 0));
            if (a == null) {
                a = obj("id", Backend.state.nextId++);
                u.addresses.add(a);
            }
            for (String k : new String[]{"consigneeName", "consigneePhone", "province", "city", "address"}) a.addProperty(k, r.p(k, ""));
            boolean def = "true".equals(r.p("acquiescent"));
            if (def) for (JsonObject o : u.addresses) o.addProperty("acquiescent", false);
            a.addProperty("acquiescent", def);
            return obj("address", a);
        });
        route("/address/remove/", r -> {
            State.User u = user(r, 0);
            List<String> ids = Arrays.asList(r.p("ids", "").replace(" ", "").split(","));
            u.addresses.removeIf(a -> ids.contains(a.get("id").getAsString()));
            return null;
        });
        route("/address/acquiescent/", r -> {
            State.User u = user(r, 0);
            JsonObject a = address(u, r.i("addrId", -1));
            for (JsonObject o : u.addresses) o.addProperty("acquiescent", o == a);
            return null;
        });
        // status 1 usable, 2 used, 3 expired
        route("/coupon/list/", r -> {
            State.User u = user(r, 0);
            int status = r.i("status", 1);
            List<JsonObject> coupons = new ArrayList<>(), exchanges = new ArrayList<>();
            for (JsonObject c : u.coupons) if (num(c, "status") == status) coupons.add(c);
            for (JsonObject e : u.exchanges) if (num(e, "status") == status) exchanges.add(e);
            return obj("coupons", coupons, "exchanges", exchanges);
        });
    }

    /** The SKU's price for a skuId > 0, else the shop price. */
    private static double unitPrice(JsonObject g, int skuId) {
        if (skuId <= 0) return g.get("shopPrice").getAsDouble();
        for (JsonElement s : g.getAsJsonArray("skus")) {
            if (num(s.getAsJsonObject(), "id") == skuId) return s.getAsJsonObject().get("price").getAsDouble();
        }
        throw new ApiError(1, "规格不存在");
    }

    /** The request's cart (cartId param or body field), which must be the user's. */
    private static JsonObject cart(Backend.Req r) {
        JsonObject cart = state.carts.get(r.p("cartId", ""));
        if (cart == null || num(cart, "userId") != user(r, 0).id) throw new ApiError(1, "购物车不存在");
        return cart;
    }

    private static JsonObject line(JsonObject cart, int goodsId) {
        for (JsonElement e : cart.getAsJsonArray("lines")) if (num(e.getAsJsonObject(), "goodsId") == goodsId) return e.getAsJsonObject();
        return null;
    }

    /** The cart's prices: goods amount, coupon and voucher discount, express fee and what is left to pay. */
    private static JsonObject price(JsonObject cart) {
        double[] t = totals(cart);
        // no discount is sent as "" (the screens then keep their coupon hints)
        return obj("order_price", obj("cartId", cart.get("cartId"), "amount", money(t[0]), "discountAmount", t[1] > 0 ? money(t[1]) : "",
                "expressMoney", money(t[2]), "realAmount", money(t[0] - t[1] + t[2])));
    }

    /** The cart's goods amount, its discount (coupon, then voucher; at most the amount) and its express fee. */
    private static double[] totals(JsonObject cart) {
        State.User u = state.byPhone.values().stream().filter(x -> x.id == num(cart, "userId")).findFirst().get();
        double amount = cart.get("amount").getAsDouble(), discount = 0;
        if (num(cart, "ucrId") != 0) {
            JsonObject c = coupon(u, num(cart, "ucrId"));
            double v = c.get("subtractMoney").getAsDouble();
            discount += num(c, "useType") == 1 ? v : amount * (1 - v);
        }
        if (num(cart, "userExchangeId") != 0) {
            discount += line(cart, num(exchange(u, num(cart, "userExchangeId")), "goodsId")).get("price").getAsDouble();
        }
        discount = Math.min(Math.round(discount * 100) / 100.0, amount);
        return new double[]{amount, discount, num(cart, "modeStatus") == 2 ? EXPRESS_MONEY : 0};
    }

    private static JsonObject coupon(State.User u, int ucrId) {
        for (JsonObject c : u.coupons) if (num(c, "userCouponRelId") == ucrId && num(c, "status") == 1) return c;
        throw new ApiError(1, "优惠券不可用");
    }

    private static JsonObject exchange(State.User u, int id) {
        for (JsonObject e : u.exchanges) if (num(e, "userExchangeRelId") == id && num(e, "status") == 1) return e;
        throw new ApiError(1, "兑换券不可用");
    }

    private static JsonObject alipay(JsonObject order) {
        String num = order.get("num").getAsString(), money = order.get("orderMoney").getAsString();
        return obj("orderId", order.get("id").getAsString(), "orderNum", num,
                "alipayOrderSign", sign(num, money, order.getAsJsonObject("shop").get("name").getAsString()), "orderMoney", money);
    }

    /** An Alipay app-pay order string for the trade (its sign a digest of the content). */
    private static String sign(String tradeNo, String money, String subject) {
        String content = "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + tradeNo + "&subject=" + subject
                + "&total_amount=" + money;
        // The sign here is only the hex of the content's Java hashCode, while a real Alipay
        // app-pay order string carries an RSA signature (sign_type RSA2) and puts out_trade_no,
        // subject and total_amount inside a biz_content JSON, next to fields such as charset,
        // version and timestamp.
        return content + "&sign=" + Integer.toHexString(content.hashCode());
    }

    private static JsonObject address(State.User u, int id) {
        for (JsonObject a : u.addresses) if (num(a, "id") == id) return a;
        throw new ApiError(1, "地址不存在");
    }
}
