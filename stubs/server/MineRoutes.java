/*
 * Stand-in server (see StandInServer): the Mine tab's routes — the agent centre (apply, team, earnings, payoff
 * applications, inviter), invite-code binding, game-code redeem, redraw cards, box and points records, profile edit,
 * feedback, messages, the address book, shipped orders with their tracking, and the tracking of a wash-shop item.
 *
 * Seed "mine": cdkeys, feedback problems by Style, notify/sysmsg messages, agent figures (threshold, rate tiers).
 * Per user: "feedback" (FeedBackBean), "msgsent" (ids of the messages delivered), "agentapply" (AgentRecordBean),
 * "cdkeys" (codes used); "addresses", "orders" and "scorerecords" are the lists OrderRoutes keeps too.
 * A shipped order (State 1) is sent out by the stand-in merchant SHIP_SECS later (State 2, with a tracking).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static server.HomeRoutes.E_BAD;
import static server.HomeRoutes.E_LIMIT;
import static server.HomeRoutes.E_NOT_ENOUGH;
import static server.HomeRoutes.E_NOT_FOUND;
import static server.HomeRoutes.find;
import static server.HomeRoutes.now;
import static server.HomeRoutes.o;
import static server.HomeRoutes.page;
import static server.HomeRoutes.setDot;
import static server.HomeRoutes.sortDesc;
import static server.StandInServer.err;
import static server.StandInServer.num;
import static server.StandInServer.ok;
import static server.StandInServer.str;

/**
 * Each route is registered once on the given server, and all of them share its Store. A handler
 * reads or changes the caller's user object and per-user lists there, then answers through ok or
 * err. Nothing runs on a timer. Shipping an order, paying out an application and the tracking
 * lines are all worked out from the current time whenever a route reads them, so they change only
 * when the client asks again.
 */
class MineRoutes {
    static final int SHIP_SECS = 30;
    /**
     * Every parcel gets these same four steps, at fixed offsets in seconds after shipping,
     * whatever its order or address.
     */
    private static final String[][] TRACE = {{"0", "【杭州仓】商家已发货，顺丰速运已揽收"}, {"1800", "快件已发往【杭州转运中心】"},
            {"7200", "快件已到达【上海转运中心】"}, {"21600", "快件正在派送中，请保持电话畅通"}};

