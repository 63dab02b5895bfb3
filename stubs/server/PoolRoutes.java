/*
 * Stand-in server (see StandInServer): the pool car (拼车) routes — car lists, a car by id or by the paid order that
 * seated the user, the seats of a round and of the round before, boarding (free cars; by car ticket; by payment:
 * zfbaddorder3 Style 107, credited through OrderRoutes.ON_PAID), the launch prizes and the paid-car rewards, the
 * barrage, the per-rank goods counts of a box and the user's rides.
 *
 * Seed "pool": cars (PoolCarBean; server-only keys start with "_": _robots = robots seated when a round starts,
 * _owngoods = the goods the owner of a car started from this one wins, _queue = how many queue ahead of a user who
 * taps join on a free car), robots, danmu, newUserTickets, waitSecs,
 * robotSecs. The cars live in the seed: a car's current round in "_seats" (PoolUserBean), finished ones in
 * "_history" ({Checi, cnt, user}). Style 0 free and 1 paid are system cars (a new round after each launch); Style 2/3
 * (special) are templates from which a user starts an own car (Chezhang = the user, Cheidcpy = the template,
 * Chestyle 1 while it waits), which launches once. While a real user waits in a car a robot boards every robotSecs;
 * a full car launches: each passenger wins a goods of its first Rdblindbox box (real users: into the cabinet), one
 * of them also the extra goods (Ewaigoodsid: a goods of the points shop), the owner the owner's goods.
 * Per user: "poolrides" (the user's seats), "poolprizes" ({Cheid, seen, seen2, prizes, re1, re2, re3}),
 * "pooldeals" ({dealno, Cheid}); the car tickets in HomeRoutes.state "chekanum".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static server.HomeRoutes.E_BAD;
import static server.HomeRoutes.E_LIMIT;
import static server.HomeRoutes.E_NOT_ENOUGH;
import static server.HomeRoutes.E_NOT_FOUND;
import static server.HomeRoutes.E_UNPAID;
import static server.HomeRoutes.find;
import static server.HomeRoutes.known;
import static server.HomeRoutes.now;
import static server.HomeRoutes.o;
import static server.HomeRoutes.page;
import static server.StandInServer.err;
import static server.StandInServer.num;
import static server.StandInServer.ok;
import static server.StandInServer.str;

class PoolRoutes {
    private static final Random RANDOM = new Random();

    static void register(StandInServer s) {
        final Store st = s.store;
        final JsonObject pool = st.seed.has("pool") ? st.seed.getAsJsonObject("pool") : new JsonObject();

        route(s, "notoken/special/getbanchelist2", (b, uid) -> {
            String user = known(st, str(b, "Uid"));
            int style = num(b, "Style");
            JsonArray list = new JsonArray();
            for (JsonObject car : cars(st, pool)) {
                int cs = num(car, "Style");
                boolean shown = style == 0 ? cs == 0 : style == 1 ? cs > 0
                        : cs > 0 && (template(car) || (!user.isEmpty() && seat(car, user) != null));
                if (shown && !car.has("_done")) {
                    list.add(view(st, pool, car, user));
                }
            }
            if (style == 1 && num(b, "Sortstyle") > 0) {
                sort(list, num(b, "Sortstyle") == 1 ? "Boxprice" : "Nownum", num(b, "Sortstyle") == 1);
            }
            return ok("ok", o("list", list));
        });

        route(s, "user/getbanchelist2", (b, uid) -> carList(st, pool, uid, num(b, "Style") == 0 ? 0 : 1, 1));
        route(s, "user/getbanchelist", (b, uid) -> carList(st, pool, uid, 2, 3));

        route(s, "user/getbanchebyid", (b, uid) -> {
            JsonObject car = car(st, pool, str(b, "Cheid"));
            return car == null ? err(E_NOT_FOUND) : ok("ok", view(st, pool, car, uid));
        });

        route(s, "user/getkaicheinfobydealno", (b, uid) -> {
            JsonObject deal = find(st.list(uid, "pooldeals"), "dealno", str(b, "Dealno"));
            JsonObject car = deal == null ? null : car(st, pool, str(deal, "Cheid"));
            if (car == null) {
                return err(OrderRoutes.payment(st, uid, str(b, "Dealno")) == null ? E_NOT_FOUND : E_UNPAID);
            }
            return ok("ok", view(st, pool, car, uid));
        });

        route(s, "user/getkaicheuser", (b, uid) -> {
            JsonObject car = car(st, pool, str(b, "Cheid"));
            if (car == null) {
                return err(E_NOT_FOUND);
            }
            advance(st, pool, car);
            return ok("ok", round(st, pool, car, num(b, "Checi"), str(b, "Cheid"), false));
        });

        route(s, "user/getkaicheuserold", (b, uid) -> {
            JsonObject car = car(st, pool, str(b, "Cheid"));
            return car == null ? err(E_NOT_FOUND) : ok("ok", round(st, pool, car, num(b, "Checi"), str(b, "Cheid"), true));
        });

        route(s, "user/getmianfeishangchestatus", (b, uid) -> {
            JsonObject car = car(st, pool, str(b, "Cheid"));
            if (car == null) {
                return err(E_NOT_FOUND);
            }
            // a crowded car (_queue) puts a user who taps join behind _queue others; each watched video (Style 0) passes one
            JsonObject state = HomeRoutes.state(st, uid);
            String key = "queue_" + str(car, "Id") + "_" + num(car, "Checi");
            int ahead = Math.max(0, state.has(key) ? num(state, key) - (num(b, "Style") == 0 ? 1 : 0) : num(car, "_queue"));
            state.addProperty(key, ahead);
            JsonArray uss = new JsonArray();
            JsonArray robots = pool.getAsJsonArray("robots");
            for (int i = 0; i < ahead; i++) {
                JsonObject r = robots.get(i % robots.size()).getAsJsonObject();
                uss.add(o("Name", str(r, "Nickname"), "Avatar", str(r, "Avatar")));
            }
            return ok("ok", o("uss", uss, "needwait", ahead > 0 ? 1 : 0, "waitnum", ahead));
        });

        route(s, "user/addKaiChe", (b, uid) -> {
            JsonObject car = car(st, pool, str(b, "Cheid"));
            if (car == null) {
                return err(E_NOT_FOUND);
            }
            if (num(car, "Style") != 0) {
                return err(E_BAD);
            }
            advance(st, pool, car);
            if (seat(car, uid) != null) {
                return err(E_LIMIT);
            }
            sit(st, pool, car, uid);
            return err(0);
        });

        route(s, "user/addkaichebykaicheka", (b, uid) -> {
            JsonObject car = car(st, pool, str(b, "Cheid"));
            if (car == null) {
                return err(E_NOT_FOUND);
            }
            int tickets = tickets(st, pool, uid);
            if (tickets <= 0) {
                return err(E_NOT_ENOUGH);
            }
            advance(st, pool, car);
            boolean start = num(b, "Newche") == 1;
            if (!start && !template(car) && !car.has("_done") && seat(car, uid) != null) {
                return err(E_LIMIT);
            }
            HomeRoutes.state(st, uid).addProperty("chekanum", tickets - 1);
            return ok("ok", o("id", str(board(st, pool, car, uid, start), "Id")));
        });

        route(s, "user/getkaichereward2", (b, uid) -> {
            JsonArray prizes = new JsonArray();
            for (JsonElement e : st.list(uid, "poolprizes")) {
                JsonObject p = e.getAsJsonObject();
                if (str(p, "Cheid").equals(str(b, "Cheid")) && !p.has("seen")) {
                    p.addProperty("seen", now());
                    prizes.addAll(p.getAsJsonArray("prizes").deepCopy());
                }
            }
            return ok("ok", prizes);
        });

        route(s, "user/getkaichefufeireward", (b, uid) -> {
            JsonObject re = o("re1", new JsonArray(), "re2", new JsonArray(), "re3", new JsonArray());
            for (JsonElement e : st.list(uid, "poolprizes")) {
                JsonObject p = e.getAsJsonObject();
                if (str(p, "Cheid").equals(str(b, "Cheid")) && !p.has("seen2")) {
                    p.addProperty("seen2", now());
                    for (String k : new String[]{"re1", "re2", "re3"}) {
                        re.getAsJsonArray(k).addAll(p.getAsJsonArray(k).deepCopy());
                    }
                }
            }
            return ok("ok", re);
        });

        route(s, "notoken/getkaichedanmu2", (b, uid) ->
                ok("ok", HomeRoutes.first(pool.getAsJsonArray("danmu"), num(b, "Num") > 0 ? num(b, "Num") : 50)));

        route(s, "notoken/getblindboxgoodscountview", (b, uid) -> {
            JsonArray counts = new JsonArray();
            for (int rank = 1; rank <= 5; rank++) {
                int n = 0;
                for (JsonElement g : HomeRoutes.goodsOf(st, num(b, "Boxtype"))) {
                    n += num(g.getAsJsonObject(), "Rank") == rank ? 1 : 0;
                }
                counts.add(o("Num", n));
            }
            return ok("ok", o(String.valueOf(num(b, "Boxtype")), counts));
        });

        route(s, "user/getkaicherecord", (b, uid) -> {
            JsonArray all = new JsonArray();
            JsonArray rides = st.list(uid, "poolrides");
            for (int i = rides.size() - 1; i >= 0; i--) {
                JsonObject r = rides.get(i).getAsJsonObject();
                if ((num(r, "Carstyle") == 0) == (num(b, "Style") == 0)) {
                    all.add(r);
                }
            }
            return ok("ok", page(all, num(b, "P"), 10));
        });

        // a paid seat (zfbaddorder3 Style 107: FaChe 1 starts an own car from Shangcheid, 0 boards it) and its box
        OrderRoutes.ON_PAID.put(107, (pay, uid) -> {
            synchronized (st) {
                JsonObject req = pay.getAsJsonObject("req");
                HomeRoutes.addBoxes(st, uid, num(pay, "Boxtype"), Math.max(1, num(pay, "Count")), str(pay, "dealno"));
                JsonObject car = car(st, pool, str(req, "Shangcheid"));
                if (car != null) {
                    advance(st, pool, car);
                    JsonObject target = board(st, pool, car, uid, num(req, "FaChe") == 1);
                    st.list(uid, "pooldeals").add(o("dealno", str(pay, "dealno"), "Cheid", str(target, "Id")));
                }
                return err(0);
            }
        });
    }

    /** Registers a route that runs under the store's lock (the cars change while the seat screens poll). */
    private static void route(StandInServer s, String path, StandInServer.Route r) {
        s.route(path, (b, uid) -> {
            synchronized (s.store) {
                return r.handle(b, uid);
            }
        });
    }

    private static JsonObject carList(Store st, JsonObject pool, String uid, int minStyle, int maxStyle) {
        JsonArray list = new JsonArray();
        for (JsonObject car : cars(st, pool)) {
            advance(st, pool, car);
            if (num(car, "Style") >= minStyle && num(car, "Style") <= maxStyle && !car.has("_done")) {
                list.add(view(st, pool, car, uid));
            }
        }
        return ok("ok", o("list", list, "chekanum", tickets(st, pool, uid)));
    }

    // ------------------------------------------------------------------ cars

    /** The live cars; a car's first round is made on first use (its _robots robots seated). */
    private static List<JsonObject> cars(Store st, JsonObject pool) {
        List<JsonObject> cars = new ArrayList<>();
        if (!pool.has("cars")) {
            pool.add("cars", new JsonArray());
        }
        for (JsonElement e : pool.getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject();
            if (!car.has("_seats")) {
                car.add("_seats", new JsonArray());
                car.add("_history", new JsonArray());
                car.addProperty("_last", now());
                for (int i = 0; i < num(car, "_robots") && !template(car); i++) {
                    car.getAsJsonArray("_seats").add(robot(st, pool, car));
                }
            }
            cars.add(car);
        }
        return cars;
    }

    private static JsonObject car(Store st, JsonObject pool, String id) {
        for (JsonObject car : cars(st, pool)) {
            if (str(car, "Id").equals(id)) {
                return car;
            }
        }
        return null;
    }

    /** A special car nobody started: the pattern of the users' own cars. */
    private static boolean template(JsonObject car) {
        return num(car, "Style") >= 2 && str(car, "Chezhang").isEmpty();
    }

    /** The car as the user sees it (PoolCarBean): seats taken, seconds left, the user's tickets. */
    private static JsonObject view(Store st, JsonObject pool, JsonObject car, String uid) {
        JsonObject v = new JsonObject();
        for (String key : car.keySet()) {
            if (!key.startsWith("_")) {
                v.add(key, car.get(key).deepCopy());
            }
        }
        JsonArray history = car.getAsJsonArray("_history");
        v.addProperty("Nownum", car.has("_done") ? history.get(history.size() - 1).getAsJsonObject().getAsJsonArray("user").size()
                : car.getAsJsonArray("_seats").size());
        v.addProperty("Daojishi", car.has("_endt") && !car.has("_done") ? Math.max(0, num(car, "_endt") - now()) : 0);
        v.addProperty("Chekanum", known(st, uid).isEmpty() ? 0 : tickets(st, pool, uid));
        return v;
    }

    private static int tickets(Store st, JsonObject pool, String uid) {
        JsonObject state = HomeRoutes.state(st, uid);
        if (!state.has("chekanum")) {
            state.addProperty("chekanum", num(pool, "newUserTickets"));
        }
        return num(state, "chekanum");
    }

    /** The user's seat in the car's current round, or null. */
    private static JsonObject seat(JsonObject car, String uid) {
        return car.has("_done") ? null : find(car.getAsJsonArray("_seats"), "Uid", uid);
    }

    /** A round's seats (PoolCarUserBean); the round before the first one seen is made up of robots. */
    private static JsonObject round(Store st, JsonObject pool, JsonObject car, int checi, String cheid, boolean old) {
        JsonObject r = null;
        if (!old && !car.has("_done") && checi == num(car, "Checi")) {
            r = o("cnt", 0, "user", car.getAsJsonArray("_seats").deepCopy());
        }
        for (JsonElement e : car.getAsJsonArray("_history")) {
            r = r == null && num(e.getAsJsonObject(), "Checi") == checi ? e.getAsJsonObject().deepCopy() : r;
        }
        if (r == null && old && checi >= 1 && str(car, "Chezhang").isEmpty() && checi == num(car, "Checi") - 1) {
            JsonArray robots = new JsonArray();
            for (int i = 0; i < num(car, "Playernum"); i++) {
                JsonObject robot = robot(st, pool, car);
                robot.addProperty("Checi", checi);
                robots.add(robot);
            }
            r = launch(st, pool, car, robots, checi);
        }
        r = r == null ? o("cnt", 0, "user", new JsonArray()) : r;
        JsonArray users = r.getAsJsonArray("user");
        while (users.size() > num(car, "Playernum")) {
            users.remove(users.size() - 1);
        }
        r.remove("Checi");
        return o("cnt", num(r, "cnt"), "cheidcur", car.has("_done") ? str(car, "Cheidcpy") : str(car, "Id"), "cheidmy", cheid,
                "checicur", num(car, "Checi"), "checimy", checi, "user", users);
    }

    /** While a real user waits in the car, robots board (one every robotSecs); a full car launches. */
    private static void advance(Store st, JsonObject pool, JsonObject car) {
        if (car.has("_done") || template(car)) {
            return;
        }
        JsonArray seats = car.getAsJsonArray("_seats");
        boolean real = false;
        for (JsonElement e : seats) {
            real |= num(e.getAsJsonObject(), "Isrobot") == 0;
        }
        int secs = Math.max(1, num(pool, "robotSecs"));
        int n = (now() - num(car, "_last")) / secs;
        if (real && n > 0) {
            for (int i = 0; i < n && seats.size() < num(car, "Playernum"); i++) {
                seats.add(robot(st, pool, car));
            }
            car.addProperty("_last", num(car, "_last") + n * secs);
        }
        if (seats.size() >= num(car, "Playernum")) {
            depart(st, pool, car);
        }
    }

    /** Seats the user (PoolUserBean, also kept in the user's rides); a full car launches. */
    private static void sit(Store st, JsonObject pool, JsonObject car, String uid) {
        JsonObject u = st.user(uid);
        JsonObject seat = o("Id", "S" + st.nextId(), "Uid", uid, "Nickname", str(u, "Nickname"), "Avatar", str(u, "Iconurl"),
                "Cheid", str(car, "Id"), "Checi", num(car, "Checi"), "Joint", now(), "Isrobot", 0, "Status", 0, "Getid", 0,
                "Getstyle", 0, "Getimg", "", "Getname", "", "Gettime", 0, "Carstyle", num(car, "Style"));
        car.getAsJsonArray("_seats").add(seat);
        st.list(uid, "poolrides").add(seat);
        car.addProperty("_last", now());
        if (car.getAsJsonArray("_seats").size() >= num(car, "Playernum")) {
            depart(st, pool, car);
        }
    }

    /** Boards the user (start: in an own car started from this one; a template is always started from); the car. */
    private static JsonObject board(Store st, JsonObject pool, JsonObject car, String uid, boolean start) {
        if (start || template(car) || car.has("_done")) {
            JsonObject from = car.has("_done") ? car(st, pool, str(car, "Cheidcpy")) : car;
            return newCar(st, pool, from == null ? car : from, uid);
        }
        if (seat(car, uid) == null) {
            sit(st, pool, car, uid);
        }
        return car;
    }

    private static JsonObject newCar(Store st, JsonObject pool, JsonObject from, String uid) {
        JsonObject c = new JsonObject();
        for (String key : from.keySet()) {
            if (!key.startsWith("_")) {
                c.add(key, from.get(key).deepCopy());
            }
        }
        JsonObject u = st.user(uid);
        JsonObject g = HomeRoutes.goods(st, 0, num(from, "_owngoods"));
        c.addProperty("Id", "c" + st.nextId());
        c.addProperty("Chestyle", 1);
        c.addProperty("Checi", 1);
        c.addProperty("Chezhang", uid);
        c.addProperty("Chezhangimg", str(u, "Iconurl"));
        c.addProperty("Chezhanggoodid", g == null ? 0 : num(g, "Id"));
        c.addProperty("Chezhanggoodimg", g == null ? "" : str(g, "Img"));
        c.addProperty("Chezhanggoodname", g == null ? "" : str(g, "Name"));
        c.addProperty("Chezhanggoodprice", g == null ? 0 : num(g, "Price"));
        c.addProperty("Cheidcpy", str(from, "Id"));
        c.addProperty("_endt", now() + num(pool, "waitSecs"));
        c.add("_seats", new JsonArray());
        c.add("_history", new JsonArray());
        c.addProperty("_last", now());
        pool.getAsJsonArray("cars").add(c);
        sit(st, pool, c, uid);
        return c;
    }

    private static JsonObject robot(Store st, JsonObject pool, JsonObject car) {
        JsonArray robots = pool.getAsJsonArray("robots");
        JsonObject r = robots.get(RANDOM.nextInt(robots.size())).getAsJsonObject();
        return o("Id", "S" + st.nextId(), "Uid", "R" + st.nextId(), "Nickname", str(r, "Nickname"), "Avatar", str(r, "Avatar"),
                "Cheid", str(car, "Id"), "Checi", num(car, "Checi"), "Joint", now(), "Isrobot", 1, "Status", 0, "Getid", 0,
                "Getstyle", 0, "Getimg", "", "Getname", "", "Gettime", 0);
    }

    /** The car launches its current round; system cars start the next round, an own car is done. */
    private static void depart(Store st, JsonObject pool, JsonObject car) {
        launch(st, pool, car, car.getAsJsonArray("_seats"), num(car, "Checi"));
        if (str(car, "Chezhang").isEmpty()) {
            car.addProperty("Checi", num(car, "Checi") + 1);
            car.add("_seats", new JsonArray());
            car.addProperty("_last", now());
            for (int i = 0; i < num(car, "_robots"); i++) {
                car.getAsJsonArray("_seats").add(robot(st, pool, car));
            }
        } else {
            car.addProperty("_done", now());
            car.addProperty("Status", 2);
        }
    }

    /**
     * Gives out a round's prizes and files the round in the car's history ({Checi, cnt, user}; the extra goods'
     * winner first). Real users get their goods into the cabinet and a prize record (launch prizes, paid rewards).
     */
    private static JsonObject launch(Store st, JsonObject pool, JsonObject car, JsonArray seats, int checi) {
        JsonArray rd = car.getAsJsonArray("Rdblindbox");
        JsonObject box = HomeRoutes.box(st, rd != null && rd.size() > 0 ? num(rd.get(0).getAsJsonObject(), "Boxtype") : num(car, "Boxtype"));
        JsonObject extra = extraGoods(st, car);
        JsonObject owner = HomeRoutes.goods(st, 0, num(car, "Chezhanggoodid"));
        String dealno = "PC" + str(car, "Id") + "-" + checi;
        int win = seats.size() == 0 ? -1 : RANDOM.nextInt(seats.size());
        JsonArray all = new JsonArray(); // re3: every passenger's goods, shared by the records
        for (int i = 0; i < seats.size(); i++) {
            JsonObject seat = seats.get(i).getAsJsonObject();
            boolean real = num(seat, "Isrobot") == 0 && st.user(str(seat, "Uid")) != null;
            JsonObject g = null;
            JsonArray prizes = new JsonArray();
            JsonArray mine = new JsonArray();
            if (box != null && real) {
                JsonObject item = HomeRoutes.draw(st, str(seat, "Uid"), box, dealno, 0);
                g = HomeRoutes.goods(st, num(item, "Boxtype"), num(item, "Goodsid"));
            } else if (box != null) {
                JsonArray goods = HomeRoutes.goodsOf(st, num(box, "Boxtype"));
                g = goods.size() == 0 ? null : goods.get(RANDOM.nextInt(goods.size())).getAsJsonObject();
            }
            if (g != null) {
                seat.addProperty("Getid", num(g, "Id"));
                seat.addProperty("Getstyle", 3);
                seat.addProperty("Getimg", str(g, "Img"));
                seat.addProperty("Getname", str(g, "Name"));
                seat.addProperty("Gettime", now());
                prizes.add(prize(g));
                mine.add(spesa(seat, g, 0));
                all.add(spesa(seat, g, 0));
            }
            // the extra goods comes on top (the seat keeps showing the box goods, which its tap can open)
            if (i == win && extra != null && real) {
                prizes.add(prize(extra));
                mine.add(spesa(seat, extra, 0));
                st.list(str(seat, "Uid"), "cabinet").add(cabinetItem(st, str(seat, "Uid"), extra, dealno));
            }
            seat.addProperty("Status", 1);
            if (real) {
                JsonArray re2 = new JsonArray();
                if (owner != null && str(seat, "Uid").equals(str(car, "Chezhang"))) {
                    st.list(str(seat, "Uid"), "cabinet").add(cabinetItem(st, str(seat, "Uid"), owner, dealno));
                    prizes.add(prize(owner));
                    re2.add(spesa(seat, owner, 1));
                }
                st.list(str(seat, "Uid"), "poolprizes").add(o("Cheid", str(car, "Id"), "Checi", checi, "prizes", prizes,
                        "re1", mine, "re2", re2, "re3", all));
            }
        }
        // the round's seats, the extra goods' winner first
        JsonArray users = new JsonArray();
        if (win >= 0) {
            users.add(seats.get(win));
        }
        for (int i = 0; i < seats.size(); i++) {
            if (i != win) {
                users.add(seats.get(i));
            }
        }
        JsonObject round = o("Checi", checi, "cnt", extra != null && win >= 0 ? 1 : 0, "user", users);
        car.getAsJsonArray("_history").add(round);
        return round.deepCopy();
    }

    /**
     * The extra goods: a goods of the points shop (the car screens open Ewaigoodsid there), in the shape of a box
     * goods (not of a box: Boxtype and Rank 0), or null.
     */
    private static JsonObject extraGoods(Store st, JsonObject car) {
        JsonObject g = ShopRoutes.integralGoods(st, num(car, "Ewaigoodsid"));
        return g == null ? null : o("Id", num(g, "Id"), "Boxtype", 0, "Rank", 0, "Name", str(g, "Name"),
                "Img", str(g, "Imageout"), "Price", num(g, "Oldprice"), "Score", num(g, "Score"));
    }

    private static JsonObject prize(JsonObject g) {
        return o("Reid", num(g, "Id"), "Restyle", 3, "Reimg", str(g, "Img"), "Rename", str(g, "Name"));
    }

    /** A PoolSpesaPrizeBean: who won which goods (Czjiangli 1 = the owner's reward). */
    private static JsonObject spesa(JsonObject seat, JsonObject g, int owner) {
        return o("Id", "P" + str(seat, "Id") + "-" + num(g, "Id"), "Nick", str(seat, "Nickname"), "Avatar", str(seat, "Avatar"),
                "Uid", str(seat, "Uid"), "Gstyle", 3, "Gid", num(g, "Id"), "Gimg", str(g, "Img"), "Gname", str(g, "Name"),
                "Price", num(g, "Price"), "Czjiangli", owner);
    }

    /** A CabinetBean for a goods won outright (not drawn from a box). */
    private static JsonObject cabinetItem(Store st, String uid, JsonObject g, String dealno) {
        int id = st.nextId();
        HomeRoutes.setDot(st, uid, 8, 1);
        return o("Id", id, "Orderno", "MH" + id, "Dealno", dealno, "Uid", uid, "Goodsid", num(g, "Id"),
                "Goodsname", str(g, "Name"), "Image", str(g, "Img"), "Rank", num(g, "Rank"), "Oldscore", num(g, "Price"),
                "Score", num(g, "Score"), "Money", num(g, "Price"), "Boxtype", num(g, "Boxtype"), "State", 0, "Ordertype", 0,
                "Createt", now(), "Opent", now(), "Updatet", now());
    }

    /** Sorts objects by an int key (stable). */
    private static void sort(JsonArray a, String key, boolean ascending) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        l.sort((x, y) -> (ascending ? 1 : -1) * (num(x.getAsJsonObject(), key) - num(y.getAsJsonObject(), key)));
        while (a.size() > 0) {
            a.remove(0);
        }
        l.forEach(a::add);
    }
}
