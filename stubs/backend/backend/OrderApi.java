// Part of the backend stand-in (see Backend.java): the user's orders (list by status and delivery mode,
// details) and what each status allows: cancel an unpaid one, confirm receipt of one awaiting pickup or
// shipped, delete a completed or cancelled one.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.ApiError;
import static backend.Backend.num;
import static backend.Backend.obj;
import static backend.Backend.route;
import static backend.Backend.user;

public class OrderApi {

    static void register() {
        // status "" = all; modeStatus 1 pickup, 2 express ("" = both); newest first
        route("/order/list/", r -> {
            State.User u = user(r, 0);
            String status = r.p("status", ""), mode = r.p("modeStatus", "");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : u.orders) {
                if ((status.isEmpty() || status.equals(o.get("status").getAsString()))
                        && (mode.isEmpty() || mode.equals(o.get("modeStatus").getAsString()))) list.add(o);
            }
            list.sort((a, b) -> b.get("creation").getAsString().compareTo(a.get("creation").getAsString()));
            return obj("orders", list);
        });
        route("/order/detail/", r -> obj("order", order(user(r, 0), r.i("orderId", -1))));
        route("/order/cancel/", r -> {
            JsonObject o = order(user(r, 0), r.i("orderId", -1));
            if (num(o, "status") != 0) throw new ApiError(1, "订单当前状态不能取消");
            o.addProperty("status", 2);
            return obj("order", o);
        });
        route("/order/complete/", r -> {
            JsonObject o = order(user(r, 0), r.i("orderId", -1));
            if (num(o, "status") != 3 && num(o, "status") != 5) throw new ApiError(1, "订单当前状态不能确认收货");
            o.addProperty("status", 1);
            return obj("order", o);
        });
        // ids: one or more order ids, comma separated; all must be completed or cancelled
        route("/order/remove/", r -> {
            State.User u = user(r, 0);
            List<JsonObject> gone = new ArrayList<>();
            for (String id : r.p("ids", "").split(",")) {
                JsonObject o = order(u, parse(id.trim()));
                if (num(o, "status") != 1 && num(o, "status") != 2) throw new ApiError(1, "只能删除已完成或已取消的订单");
                gone.add(o);
            }
            u.orders.removeAll(gone);
            return obj("orders", u.orders);
        });
    }

    private static int parse(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The user's order with that id, or ApiError. */
    static JsonObject order(State.User u, int id) {
        for (JsonObject o : u.orders) if (num(o, "id") == id) return o;
        throw new ApiError(1, "订单不存在");
    }
}