    static void register(StandInServer s) {
        final Store st = s.store;
        final JsonObject seed = st.seedObject("mine");

        // ------------------------------------------------------------ agent centre

        s.route("user/agentapply", (b, uid) -> {
            JsonObject u = st.user(uid);
            if (num(u, "Agent") > 0) {
                return err(E_LIMIT);
            }
            u.addProperty("Agent", 1); // applied; a test may set 2 (approved)
            return err(0);
        });

        s.route("user/agnetgetmember", (b, uid) -> {
            String agent = str(b, "Agentuid").isEmpty() ? uid : str(b, "Agentuid");
            JsonArray all = members(st, agent);
            JsonArray rows = new JsonArray();
            for (JsonElement e : page(all, num(b, "P"), 10)) {
                rows.add(member(st, e.getAsJsonObject(), num(b, "Showmbr") == 1));
            }
            JsonObject r = ok("ok", rows);
            r.addProperty("cnt", all.size());
            return r;
        });

        s.route("user/agentgetcostcount", (b, uid) -> {
            JsonObject a = seed.getAsJsonObject("agent");
            int team = teamCost(st, uid);
            int cur = team - num(HomeRoutes.state(st, uid), "agentPaidCost");
            int shouyi = cur * rate(a, team) / 100;
            int total = shouyi;
            JsonObject pending = null;
            for (JsonElement e : applications(st, uid)) {
                total += num(e.getAsJsonObject(), "Shenqingshouyi");
                pending = num(e.getAsJsonObject(), "Shenqing") == 1 ? e.getAsJsonObject() : pending;
            }
            JsonObject r = err(0);
            r.addProperty("atprice", num(a, "atprice"));
            r.addProperty("limit", num(a, "limit"));
            r.addProperty("shouyi", shouyi);
            r.addProperty("limitapply", num(a, "limitshouyi"));
            r.addProperty("zongshouyi", total);
            r.addProperty("curshouyi", cur);
            r.addProperty("limitshouyi", Math.max(1, num(a, "limitshouyi")));
            r.addProperty("mcnt", members(st, uid).size());
            r.add("payoffinfo", a.get("payoffinfo"));
            r.add("shenqing", pending == null ? new JsonObject() : pending.deepCopy());
            return r;
        });

        s.route("user/agentpayoffapply", (b, uid) -> {
            JsonObject a = seed.getAsJsonObject("agent");
            int team = teamCost(st, uid);
            JsonObject state = HomeRoutes.state(st, uid);
            int cur = team - num(state, "agentPaidCost");
            JsonArray apps = applications(st, uid);
            for (JsonElement e : apps) {
                if (num(e.getAsJsonObject(), "Shenqing") == 1) {
                    return err(E_LIMIT);
                }
            }
            if (cur < Math.max(1, num(a, "limitshouyi"))) {
                return err(E_NOT_ENOUGH);
            }
            int rate = rate(a, team);
            int old = apps.size() == 0 ? rate : num(apps.get(apps.size() - 1).getAsJsonObject(), "Rewardat");
            int shouyi = cur * rate / 100;
            apps.add(o("Id", "A" + st.nextId(), "Uid", uid, "Rewardat", rate, "Rewardatold", old, "Rewardt", now(),
                    "Rewardall", shouyi, "Shenqingshouyi", shouyi, "Shenqing", 1, "Shenqingt", now(), "Rewardatrate", rate));
            state.addProperty("agentPaidCost", team);
            return ok("ok", new JsonPrimitive(shouyi));
        });

        s.route("user/agentgetpayoffapplyold", (b, uid) -> {
            JsonArray all = new JsonArray();
            JsonArray apps = applications(st, uid);
            for (int i = apps.size() - 1; i >= 0; i--) {
                all.add(apps.get(i));
            }
            return ok("ok", page(all, num(b, "P"), 10));
        });

        s.route("user/agentgetyquser", (b, uid) -> {
            JsonObject up = inviter(st, st.user(uid));
            return ok("ok", up == null ? o("Uid", "", "Nick", "", "Avatar", "")
                    : o("Uid", str(up, "Id"), "Nick", str(up, "Nickname"), "Avatar", str(up, "Iconurl")));
        });

        s.route("user/bindyqcode", (b, uid) -> {
            JsonObject u = st.user(uid);
            JsonObject up = null;
            for (JsonObject x : st.users.values()) {
                up = str(x, "Yqcode").equalsIgnoreCase(str(b, "Yqcode").trim()) ? x : up;
            }
            if (up == null || str(b, "Yqcode").trim().isEmpty()) {
                return err(E_NOT_FOUND);
            }
            if (str(up, "Id").equals(uid) || str(up, "Agentup").equals(uid)) {
                return err(E_BAD);
            }
            if (!str(u, "Agentup").isEmpty()) {
                return err(E_LIMIT);
            }
            u.addProperty("Agentup", str(up, "Id"));
            u.addProperty("Usedyqcode", str(up, "Yqcode"));
            return err(0);
        });

        // ------------------------------------------------------------ codes, cards, records

        s.route("user/exchangecdkey", (b, uid) -> {
            String code = str(b, "Cdkey").trim().toUpperCase();
            JsonObject key = find(seed.getAsJsonArray("cdkeys"), "Cdkey", code);
            if (key == null) {
                return err(E_NOT_FOUND);
            }
            JsonArray used = st.list(uid, "cdkeys");
            if (HomeRoutes.contains(used, code)) {
                return err(E_LIMIT);
            }
            used.add(code);
            if (num(key, "Score") > 0) {
                addScore(st, uid, num(key, "Score"), "兑换码奖励");
            }
            for (int i = 0; i < num(key, "Redraw"); i++) {
                HomeRoutes.addRedrawCard(st, uid, 0, "重抽卡");
            }
            if (key.has("Coupon")) {
                OrderRoutes.addCoupon(st, uid, key.getAsJsonObject("Coupon"));
            }
            return ok("ok", new JsonPrimitive(str(key, "Txt")));
        });

        s.route("user/getmychongchoutickets", (b, uid) -> {
            HomeRoutes.state(st, uid); // the new-user gifts
            JsonArray list = new JsonArray();
            for (JsonElement e : st.list(uid, "redrawcards")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                boolean usable = num(c, "Uset") == 0 && num(c, "Endt") > now();
                if ((num(b, "Propid") == 1) != usable) {
                    JsonObject box = HomeRoutes.box(st, num(c, "Boxtype"));
                    c.addProperty("Boxname", box == null ? "" : str(box, "Name")); // "" = any box
                    list.add(c);
                }
            }
            if (num(b, "Propid") != 1) {
                setDot(st, uid, 5, 0);
            }
            JsonObject r = ok("ticket", list);
            r.addProperty("now", now());
            return r;
        });

        s.route("user/getmyboxrecord", (b, uid) -> {
            JsonArray all = new JsonArray();
            JsonArray both = new JsonArray();
            both.addAll(st.list(uid, "cabinet"));
            both.addAll(st.list(uid, "orders"));
            for (JsonElement e : both) {
                JsonObject box = HomeRoutes.box(st, num(e.getAsJsonObject(), "Boxtype"));
                if (box != null) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.addProperty("Txt", str(box, "Name"));
                    c.addProperty("Money", num(box, "Price"));
                    all.add(c);
                }
            }
            sortDesc(all, "Createt");
            return ok("ok", page(all, num(b, "P"), 10));
        });

