/*
 * Stand-in server (see StandInServer): the activities' routes — the weekly luck ranking (week bless), the
 * consumption gift (friends' free box), the bargain ("one chop") and its unpaid order; plus what the limited (confine)
 * and weekday (foc) box lists add to HomeRoutes' lists: today's weekday, the confine header and each box's goods.
 *
 * Seed "hd": bless {lastWeek, thisWeek (robot rows), rewards}, confine (ConfineInfoBean), consume (ConsumeInfoBean
 * without the user's figures), dao {title, categories, goods (CutDaoBean templates; Goodsid = a points-shop goods)}.
 * Per user: "daos" (bargain records {Id, Yidaoid, Uid, Daonumnow, Helpers}), "consumeRewards" (ConsumeRewardBean).
 * A bargain's state follows its record and the user's payments: a Style 108 payment naming the record
 * (Kanyidaoid) makes it 3 (unpaid, with Dealno) and, once credited, 4 (bought).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

import static server.HomeRoutes.E_BAD;
import static server.HomeRoutes.E_NOT_ENOUGH;
import static server.HomeRoutes.E_NOT_FOUND;
import static server.HomeRoutes.find;
import static server.HomeRoutes.known;
import static server.HomeRoutes.now;
import static server.HomeRoutes.o;
import static server.HomeRoutes.page;
import static server.HomeRoutes.sortDesc;
import static server.StandInServer.err;
import static server.StandInServer.num;
import static server.StandInServer.ok;
import static server.StandInServer.str;

class HdRoutes {
    static final int E_HELPED = 361; // already helped this bargain

    static void register(StandInServer s) {
        final Store st = s.store;
        final JsonObject hd = st.seedObject("hd");

        // ------------------------------------------------------------ week bless

        s.route("notoken/special/getrankopenbox", (b, uid) -> {
            JsonArray all = ranking(st, hd.getAsJsonObject("bless"), num(b, "Week") < 0 ? -1 : 0);
            String me = known(st, str(b, "Uid"));
            JsonObject u = me.isEmpty() ? new JsonObject() : st.user(me);
            JsonObject self = o("Id", "", "Uid", me, "Name", str(u, "Nickname"), "Avatar", str(u, "Iconurl"), "Paiming", 0,
                    "Price", 0, "Goodname", "", "Goodimg", "", "Goodid", 0, "Boxtype", 0);
            for (JsonElement e : all) {
                self = !me.isEmpty() && str(e.getAsJsonObject(), "Uid").equals(me) ? e.getAsJsonObject().deepCopy() : self;
            }
            return ok("ok", o("lefttime", weekStart(1) - now(), "list", page(all, num(b, "P"), 10), "self", self));
        });

        s.route("notoken/special/getrankopenboxrewardinfo", (b, uid) -> ok("ok", hd.getAsJsonObject("bless").get("rewards").deepCopy()));

        // ------------------------------------------------------------ consumption gift

        s.route("user/gethaoyoumianfeiboxinfo", (b, uid) -> {
            JsonObject c = hd.getAsJsonObject("consume").deepCopy();
            int cost = todayCost(st, uid);
            c.addProperty("Todaycost", cost);
            c.addProperty("Ostatus", claimable(st, uid, c) ? 1 : 0);
            // 1: the user has bought today and shares to friends for the rest; else the user picks a box to buy
            c.addProperty("Status", MineRoutes.spent(st, uid, dayStart()) > 0 ? 1 : 0);
            return ok("ok", c);
        });

        s.route("user/gethaoyoumianfeibox", (b, uid) -> {
            JsonObject c = hd.getAsJsonObject("consume");
            String code = st.smsCodes.get(str(b, "Phone"));
            if (code == null || !code.equals(str(b, "Yzcode"))) {
                return err(1002);
            }
            if (!claimable(st, uid, c)) {
                return err(E_NOT_ENOUGH);
            }
            st.smsCodes.remove(str(b, "Phone"));
            HomeRoutes.state(st, uid).addProperty("consumeDay", dayStart());
            JsonObject box = c.getAsJsonObject("Costbox");
            HomeRoutes.addBoxes(st, uid, num(box, "Boxtype"), 1, "XF" + st.nextId());
            st.list(uid, "consumeRewards").add(o("Boximg", str(box, "Boximg"), "Boxname", str(box, "Boxname"), "Createt", now()));
            return err(0);
        });

        s.route("user/gethaoyoumianfeiboxhaoyou", (b, uid) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : MineRoutes.members(st, uid)) {
                JsonObject u = e.getAsJsonObject();
                list.add(o("Img", str(u, "Iconurl"), "Name", str(u, "Nickname"), "Boxname", lastBox(st, str(u, "Id")),
                        "Cost", MineRoutes.spent(st, str(u, "Id"), dayStart())));
            }
            return ok("ok", list);
        });

        s.route("user/gethaoyoumianfeiboxreward", (b, uid) -> {
            JsonArray all = st.list(uid, "consumeRewards").deepCopy();
            sortDesc(all, "Createt");
            return ok("ok", page(all, num(b, "P"), 10));
        });

        // ------------------------------------------------------------ bargain (one chop)

        final JsonObject dao = hd.getAsJsonObject("dao");

        s.route("notoken/getyidaofenlei", (b, uid) -> ok("ok", dao.get("categories").deepCopy()));

        s.route("notoken/getyidaoinfos2", (b, uid) -> {
            String user = known(st, str(b, "Uid"));
            JsonArray all = new JsonArray();
            for (JsonElement e : dao.getAsJsonArray("goods")) {
                if (str(b, "Fenleiid").isEmpty() || str(e.getAsJsonObject(), "Fenleiid").equals(str(b, "Fenleiid"))) {
                    all.add(daoView(st, user, e.getAsJsonObject()));
                }
            }
            JsonObject r = ok("ok", page(all, num(b, "P"), 10));
            r.addProperty("title", str(dao, "title"));
            return r;
        });

        s.route("notoken/getyidaoinfobyid", (b, uid) -> {
            JsonObject g = find(dao.getAsJsonArray("goods"), "Yidaoid", str(b, "Yidaoid"));
            return g == null ? err(E_NOT_FOUND) : ok("ok", daoView(st, known(st, str(b, "Uid")), g));
        });

        s.route("user/addyidaozhuli", (b, uid) -> {
            JsonObject rec;
            if (!str(b, "Id").isEmpty()) {
                rec = daoRecord(st, str(b, "Id")); // a friend's bargain from a shared link
                if (rec == null) {
                    return err(E_NOT_FOUND);
                }
            } else {
                if (find(dao.getAsJsonArray("goods"), "Yidaoid", str(b, "Yidaoid")) == null) {
                    return err(E_NOT_FOUND);
                }
                rec = find(st.list(uid, "daos"), "Yidaoid", str(b, "Yidaoid"));
                if (rec == null) {
                    rec = o("Id", "D" + st.nextId(), "Yidaoid", str(b, "Yidaoid"), "Uid", uid, "Daonumnow", 0, "Helpers", new JsonArray());
                    st.list(uid, "daos").add(rec);
                }
            }
            JsonArray helpers = rec.getAsJsonArray("Helpers");
            if (HomeRoutes.contains(helpers, uid) || num(rec, "Daonumnow") >= 10000) {
                return err(E_HELPED);
            }
            helpers.add(uid);
            // the owner's own chop takes 60%; each friend's half of what is left and 5% more
            int now = num(rec, "Daonumnow");
            int cut = helpers.size() == 1 ? 6000 : (10000 - now) / 2 + 500;
            rec.addProperty("Daonumnow", Math.min(10000, now + cut));
            return err(0);
        });

        s.route("user/getunpaydeal", (b, uid) -> {
            JsonObject pay = OrderRoutes.payment(st, uid, str(b, "Dealid"));
            if (pay == null) {
                return err(E_NOT_FOUND);
            }
            if (pay.has("credited")) {
                return err(E_BAD);
            }
            JsonArray zhifu = new JsonArray();
            zhifu.add("https://pay.blindbox.example/alipay/?dealno=" + str(pay, "dealno"));
            zhifu.add(str(pay, "dealno"));
            return ok("ok", o("Zhifu", zhifu));
        });
    }

    // ------------------------------------------------------------------ confine / foc additions (HomeRoutes' lists)

    /** Today's weekday, 1 = Monday .. 7 = Sunday. */
    static int weekday() {
        int d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return d == Calendar.SUNDAY ? 7 : d - 1;
    }

    /** The confine list's header: the seed's, with the seconds left until its weekday ends (or, before it, starts). */
    static JsonObject confineInfo(Store st) {
        JsonObject info = st.seedObject("hd").getAsJsonObject("confine");
        int week = num(info, "Week");
        int days = (week - weekday() + 7) % 7;
        info.addProperty("Endt", dayStart() + (days == 0 ? 86400 : days * 86400) - now());
        return info;
    }

    /** Boxes with their best goods (MangHeBoxBean.Goods: Showwinimg, Boxtype, Id ...), for the confine and foc lists. */
    static JsonArray withGoods(Store st, JsonArray boxes) {
        for (JsonElement e : boxes) {
            JsonArray goods = HomeRoutes.goodsOf(st, num(e.getAsJsonObject(), "Boxtype")).deepCopy();
            sortDesc(goods, "Rank");
            JsonArray shown = new JsonArray();
            for (JsonElement g : HomeRoutes.first(goods, 3)) {
                g.getAsJsonObject().addProperty("Showwinimg", str(g.getAsJsonObject(), "Img"));
                shown.add(g);
            }
            e.getAsJsonObject().add("Goods", shown);
        }
        return boxes;
    }

    // ------------------------------------------------------------------ helpers

    static int dayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return (int) (c.getTimeInMillis() / 1000);
    }

    /** Monday 00:00 of this week (weeks = 0), of the last (-1) or of the next (1). */
    static int weekStart(int weeks) {
        return dayStart() - (weekday() - 1) * 86400 + weeks * 7 * 86400;
    }

    /**
     * The ranking of a week: the seed's rows of that week and, for this week, each user's best goods won in the week
     * (cabinet or shipped), by price, highest first, numbered from 1.
     */
    private static JsonArray ranking(Store st, JsonObject bless, int week) {
        JsonArray all = bless.getAsJsonArray(week < 0 ? "lastWeek" : "thisWeek").deepCopy();
        int from = weekStart(week);
        for (JsonObject u : st.users.values()) {
            JsonObject best = null;
            JsonArray won = new JsonArray();
            won.addAll(st.list(str(u, "Id"), "cabinet"));
            won.addAll(st.list(str(u, "Id"), "orders"));
            for (JsonElement e : won) {
                JsonObject item = e.getAsJsonObject();
                if (num(item, "Boxtype") > 0 && num(item, "Createt") >= from && num(item, "Createt") < from + 7 * 86400
                        && (best == null || num(item, "Oldscore") > num(best, "Oldscore"))) {
                    best = item;
                }
            }
            if (best != null) {
                all.add(o("Id", "W" + num(best, "Id"), "Uid", str(u, "Id"), "Name", str(u, "Nickname"), "Avatar", str(u, "Iconurl"),
                        "Createt", num(best, "Createt"), "Price", num(best, "Oldscore"), "Goodname", str(best, "Goodsname"),
                        "Goodimg", str(best, "Image"), "Goodid", num(best, "Goodsid"), "Boxtype", num(best, "Boxtype")));
            }
        }
        sortDesc(all, "Price");
        for (int i = 0; i < all.size(); i++) {
            all.get(i).getAsJsonObject().addProperty("Paiming", i + 1);
        }
        return all;
    }

    /** What the user and the user's invitees paid today. */
    private static int todayCost(Store st, String uid) {
        int sum = MineRoutes.spent(st, uid, dayStart());
        for (JsonElement e : MineRoutes.members(st, uid)) {
            sum += MineRoutes.spent(st, str(e.getAsJsonObject(), "Id"), dayStart());
        }
        return sum;
    }

    private static boolean claimable(Store st, String uid, JsonObject consume) {
        return num(HomeRoutes.state(st, uid), "consumeDay") != dayStart() && todayCost(st, uid) >= num(consume, "Pircelimit");
    }

    /** The name of the last box the user paid for today, or "". */
    private static String lastBox(Store st, String uid) {
        String name = "";
        for (JsonElement e : st.list(uid, "payments")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject box = HomeRoutes.box(st, num(p, "Boxtype"));
            if (p.has("credited") && num(p, "credited") >= dayStart() && box != null) {
                name = str(box, "Name");
            }
        }
        return name;
    }

    private static JsonObject daoRecord(Store st, String id) {
        for (String uid : st.users.keySet()) {
            JsonObject rec = find(st.list(uid, "daos"), "Id", id);
            if (rec != null) {
                return rec;
            }
        }
        return null;
    }

    /** A bargain goods as the user sees it (CutDaoBean): the user's record, progress and status. */
    private static JsonObject daoView(Store st, String uid, JsonObject g) {
        JsonObject v = g.deepCopy();
        JsonObject rec = uid.isEmpty() ? null : find(st.list(uid, "daos"), "Yidaoid", str(g, "Yidaoid"));
        int progress = rec == null ? 0 : num(rec, "Daonumnow");
        int status = rec == null ? 0 : progress < 10000 ? 1 : 2;
        String dealno = "";
        if (rec != null) {
            for (JsonElement e : st.list(uid, "payments")) {
                JsonObject p = e.getAsJsonObject();
                if (num(p, "Style") == 108 && p.has("req") && str(p.getAsJsonObject("req"), "Kanyidaoid").equals(str(rec, "Id"))) {
                    if (p.has("credited")) {
                        status = 4;
                    } else if (status != 4) {
                        status = 3;
                        dealno = str(p, "dealno");
                    }
                }
            }
        }
        v.addProperty("Id", rec == null ? "" : str(rec, "Id"));
        v.addProperty("Daonum", progress);
        v.addProperty("Daonumnow", progress);
        v.addProperty("Status", status);
        v.addProperty("Dealno", dealno);
        return v;
    }
}
