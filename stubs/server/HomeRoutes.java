/*
 * Stand-in server (see StandInServer): the home page and the blind-box flow — box list and banners, box details and
 * goods, buying boxes is in OrderRoutes; opening (paid, free, patch), redraw, buff, incentive and retention tasks,
 * the prize cabinet (user/getmyblindbox), plus BaseApplication's small helpers (game url, red dots, mac report).
 * Also the shared helpers of the three area route files (JSON building, per-user state, drawing a goods).
 *
 * Per-user data kept in Store.list(uid, name): "cabinet" (CabinetBean objects: the goods won, until shipped),
 * "boxes" ({Boxtype, Notopencount, Dealno}: bought, unopened boxes), "redrawcards" ({Id, Boxtype (0 = any), Title,
 * Createt, Endt, Uset}), "blocks" ({Id, Num}: patch fragments owned), "state" (one object of counters).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Random;

import static server.StandInServer.err;
import static server.StandInServer.num;
import static server.StandInServer.ok;
import static server.StandInServer.str;

class HomeRoutes {
    static final int E_UNPAID = 1101;     // payment not made
    static final int E_NOT_ENOUGH = 1102; // not enough boxes, points, cards or chances
    static final int E_NOT_FOUND = 1103;
    static final int E_BAD = 1104;        // request lacks something (address, phone, user)
    static final int E_STOCK = 1105;
    static final int E_LIMIT = 1107;      // purchase limit reached

    private static final Random RANDOM = new Random();
    private static final String[] LEVELS = {"", "普通款", "稀有款", "史诗款", "传说款", "隐藏款"};

    static void register(StandInServer s) {
        final Store st = s.store;

        s.route("notoken/getblindboxconf3", (b, uid) -> {
            JsonArray conf = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("boxes")) {
                int vs = num(e.getAsJsonObject(), "Viewstyle");
                if (vs != 4 && vs != 5 && vs != 6) {
                    conf.add(boxView(st, str(b, "Uid"), e.getAsJsonObject()));
                }
            }
            JsonObject r = ok("conf", conf);
            r.addProperty("nowt", now());
            return r;
        });

        s.route("notoken/getxinrensanlian", (b, uid) ->
                ok("data", o("On", boughtAny(st, str(b, "Uid")) ? 0 : 1)));

        s.route("notoken/getbuyrecord", (b, uid) -> {
            int boxtype = num(b, "Boxtype");
            JsonArray all = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("buyRecords")) {
                if (boxtype == 0 || num(e.getAsJsonObject(), "Boxtype") == boxtype) {
                    all.add(e);
                }
            }
            JsonObject r = ok("ok", first(all, num(b, "Num") > 0 ? num(b, "Num") : 30));
            r.addProperty("num", all.size());
            return r;
        });

        s.route("notoken/getblindboxbynum", (b, uid) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : goodsOf(st, num(b, "Boxtype"))) {
                JsonObject g = e.getAsJsonObject();
                list.add(o("Name", "", "Avatar", "", "GoodImg", str(g, "Img"), "GoodName", str(g, "Name"),
                        "GoodLv", LEVELS[num(g, "Rank")]));
            }
            return ok("ok", first(list, num(b, "Num") > 0 ? num(b, "Num") : 30));
        });

        s.route("notoken/getyangmaoinfolist", (b, uid) -> ok("ok", o("pos", anchor(st, 2), "week", HdRoutes.weekday(),
                "list", HdRoutes.withGoods(st, boxesOfStyle(st, str(b, "Uid"), 4)))));
        s.route("notoken/getxiandinginfolist", (b, uid) -> ok("ok", o("pos", anchor(st, 3), "info", HdRoutes.confineInfo(st),
                "lst", HdRoutes.withGoods(st, boxesOfStyle(st, str(b, "Uid"), 5)))));
        s.route("notoken/gethuodong", (b, uid) -> ok("ok", st.seedArray("tehui")));

        s.route("notoken/blindboxdetail3", (b, uid) -> {
            JsonObject box = box(st, num(b, "Boxtype"));
            if (box == null) {
                return err(E_NOT_FOUND);
            }
            String user = known(st, str(b, "Uid"));
            JsonArray goods = new JsonArray();
            for (JsonElement e : goodsOf(st, num(box, "Boxtype"))) {
                goods.add(withBlocks(st, user, e.getAsJsonObject()));
            }
            JsonObject r = ok("boxdetail", boxView(st, user, box));
            r.addProperty("Off", box.get("Off").getAsDouble());
            r.addProperty("nowt", now());
            if (num(b, "P") < 0) {
                sortDesc(goods, "Rank"); // all goods: the best rank first (the pool cars' goods dialog relies on it)
            }
            r.add("goods", num(b, "P") < 0 ? goods : page(goods, num(b, "P"), 10));
            return r;
        });

        s.route("notoken/boxgoodsdetail", (b, uid) -> {
            JsonObject g = goods(st, num(b, "Boxtype"), num(b, "Id"));
            if (g == null) {
                return err(E_NOT_FOUND);
            }
            JsonObject r = ok("bindbox", withBlocks(st, known(st, str(b, "Uid")), g));
            r.add("blocks", new JsonArray());
            return r;
        });

        s.route("notoken/getbizhonginfo", (b, uid) -> ok("ok", st.seedArray("bizhong")));

        s.route("user/getbuffjindu", (b, uid) -> ok("ok", o("on", 1, "jindu", num(state(st, uid), "buff_" + num(b, "Boxtype")))));

        // the lucky-carp draw is on (Ddo 2, for an hour) until the user has drawn its ticket
        s.route("user/getjinliinfo", (b, uid) -> {
            boolean drawn = state(st, uid).has("jinliTicket");
            return ok("ok", o("jinlido", o("Ddo", drawn ? 0 : 2, "Endt", drawn ? 0 : now() + 3600), "nowt", now(), "on", drawn ? 0 : 1));
        });

        s.route("user/getjinliticket", (b, uid) -> {
            JsonObject state = state(st, uid);
            if (state.has("jinliTicket")) {
                return err(E_NOT_ENOUGH);
            }
            JsonObject c = OrderRoutes.addCoupon(st, uid, st.seedObject("jinliTicket"));
            state.addProperty("jinliTicket", num(c, "Id"));
            return ok("ok", c);
        });

        s.route("user/getmyboxcount", (b, uid) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.list(uid, "boxes")) {
                JsonObject n = e.getAsJsonObject();
                JsonObject box = box(st, num(n, "Boxtype"));
                if (num(n, "Notopencount") > 0 && box != null) {
                    list.add(o("Boxtype", num(n, "Boxtype"), "Notopencount", num(n, "Notopencount"), "Name", str(box, "Name"),
                            "Boxicon", str(box, "Boxicon"), "Price", num(box, "Price")));
                }
            }
            return ok("notusebox", list);
        });

        s.route("user/getxianshitehui", (b, uid) -> {
            // a limited-time coupon, offered once per box when the user leaves its details screen
            JsonObject state = state(st, uid);
            String key = "xianshi_" + num(b, "Boxtype");
            JsonObject offer = st.seedObject("xianshitehui");
            if (state.has(key) || box(st, num(b, "Boxtype")) == null || offer.size() == 0) {
                return ok("ok", o("On", 0, "Img", "", "Ltime", 0, "Ticket", o("Id", 0, "Quota", 0)));
            }
            state.addProperty(key, 1);
            JsonObject ticket = offer.getAsJsonObject("Ticket");
            ticket.addProperty("Boxtype", num(b, "Boxtype"));
            ticket.addProperty("Days", 0);
            JsonObject c = OrderRoutes.addCoupon(st, uid, ticket);
            c.addProperty("Endt", now() + num(offer, "Ltime"));
            offer.add("Ticket", c.deepCopy());
            return ok("ok", offer);
        });

        s.route("user/getchongchoutickets", (b, uid) -> ok("ok", new JsonPrimitive(redrawCards(st, uid, num(b, "Boxtype")))));

        s.route("user/openblindbox", (b, uid) -> {
            JsonObject box = box(st, num(b, "Boxtype"));
            if (box == null) {
                return err(E_NOT_FOUND);
            }
            return num(box, "Isblockpac") == 1 ? openPatch(st, uid, box) : open(st, uid, box, Math.max(1, num(b, "Count")));
        });

        s.route("notoken/freeopen", (b, uid) -> {
            String user = known(st, str(b, "Uid"));
            JsonObject box = box(st, num(b, "Boxtype"));
            if (user.isEmpty()) {
                return err(E_BAD);
            }
            if (box == null) {
                return err(E_NOT_FOUND);
            }
            JsonObject state = state(st, user);
            if (state.has("freeOpened")) {
                return err(E_NOT_ENOUGH);
            }
            state.addProperty("freeOpened", num(box, "Boxtype"));
            JsonObject item = draw(st, user, box, "free", 0);
            countOpens(st, user, box, 1);
            JsonObject r = buff(st, user, box, 1, item);
            r.add("blindbox", item);
            r.add("lunbo", topGoods(st, box));
            return r;
        });

        s.route("user/reopenblindbox", (b, uid) -> {
            JsonArray cabinet = st.list(uid, "cabinet");
            JsonObject old = find(cabinet, "Orderno", str(b, "Orderid"));
            if (old == null) {
                return err(E_NOT_FOUND);
            }
            JsonObject box = box(st, num(old, "Boxtype"));
            if (num(b, "Style") == 1) {
                // after a paid redraw (zfbaddorder3 Style 106, credited in OrderRoutes)
                JsonArray paid = list(state(st, uid), "paidRedraws");
                if (!remove(paid, str(b, "Orderid"))) {
                    return err(E_UNPAID);
                }
            } else {
                JsonObject card = null;
                for (JsonElement e : st.list(uid, "redrawcards")) {
                    JsonObject c = e.getAsJsonObject();
                    if (card == null && num(c, "Uset") == 0 && num(c, "Endt") > now()
                            && (num(c, "Boxtype") == 0 || num(c, "Boxtype") == num(old, "Boxtype"))) {
                        card = c;
                    }
                }
                if (card == null) {
                    return err(E_NOT_ENOUGH);
                }
                card.addProperty("Uset", now());
            }
            cabinet.remove(old);
            JsonArray box1 = new JsonArray();
            box1.add(draw(st, uid, box, str(old, "Dealno"), 0));
            JsonObject r = ok("box", box1);
            r.addProperty("count", redrawCards(st, uid, num(old, "Boxtype")));
            return r;
        });

        s.route("user/checkyangmaomiandan", (b, uid) -> {
            // the first paid order of a yangmao (Viewstyle 4) box is free; later ones are not
            JsonObject pay = OrderRoutes.payment(st, uid, str(b, "Dealno"));
            JsonObject state = state(st, uid);
            JsonObject box = pay == null ? null : box(st, num(pay, "Boxtype"));
            boolean won = box != null && pay.get("paid").getAsBoolean() && num(box, "Viewstyle") == 4
                    && (!state.has("miandan") || str(state, "miandan").equals(str(b, "Dealno")));
            if (won) {
                state.addProperty("miandan", str(b, "Dealno"));
            }
            return ok("ok", new JsonPrimitive(won ? 1 : 0));
        });

        s.route("user/getjilistatus", (b, uid) -> {
            JsonObject state = state(st, uid);
            int opened = num(state, "opened_" + num(b, "Boxtype"));
            int status = state.has("jili_" + num(b, "Boxtype")) ? 2 : opened >= 10 ? 1 : 0;
            return ok("ok", o("on", 1, "baifenbi", Math.min(1.0, opened / 10.0), "status", status));
        });

        s.route("user/getjilireward", (b, uid) -> {
            JsonObject state = state(st, uid);
            JsonObject box = box(st, num(b, "Boxtype"));
            if (box == null || state.has("jili_" + num(b, "Boxtype")) || num(state, "opened_" + num(b, "Boxtype")) < 10) {
                return err(E_NOT_ENOUGH);
            }
            state.addProperty("jili_" + num(b, "Boxtype"), 1);
            JsonArray items = new JsonArray();
            items.add(draw(st, uid, box, "jili", 3));
            return ok("ok", o("box", items));
        });

        // box tasks are Style 3 ("open N more boxes"): the app reads Style 1 as a spend threshold in fen
        s.route("user/getwanliutasklist", (b, uid) -> ok("ok", tasks(st, 3)));
        s.route("user/getwanliutasknotice", (b, uid) -> {
            int opened = num(state(st, uid), "openedAll");
            for (JsonElement e : tasks(st, 3)) {
                if (num(e.getAsJsonObject(), "NeedNum") > opened) {
                    return ok("ok", e);
                }
            }
            return ok("ok", new JsonObject());
        });
        s.route("user/getwanliutaskreward", (b, uid) -> {
            // Sc 1: the wash shop (done = items received); else boxes (done = boxes opened)
            JsonObject state = state(st, uid);
            int style = num(b, "Sc") == 1 ? 2 : 3;
            int done = style == 2 ? num(state, "washReceived") : num(state, "openedAll");
            JsonArray rewarded = list(state, "tasksRewarded");
            for (JsonElement e : tasks(st, style)) {
                JsonObject t = e.getAsJsonObject();
                if (done >= num(t, "NeedNum") && !contains(rewarded, str(t, "Id"))) {
                    rewarded.add(str(t, "Id"));
                    if (style == 3) {
                        addRedrawCard(st, uid, 0, str(t, "Jiangli"));
                    } else {
                        JsonObject user = st.user(uid);
                        user.addProperty("Score", num(user, "Score") + num(t, "Score"));
                    }
                    return ok("ok", t);
                }
            }
            return ok("ok", new JsonObject());
        });

        s.route("notoken/blockboxopencount", (b, uid) -> {
            String user = known(st, str(b, "Uid"));
            JsonObject state = user.isEmpty() ? new JsonObject() : state(st, user);
            JsonObject r = err(0);
            r.addProperty("opencount", num(state, "patchOpens"));
            r.addProperty("sharecount", num(state, "patchShares"));
            r.addProperty("maxcount", MAX_SHARES);
            r.addProperty("dot", 0);
            return r;
        });

        s.route("user/weixinappshare", (b, uid) -> {
            JsonObject state = state(st, uid);
            if (num(state, "patchShares") < MAX_SHARES) {
                state.addProperty("patchShares", num(state, "patchShares") + 1);
                state.addProperty("patchOpens", num(state, "patchOpens") + 1);
            }
            JsonObject r = err(0);
            r.addProperty("count", num(state, "patchShares"));
            r.addProperty("maxcount", MAX_SHARES);
            return r;
        });

        s.route("user/getmyblindbox", (b, uid) -> {
            JsonArray all = new JsonArray();
            for (int i = st.list(uid, "cabinet").size() - 1; i >= 0; i--) {
                all.add(st.list(uid, "cabinet").get(i)); // newest first
            }
            if (num(b, "Sorttype") == 1) {
                sortDesc(all, "Oldscore");
            }
            JsonObject r = ok("box", page(all, num(b, "P"), 10));
            r.addProperty("count", all.size());
            return r;
        });

        // BaseApplication's helpers
        s.route("user/getgameurl", (b, uid) -> {
            String[] games = {"llgl", "tetris", "zhuanpan", "xiaoxiaole"};
            int style = Math.max(0, Math.min(3, num(b, "Style")));
            JsonObject r = err(0);
            r.addProperty("url", "https://game.blindbox.example/" + games[style] + "/index.html?uid=" + uid);
            return r;
        });

        s.route("user/clearreddot", (b, uid) -> {
            JsonArray dots = st.list(uid, "reddot");
            if (dots.size() == 0) {
                dots.addAll(st.seedArray("reddot"));
            }
            JsonElement styles = b.get("Styles");
            if (styles != null && styles.isJsonArray()) {
                for (JsonElement style : styles.getAsJsonArray()) {
                    // style 10 (car) hides with Read 2; every other dot shows only with Read 1
                    setDot(st, uid, style.getAsInt(), style.getAsInt() == 10 ? 2 : 0);
                }
            }
            return err(0);
        });

        s.route("notoken/addmacaddr", (b, uid) -> err(0));
    }

    private static final int MAX_SHARES = 3;

    // ------------------------------------------------------------------ boxes

    /** The live seed box (changes to it show in later answers), or null. */
    static JsonObject box(Store st, int boxtype) {
        for (JsonElement e : st.seed.getAsJsonArray("boxes")) {
            if (num(e.getAsJsonObject(), "Boxtype") == boxtype) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The live seed goods of a box. */
    static JsonArray goodsOf(Store st, int boxtype) {
        JsonArray list = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("boxGoods")) {
            if (num(e.getAsJsonObject(), "Boxtype") == boxtype) {
                list.add(e);
            }
        }
        return list;
    }

    static JsonObject goods(Store st, int boxtype, int id) {
        for (JsonElement e : st.seed.getAsJsonArray("boxGoods")) {
            JsonObject g = e.getAsJsonObject();
            if (num(g, "Id") == id && (boxtype == 0 || num(g, "Boxtype") == boxtype)) {
                return g;
            }
        }
        return null;
    }

    /** A copy of the box as this user sees it: end time, unopened count, purchases, best coupon. */
    private static JsonObject boxView(Store st, String uid, JsonObject box) {
        JsonObject v = box.deepCopy();
        int bt = num(box, "Boxtype");
        int vs = num(box, "Viewstyle");
        // seed "Endin" = seconds from now; pump rows (1, 2) take an absolute time, limited rows (4, 5, 6) seconds left
        v.addProperty("Endt", vs == 1 || vs == 2 ? now() + num(box, "Endin") : num(box, "Endin"));
        v.remove("Endin");
        String user = known(st, uid);
        v.addProperty("Notopencount", user.isEmpty() ? 0 : unopened(st, user, bt));
        v.addProperty("Buylimitnumnow", user.isEmpty() ? 0 : num(state(st, user), "bought_" + bt));
        JsonObject ticket = user.isEmpty() ? null : OrderRoutes.bestBoxCoupon(st, user, bt);
        v.add("Ticket", ticket != null ? ticket : o("Id", 0, "Quota", 0));
        return v;
    }

    private static JsonArray boxesOfStyle(Store st, String uid, int viewstyle) {
        JsonArray list = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("boxes")) {
            int vs = num(e.getAsJsonObject(), "Viewstyle");
            if (vs == viewstyle || (viewstyle == 5 && vs == 6)) {
                list.add(boxView(st, uid, e.getAsJsonObject()));
            }
        }
        return list;
    }

    /** The Boxtype of the home list box at index i (banners sit above it), or -1. */
    private static int anchor(Store st, int i) {
        int n = 0;
        for (JsonElement e : st.seed.getAsJsonArray("boxes")) {
            int vs = num(e.getAsJsonObject(), "Viewstyle");
            if (vs != 4 && vs != 5 && vs != 6 && n++ == i) {
                return num(e.getAsJsonObject(), "Boxtype");
            }
        }
        return -1;
    }

    /** Goods with their fragments; each fragment's Num = how many of it the user owns. */
    private static JsonObject withBlocks(Store st, String uid, JsonObject goods) {
        JsonObject g = goods.deepCopy();
        if (!g.has("Blocks")) {
            g.add("Blocks", new JsonArray());
        }
        for (JsonElement e : g.getAsJsonArray("Blocks")) {
            JsonObject owned = uid.isEmpty() ? null : find(st.list(uid, "blocks"), "Id", str(e.getAsJsonObject(), "Id"));
            e.getAsJsonObject().addProperty("Num", owned == null ? 0 : num(owned, "Num"));
        }
        return g;
    }

    private static JsonArray topGoods(Store st, JsonObject box) {
        JsonArray list = new JsonArray();
        for (JsonElement e : goodsOf(st, num(box, "Boxtype"))) {
            if (num(e.getAsJsonObject(), "Rank") >= 4) {
                list.add(e.deepCopy());
            }
        }
        return list;
    }

    static int unopened(Store st, String uid, int boxtype) {
        JsonObject n = find(st.list(uid, "boxes"), "Boxtype", String.valueOf(boxtype));
        return n == null ? 0 : num(n, "Notopencount");
    }

    /** Credits bought boxes (OrderRoutes, when a box payment is found paid). */
    static void addBoxes(Store st, String uid, int boxtype, int count, String dealno) {
        JsonArray boxes = st.list(uid, "boxes");
        JsonObject n = find(boxes, "Boxtype", String.valueOf(boxtype));
        if (n == null) {
            n = o("Boxtype", boxtype, "Notopencount", 0);
            boxes.add(n);
        }
        n.addProperty("Notopencount", num(n, "Notopencount") + count);
        n.addProperty("Dealno", dealno);
        setDot(st, uid, 9, 1);
    }

    static boolean boughtAny(Store st, String uid) {
        if (known(st, uid).isEmpty()) {
            return false;
        }
        for (JsonElement e : st.list(uid, "payments")) {
            if (e.getAsJsonObject().has("credited") && num(e.getAsJsonObject(), "Style") == 102) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ opening

    private static JsonObject open(Store st, String uid, JsonObject box, int count) {
        int bt = num(box, "Boxtype");
        JsonObject n = find(st.list(uid, "boxes"), "Boxtype", String.valueOf(bt));
        if (n == null || num(n, "Notopencount") < count) {
            return err(E_NOT_ENOUGH);
        }
        n.addProperty("Notopencount", num(n, "Notopencount") - count);
        JsonArray items = new JsonArray();
        JsonObject best = null;
        for (int i = 0; i < count; i++) {
            JsonObject item = draw(st, uid, box, str(n, "Dealno"), 0);
            items.add(item);
            if (best == null || num(item, "Rank") > num(best, "Rank")) {
                best = item;
            }
        }
        countOpens(st, uid, box, count);
        JsonObject r = buff(st, uid, box, count, best);
        r.add("box", items);
        r.addProperty("count", num(n, "Notopencount"));
        r.add("lunbo", topGoods(st, box));
        return r;
    }

    /** Buff keys of an open: every box opened fills the bar by 10; a full bar boosts the best item drawn. */
    private static JsonObject buff(Store st, String uid, JsonObject box, int count, JsonObject best) {
        JsonObject state = state(st, uid);
        String key = "buff_" + num(box, "Boxtype");
        int old = num(state, key);
        int jindu = old + 10 * count;
        JsonObject r = err(0);
        r.addProperty("on", 1);
        r.addProperty("buffoldnum", old);
        r.addProperty("buffnewnum", jindu % 100);
        r.addProperty("jindu", jindu % 100);
        r.addProperty("zhuanpannum", count >= 10 ? 1 : 0);
        if (jindu >= 100 && best != null) {
            r.add("bufforder", best.deepCopy());
        }
        state.addProperty(key, jindu % 100);
        return r;
    }

    private static JsonObject openPatch(Store st, String uid, JsonObject box) {
        JsonObject state = state(st, uid);
        if (num(state, "patchOpens") <= 0) {
            return err(E_NOT_ENOUGH);
        }
        state.addProperty("patchOpens", num(state, "patchOpens") - 1);
        countOpens(st, uid, box, 1);
        JsonArray goods = goodsOf(st, num(box, "Boxtype"));
        JsonObject g = goods.get(RANDOM.nextInt(goods.size())).getAsJsonObject();
        JsonArray blocks = g.getAsJsonArray("Blocks");
        JsonObject block = blocks.get(RANDOM.nextInt(blocks.size())).getAsJsonObject().deepCopy();
        JsonArray owned = st.list(uid, "blocks");
        JsonObject mine = find(owned, "Id", str(block, "Id"));
        if (mine == null) {
            mine = o("Id", num(block, "Id"), "Num", 0);
            owned.add(mine);
        }
        mine.addProperty("Num", num(mine, "Num") + 1);
        block.addProperty("Num", num(mine, "Num"));
        JsonObject item = cabinetItem(st, uid, g, "patch");
        item.addProperty("Image", str(block, "Img"));
        // all fragments of the goods collected: the goods goes into the cabinet, one of each fragment is used up
        boolean complete = true;
        for (JsonElement e : blocks) {
            JsonObject have = find(owned, "Id", str(e.getAsJsonObject(), "Id"));
            complete &= have != null && num(have, "Num") > 0;
        }
        if (complete) {
            for (JsonElement e : blocks) {
                JsonObject have = find(owned, "Id", str(e.getAsJsonObject(), "Id"));
                have.addProperty("Num", num(have, "Num") - 1);
            }
            st.list(uid, "cabinet").add(cabinetItem(st, uid, g, "patch"));
            setDot(st, uid, 8, 1);
        }
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject r = ok("box", items);
        r.addProperty("count", num(state, "patchOpens"));
        r.add("block", block);
        r.add("lunbo", new JsonArray());
        return r;
    }

    /**
     * Draws one goods of the box by the box's odds (Rate[k] for Rank k+1, among the ranks it has; minRank > 0 keeps
     * only goods of that rank or better), puts it into the user's cabinet and the public buy records.
     */
    static JsonObject draw(Store st, String uid, JsonObject box, String dealno, int minRank) {
        JsonArray goods = new JsonArray();
        for (JsonElement e : goodsOf(st, num(box, "Boxtype"))) {
            if (num(e.getAsJsonObject(), "Rank") >= minRank) {
                goods.add(e);
            }
        }
        if (goods.size() == 0) {
            goods = goodsOf(st, num(box, "Boxtype"));
        }
        double[] weight = new double[goods.size()];
        double total = 0;
        JsonArray rate = box.getAsJsonArray("Rate");
        for (int i = 0; i < goods.size(); i++) {
            int rank = num(goods.get(i).getAsJsonObject(), "Rank");
            int same = 0;
            for (JsonElement e : goods) {
                same += num(e.getAsJsonObject(), "Rank") == rank ? 1 : 0;
            }
            double p = 1;
            if (rate != null && rank >= 1 && rank <= rate.size()) {
                try {
                    p = Double.parseDouble(rate.get(rank - 1).getAsString().replace("%", ""));
                } catch (NumberFormatException ex) {
                    p = 0;
                }
            }
            weight[i] = p / same;
            total += weight[i];
        }
        double pick = RANDOM.nextDouble() * total;
        int chosen = goods.size() - 1;
        for (int i = 0; i < goods.size(); i++) {
            pick -= weight[i];
            if (pick < 0) {
                chosen = i;
                break;
            }
        }
        JsonObject g = goods.get(chosen).getAsJsonObject();
        JsonObject item = cabinetItem(st, uid, g, dealno);
        st.list(uid, "cabinet").add(item);
        setDot(st, uid, 8, 1);
        JsonObject user = st.user(uid);
        String nick = user == null ? "" : str(user, "Nickname");
        JsonArray records = st.seed.getAsJsonArray("buyRecords");
        JsonArray updated = new JsonArray();
        updated.add(o("Name", nick.isEmpty() ? "" : nick.charAt(0) + "**", "Avatar", user == null ? "" : str(user, "Iconurl"),
                "GoodImg", str(g, "Img"), "GoodName", str(g, "Name"), "GoodLv", LEVELS[num(g, "Rank")], "Boxtype", num(box, "Boxtype")));
        updated.addAll(first(records, 99));
        st.seed.add("buyRecords", updated);
        return item;
    }

    /** Counts boxes opened (paid, free or patch; not redraws) for the incentive bar and the retention tasks. */
    private static void countOpens(Store st, String uid, JsonObject box, int n) {
        JsonObject state = state(st, uid);
        String opened = "opened_" + num(box, "Boxtype");
        state.addProperty(opened, num(state, opened) + n);
        state.addProperty("openedAll", num(state, "openedAll") + n);
    }

    /** A CabinetBean for this goods, with a fresh Id and Orderno. */
    private static JsonObject cabinetItem(Store st, String uid, JsonObject g, String dealno) {
        int id = st.nextId();
        return o("Id", id, "Orderno", "MH" + id, "Dealno", dealno, "Uid", uid, "Goodsid", num(g, "Id"),
                "Goodsname", str(g, "Name"), "Image", str(g, "Img"), "Rank", num(g, "Rank"), "Oldscore", num(g, "Price"),
                "Score", num(g, "Score"), "Money", num(g, "Price"), "Boxtype", num(g, "Boxtype"), "State", 0, "Ordertype", 0,
                "Createt", now(), "Opent", now(), "Updatet", now());
    }

    // ------------------------------------------------------------------ redraw cards, tasks

    static int redrawCards(Store st, String uid, int boxtype) {
        state(st, uid);
        int n = 0;
        for (JsonElement e : st.list(uid, "redrawcards")) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "Uset") == 0 && num(c, "Endt") > now() && (boxtype == 0 || num(c, "Boxtype") == 0 || num(c, "Boxtype") == boxtype)) {
                n++;
            }
        }
        return n;
    }

    static void addRedrawCard(Store st, String uid, int boxtype, String title) {
        st.list(uid, "redrawcards").add(o("Id", st.nextId(), "Boxtype", boxtype, "Title", title, "Createt", now(),
                "Endt", now() + 30 * 86400, "Uset", 0));
        setDot(st, uid, 5, 1);
    }

    private static JsonArray tasks(Store st, int style) {
        JsonArray list = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("retentionTasks")) {
            if (num(e.getAsJsonObject(), "Style") == style) {
                list.add(e.deepCopy());
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ per-user state, dots

    /**
     * The user's counters (one object in Store.list(uid, "state")). Made on first use, with the new-user gifts of
     * the seed ("newUserGifts": redraw cards, patch-box opens, coupons).
     */
    static JsonObject state(Store st, String uid) {
        JsonArray holder = st.list(uid, "state");
        if (holder.size() == 0) {
            JsonObject state = new JsonObject();
            holder.add(state);
            JsonObject gifts = st.seedObject("newUserGifts");
            state.addProperty("patchOpens", num(gifts, "patchOpens"));
            for (int i = 0; i < num(gifts, "redrawCards"); i++) {
                addRedrawCard(st, uid, 0, "重抽卡");
            }
            if (gifts.has("coupons")) {
                for (JsonElement c : gifts.getAsJsonArray("coupons")) {
                    OrderRoutes.addCoupon(st, uid, c.getAsJsonObject());
                }
            }
        }
        return holder.get(0).getAsJsonObject();
    }

    /** Sets a red dot of the user (RedDotBean {Style, Read}); the list starts from the seed as getreddot does. */
    static void setDot(Store st, String uid, int style, int read) {
        JsonArray dots = st.list(uid, "reddot");
        if (dots.size() == 0) {
            dots.addAll(st.seedArray("reddot"));
        }
        JsonObject dot = find(dots, "Style", String.valueOf(style));
        if (dot == null) {
            dots.add(o("Style", style, "Read", read));
        } else {
            dot.addProperty("Read", read);
        }
    }

    /** uid if it names a user, else "". */
    static String known(Store st, String uid) {
        return uid != null && st.user(uid) != null ? uid : "";
    }

    // ------------------------------------------------------------------ JSON helpers

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** An object from key, value pairs (values: JsonElement, Number, Boolean or text). */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                j.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                j.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                j.addProperty((String) kv[i], (Boolean) v);
            } else {
                j.addProperty((String) kv[i], v == null ? "" : v.toString());
            }
        }
        return j;
    }

    /** The array under key (a request's list), or an empty one. */
    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The array under key of a stored object, made when missing. */
    static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    /** The first object of the array whose key has this value (compared as text), or null. */
    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (e.isJsonObject() && str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static boolean remove(JsonArray a, String value) {
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).isJsonPrimitive() && a.get(i).getAsString().equals(value)) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    /** Page p (0-based) of size n, as copies. */
    static JsonArray page(JsonArray all, int p, int n) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, p) * n; i < all.size() && i < (Math.max(0, p) + 1) * n; i++) {
            out.add(all.get(i).deepCopy());
        }
        return out;
    }

    static JsonArray first(JsonArray all, int n) {
        return page(all, 0, n);
    }

    /** Sorts objects by an int key, highest first (stable). */
    static void sortDesc(JsonArray a, String key) {
        java.util.List<JsonElement> l = new java.util.ArrayList<>();
        a.forEach(l::add);
        l.sort((x, y) -> num(y.getAsJsonObject(), key) - num(x.getAsJsonObject(), key));
        while (a.size() > 0) {
            a.remove(0);
        }
        l.forEach(a::add);
    }
}