        s.route("user/getscorerecord", (b, uid) -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : syncScore(st, uid)) {
                if (num(b, "Style") == 2 ? num(e.getAsJsonObject(), "Score") < 0 : num(e.getAsJsonObject(), "Score") > 0) {
                    all.add(e);
                }
            }
            sortDesc(all, "Createt");
            return ok("ok", page(all, num(b, "P"), 10));
        });

        // ------------------------------------------------------------ profile, feedback, messages

        s.route("user/updateuserinfo", (b, uid) -> {
            JsonObject u = st.user(uid);
            String nick = str(b, "Nickname").trim();
            if (b.has("Nickname") && (nick.isEmpty() || nick.length() > 16)) {
                return err(E_BAD);
            }
            if (b.has("Nickname")) {
                u.addProperty("Nickname", nick);
            }
            if (b.has("Iconurl")) {
                u.addProperty("Iconurl", str(b, "Iconurl"));
            }
            return err(0);
        });

        s.route("user/addfeedback", (b, uid) -> {
            if (str(b, "Txt").trim().isEmpty()) {
                return err(E_BAD);
            }
            // the stand-in customer service answers at once
            st.list(uid, "feedback").add(o("Id", "F" + st.nextId(), "Style", num(b, "Style"), "Title", str(b, "Title"),
                    "Txt", str(b, "Txt"), "Img", str(b, "Img"), "Phone", str(b, "Phone"),
                    "Reply", "您好，您的反馈已收到，我们会尽快处理，感谢您的支持！", "Createt", now(), "Replyt", now(), "Read", 0));
            setDot(st, uid, 3, 1);
            return err(0);
        });

        s.route("user/getmyfeedback", (b, uid) -> {
            JsonArray all = new JsonArray();
            JsonArray mine = st.list(uid, "feedback");
            for (int i = mine.size() - 1; i >= 0; i--) {
                all.add(mine.get(i));
                mine.get(i).getAsJsonObject().addProperty("Read", 1);
            }
            setDot(st, uid, 3, 0);
            return ok("ok", page(all, num(b, "P"), 10));
        });

        s.route("notoken/getfeedbackproblem", (b, uid) -> {
            JsonElement list = seed.getAsJsonObject("problems").get(String.valueOf(num(b, "Style")));
            return ok("ok", list == null ? new JsonArray() : list.deepCopy());
        });

        messages(s, seed, "user/getusernotifymsg", "notify", 6);
        messages(s, seed, "user/getsysmsg", "sysmsg", 7);

        // ------------------------------------------------------------ address book

        s.route("user/getmyaddress", (b, uid) -> ok("ok", st.list(uid, "addresses").deepCopy()));

        s.route("user/addmyaddress", (b, uid) -> saveAddress(st, uid, b, null));

        s.route("user/updatemyaddress", (b, uid) -> {
            JsonObject a = find(st.list(uid, "addresses"), "Id", String.valueOf(num(b, "Addrid")));
            return a == null ? err(E_NOT_FOUND) : saveAddress(st, uid, b, a);
        });

        s.route("user/delmyaddress", (b, uid) -> {
            JsonObject a = find(st.list(uid, "addresses"), "Id", String.valueOf(num(b, "Addrid")));
            if (a == null) {
                return err(E_NOT_FOUND);
            }
            st.list(uid, "addresses").remove(a);
            if (num(st.user(uid), "Defaultaddress") == num(a, "Id")) {
                st.user(uid).addProperty("Defaultaddress", 0);
            }
            return err(0);
        });

        // ------------------------------------------------------------ orders and tracking

        s.route("user/getmyorderform", (b, uid) -> {
            JsonArray all = new JsonArray();
            JsonArray orders = st.list(uid, "orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject order = advance(st, uid, orders.get(i).getAsJsonObject());
                if (num(order, "State") == num(b, "State")) {
                    all.add(order);
                }
            }
            if (num(b, "State") == 1 || num(b, "State") == 2) {
                setDot(st, uid, num(b, "State"), 0);
            }
            return ok("deals", page(all, num(b, "P"), 10));
        });

        s.route("user/receiving", (b, uid) -> {
            JsonObject order = find(st.list(uid, "orders"), "Orderno", str(b, "Orderno"));
            if (order == null) {
                return err(E_NOT_FOUND);
            }
            if (num(advance(st, uid, order), "State") != 2) {
                return err(E_BAD);
            }
            order.addProperty("State", 3);
            order.addProperty("Receivet", now());
            return err(0);
        });

        s.route("user/logisticsdetail", (b, uid) -> {
            JsonObject order = find(st.list(uid, "orders"), "Orderno", str(b, "Orderno"));
            return order == null ? err(E_NOT_FOUND) : ok("order", advance(st, uid, order));
        });

        s.route("scapi/user/getkuaidiinfo", (b, uid) -> {
            for (JsonElement d : st.list(uid, "washdeals")) {
                for (JsonElement i : d.getAsJsonObject().getAsJsonArray("Items")) {
                    JsonObject item = i.getAsJsonObject().getAsJsonObject("Data");
                    if (str(item, "Id").equals(str(b, "Id"))) {
                        JsonObject state = HomeRoutes.state(st, uid);
                        if (!state.has("kd_" + str(item, "Id"))) {
                            state.addProperty("kd_" + str(item, "Id"), now());
                        }
                        JsonObject data = str(item, "Expressno").isEmpty() ? o("data", new JsonArray())
                                : trace(num(state, "kd_" + str(item, "Id")), 0);
                        return ShopRoutes.sc(data);
                    }
                }
            }
            return ShopRoutes.scErr(E_NOT_FOUND, "未找到该商品的物流信息");
        });
    }

    // ------------------------------------------------------------------ agents, spending

    /** What the user paid (credited payments) since the given time, in fen. */
    static int spent(Store st, String uid, int since) {
        int sum = 0;
        for (JsonElement e : st.list(uid, "payments")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("credited") && num(p, "credited") >= since) {
                sum += num(p, "amount");
            }
        }
        return sum;
    }

    /** The users the user invited (bound to the user or logged in with the user's invite code), newest first. */
    static JsonArray members(Store st, String uid) {
        JsonObject agent = st.user(uid);
        JsonArray list = new JsonArray();
        for (JsonObject u : st.users.values()) {
            boolean byCode = agent != null && !str(u, "Usedyqcode").isEmpty() && str(u, "Usedyqcode").equalsIgnoreCase(str(agent, "Yqcode"));
            if (!str(u, "Id").equals(uid) && (str(u, "Agentup").equals(uid) || byCode)) {
                list.add(u);
            }
        }
        sortDesc(list, "Createat");
        return list;
    }

    private static JsonObject member(Store st, JsonObject u, boolean children) {
        String id = str(u, "Id");
        JsonArray sub = new JsonArray();
        if (children) {
            for (JsonElement e : page(members(st, id), 0, 10)) {
                sub.add(member(st, e.getAsJsonObject(), false));
            }
        }
        return o("Uid", id, "Nick", str(u, "Nickname"), "Avatar", str(u, "Iconurl"), "Cost", spent(st, id, 0),
                "Mcnt", members(st, id).size(), "ChildList", sub);
    }

    private static int teamCost(Store st, String uid) {
        int sum = 0;
        for (JsonElement e : members(st, uid)) {
            sum += spent(st, str(e.getAsJsonObject(), "Id"), 0);
        }
        return sum;
    }

    /** The percent of the tier that holds the team's consumption (Nummax -1 = open-ended). */
    private static int rate(JsonObject agent, int team) {
        int rate = 0;
        for (JsonElement e : agent.getAsJsonArray("payoffinfo")) {
            JsonObject t = e.getAsJsonObject();
            if (team >= num(t, "Nummin") && (num(t, "Nummax") < 0 || team < num(t, "Nummax"))) {
                rate = num(t, "Rate");
            }
        }
        return rate;
    }

    /** The payoff applications; the stand-in pays one out a day after it was made. */
    private static JsonArray applications(Store st, String uid) {
        JsonArray apps = st.list(uid, "agentapply");
        for (JsonElement e : apps) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "Shenqing") == 1 && num(a, "Shenqingt") + 86400 <= now()) {
                a.addProperty("Shenqing", 2);
                a.addProperty("Rewardt", num(a, "Shenqingt") + 86400);
            }
        }
        return apps;
    }

    private static JsonObject inviter(Store st, JsonObject u) {
        for (JsonObject x : st.users.values()) {
            if (str(x, "Id").equals(str(u, "Agentup"))
                    || (str(u, "Agentup").isEmpty() && !str(u, "Usedyqcode").isEmpty() && str(x, "Yqcode").equalsIgnoreCase(str(u, "Usedyqcode")))) {
                return x;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ points

    /**
     * The user's points records (IntegralRecordBean), completed so that they add up to the points the user has: the
     * new-user points and any change made without a record (e.g. a cabinet exchange) get a record here.
     */
    static JsonArray syncScore(Store st, String uid) {
        JsonArray records = st.list(uid, "scorerecords");
        JsonObject u = st.user(uid);
        JsonObject state = HomeRoutes.state(st, uid);
        if (!state.has("scoreInit")) {
            state.addProperty("scoreInit", 1);
            int init = st.seed.has("newUserScore") ? st.seed.get("newUserScore").getAsInt() : 0;
            if (init > 0) {
                records.add(o("Id", "S" + st.nextId(), "Txt", "新用户注册奖励", "Score", init, "Createt", num(u, "Createat")));
            }
        }
        int sum = 0;
        for (JsonElement e : records) {
            sum += num(e.getAsJsonObject(), "Score");
        }
        int delta = num(u, "Score") - sum;
        if (delta != 0) {
            records.add(o("Id", "S" + st.nextId(), "Txt", delta > 0 ? "积分入账" : "积分扣除", "Score", delta, "Createt", now()));
        }
        return records;
    }

    static void addScore(Store st, String uid, int delta, String txt) {
        syncScore(st, uid);
        JsonObject u = st.user(uid);
        u.addProperty("Score", num(u, "Score") + delta);
        st.list(uid, "scorerecords").add(o("Id", "S" + st.nextId(), "Txt", txt, "Score", delta, "Createt", now()));
    }

    // ------------------------------------------------------------------ messages, addresses

    /**
     * A message list (NotifyBean): the seed's messages of this kind not yet delivered to the user, five at a time
     * ("end" false while more are left); each is delivered once, as the client stores them.
     */
    private static void messages(StandInServer s, JsonObject seed, String path, String kind, int dot) {
        final Store st = s.store;
        s.route(path, (b, uid) -> {
            JsonArray sent = st.list(uid, "msgsent");
            JsonArray batch = new JsonArray();
            int left = 0;
            for (JsonElement e : seed.getAsJsonArray(kind)) {
                JsonObject m = e.getAsJsonObject();
                String id = kind + str(m, "Id");
                if (!HomeRoutes.contains(sent, id) && batch.size() < 5) {
                    sent.add(id);
                    batch.add(o("Id", str(m, "Id"), "_id", id, "Title", str(m, "Title"), "Txt", str(m, "Txt"), "T", num(m, "T"),
                            "Sp_key", kind));
                } else if (!HomeRoutes.contains(sent, id)) {
                    left++;
                }
            }
            if (left == 0) {
                setDot(st, uid, dot, 0);
            }
            JsonObject r = ok("msg", batch);
            r.addProperty("end", left == 0);
            return r;
        });
    }

    private static JsonObject saveAddress(Store st, String uid, JsonObject b, JsonObject a) {
        String name = str(b, "Name").trim();
        String phone = str(b, "Phonenumber").trim();
        String address = str(b, "Address").trim();
        if (name.isEmpty() || address.isEmpty() || !phone.matches("1\\d{10}")) {
            return err(E_BAD);
        }
        JsonObject u = st.user(uid);
        if (a == null) {
            a = o("Id", st.nextId(), "Youfei", 0);
            st.list(uid, "addresses").add(a);
        }
        a.addProperty("Name", name);
        a.addProperty("Phonenumber", phone);
        a.addProperty("Address", address);
        if (num(b, "Isdefault") == 1 || st.list(uid, "addresses").size() == 1) {
            u.addProperty("Defaultaddress", num(a, "Id"));
        } else if (num(u, "Defaultaddress") == num(a, "Id")) {
            u.addProperty("Defaultaddress", 0);
        }
        return ok("addr", a.deepCopy());
    }

    // ------------------------------------------------------------------ orders

    /**
     * The order as the client reads it (a copy): an order waiting SHIP_SECS is shipped by the stand-in merchant (the
     * stored order moves to State 2); the tracking (Logisticsdetail.data, newest first) follows the time since then.
     */
    private static JsonObject advance(Store st, String uid, JsonObject order) {
        if (num(order, "State") == 1 && num(order, "Updatet") + SHIP_SECS <= now()) {
            order.addProperty("State", 2);
            order.addProperty("Shipt", now());
            order.addProperty("Logisticscompany", "顺丰速运");
            order.addProperty("Logisticsnumber", "SF" + String.format("%010d", num(order, "Id")));
            setDot(st, uid, 2, 1);
        }
        JsonObject c = order.deepCopy();
        if (!c.has("Count")) {
            c.addProperty("Count", 1);
        }
        int state = num(c, "State");
        JsonObject detail = state >= 2 ? trace(num(c, "Shipt"), state == 3 ? num(c, "Receivet") : 0) : o("data", new JsonArray());
        int lines = detail.getAsJsonArray("data").size();
        c.add("Logisticsdetail", detail);
        c.addProperty("Logisticsstate", state == 3 ? 3 : state != 2 ? 0 : lines >= TRACE.length ? 5 : lines > 1 ? 0 : 1);
        return c;
    }

    /** A Kuaidi100-like trace {data: [{context, time, ftime}]}, newest first, of a parcel sent at shipt (signed > 0: received then). */
    private static JsonObject trace(int shipt, int signed) {
        JsonArray data = new JsonArray();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (String[] t : TRACE) {
            int at = shipt + Integer.parseInt(t[0]);
            if (at <= (signed > 0 ? signed : now())) {
                String time = f.format(new java.util.Date(at * 1000L));
                data.add(o("context", t[1], "time", time, "ftime", time));
            }
        }
        if (signed > 0) {
            String time = f.format(new java.util.Date(signed * 1000L));
            data.add(o("context", "快件已签收，感谢使用顺丰速运", "time", time, "ftime", time));
        }
        JsonArray newest = new JsonArray();
        for (int i = data.size() - 1; i >= 0; i--) {
            newest.add(data.get(i));
        }
        return o("data", newest);
    }
}
