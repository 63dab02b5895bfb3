/*
 * Stand-in server (see StandInServer): the points shop (goods by category, pages, search, details) and the wash shop
 * (navigation, goods lists, flash sale, goods details with their SKU tree, favourites, cart, sale tips), plus the
 * invite code. Orders and payments of both shops are in OrderRoutes.
 *
 * Seed: "integralGoods" (IntegralBean; extra key Youfei = postage in fen), "washGoods" (WashGoodsBean; extra keys
 * Cat1/Cat2 = category levels, Miaosha 1 = flash sale with Endin seconds left, Specs {group: [values]} from which
 * the SKU tree is built), "washNav" (getnavigate answers by Style), "washTips", "agent".
 * Per-user: Store.list(uid, "favorites") (WashFavBean), "cart" (WashGoodsCartBean).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.HomeRoutes.arr;
import static server.HomeRoutes.find;
import static server.HomeRoutes.now;
import static server.HomeRoutes.o;
import static server.HomeRoutes.page;
import static server.StandInServer.err;
import static server.StandInServer.num;
import static server.StandInServer.ok;
import static server.StandInServer.str;

class ShopRoutes {

    static void register(StandInServer s) {
        final Store st = s.store;

        // ------------------------------------------------------------ points shop

        s.route("notoken/getallgoodsview", (b, uid) -> {
            JsonObject groups = new JsonObject();
            for (JsonElement e : st.seed.getAsJsonArray("integralGoods")) {
                HomeRoutes.list(groups, String.valueOf(num(e.getAsJsonObject(), "Goodstype"))).add(e.deepCopy());
            }
            return ok("ok", groups);
        });

        s.route("notoken/goodspage", (b, uid) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("integralGoods")) {
                JsonObject g = e.getAsJsonObject();
                if ((num(b, "Goodstype") == 0 || num(g, "Goodstype") == num(b, "Goodstype"))
                        && str(g, "Name").contains(str(b, "Name"))) {
                    found.add(g);
                }
            }
            if (num(b, "Sorttype") != 0) {
                final int dir = num(b, "Sorttype") == 1 ? 1 : -1; // 1 points low to high, 2 high to low
                found.sort((x, y) -> dir * (num(x, "Score") - num(y, "Score")));
            }
            JsonArray all = new JsonArray();
            found.forEach(all::add);
            JsonArray p = page(all, num(b, "P"), 10);
            JsonObject r = err(0);
            r.addProperty("now", now());
            r.add("p2", p);
            r.add("p1", p);
            return r;
        });

        s.route("notoken/goodsdetail", (b, uid) -> {
            JsonObject g = integralGoods(st, num(b, "Id"));
            return g == null ? err(HomeRoutes.E_NOT_FOUND) : ok("goods", g.deepCopy());
        });

        StandInServer.Route agent = (b, uid) -> {
            JsonObject user = st.user(str(b, "Uid"));
            JsonObject a = st.seedObject("agent");
            JsonObject r = err(0);
            r.addProperty("title", str(a, "title"));
            r.addProperty("url", str(a, "url"));
            r.addProperty("ok", user == null ? "" : str(user, "Yqcode"));
            return r;
        };
        s.route("notoken/special/agentgetyqcode", agent);
        s.route("user/agentgetyqcode", agent);

        // ------------------------------------------------------------ wash shop

        s.route("scapi/common/getnavigate", (b, uid) -> {
            JsonElement list = st.seedObject("washNav").get(str(b, "Style"));
            return sc(list == null ? new JsonArray() : list);
        });

        s.route("scapi/common/getgoods", (b, uid) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("washGoods")) {
                JsonObject g = e.getAsJsonObject();
                String text = str(g, "Name") + " " + str(g, "Cat1") + " " + str(g, "Cat2");
                boolean match = num(g, "Status") == 1;
                for (String key : str(b, "Keys").trim().split("\\s+")) {
                    match &= text.contains(key);
                }
                if (match) {
                    found.add(g);
                }
            }
            // one of Hot / Sell / Price is set; Sell and Price: 2 = low to high, 1 = high to low
            if (num(b, "Hot") != 0) {
                found.sort((x, y) -> num(y, "Hot") - num(x, "Hot"));
            } else if (num(b, "Sell") != 0) {
                final int dir = num(b, "Sell") == 2 ? 1 : -1;
                found.sort((x, y) -> dir * (num(x, "Sellnumall") - num(y, "Sellnumall")));
            } else if (num(b, "Price") != 0) {
                final int dir = num(b, "Price") == 2 ? 1 : -1;
                found.sort((x, y) -> dir * (num(x, "Rprice") - num(y, "Rprice")));
            }
            return sc(o("gd", goodsPage(found, b)));
        });

        s.route("scapi/common/getmiaosha", (b, uid) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("washGoods")) {
                if (num(e.getAsJsonObject(), "Miaosha") == 1 && num(e.getAsJsonObject(), "Status") == 1) {
                    found.add(e.getAsJsonObject());
                }
            }
            return sc(o("gd", goodsPage(found, b)));
        });

        s.route("scapi/common/getgoodsdetail", (b, uid) -> {
            JsonObject g = washGoods(st, str(b, "Gid"));
            if (g == null) {
                return scErr(HomeRoutes.E_NOT_FOUND, "商品不存在");
            }
            String user = HomeRoutes.known(st, str(b, "Uid"));
            JsonObject fav = user.isEmpty() ? null : find(st.list(user, "favorites"), "Gid", str(g, "Id"));
            JsonArray attrmake = new JsonArray();
            for (Map.Entry<String, JsonElement> spec : specs(g).entrySet()) {
                attrmake.add(o("Name", spec.getKey(), "Attr", spec.getValue().deepCopy()));
            }
            List<JsonObject> others = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("washGoods")) {
                if (e != g && num(e.getAsJsonObject(), "Status") == 1) {
                    others.add(e.getAsJsonObject());
                }
            }
            return sc(o("goods", goodsView(g), "attr", attrTree(g), "attrmake", attrmake,
                    "sc", fav == null ? "" : str(fav, "Id"), "gd", goodsPage(others, new JsonObject())));
        });

        s.route("scapi/user/addfavorites", (b, uid) -> {
            JsonObject g = washGoods(st, str(b, "Gid"));
            if (g == null) {
                return scErr(HomeRoutes.E_NOT_FOUND, "商品不存在");
            }
            JsonArray favs = st.list(uid, "favorites");
            JsonObject fav = find(favs, "Gid", str(g, "Id"));
            if (fav == null) {
                String id = "F" + st.nextId();
                fav = o("Id", id, "fid", id, "Gid", str(g, "Id"), "Gname", str(g, "Name"), "Gprice", num(g, "Price"),
                        "Grprice", num(g, "Rprice"), "Active", 1, "Gimg", g.get("Img").deepCopy(), "Createt", now());
                favs.add(fav);
            }
            return sc(o("fid", str(fav, "Id")));
        });

        s.route("scapi/user/delfavorites", (b, uid) -> {
            JsonArray favs = st.list(uid, "favorites");
            List<String> ids = strings(arr(b, "Ids"));
            for (int i = favs.size() - 1; i >= 0; i--) {
                JsonObject f = favs.get(i).getAsJsonObject();
                if (ids.contains(str(f, "Id")) || (ids.isEmpty() && str(f, "Gid").equals(str(b, "Gid")))) {
                    favs.remove(i);
                }
            }
            return sc(null);
        });

        s.route("scapi/user/getfavorites", (b, uid) -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : st.list(uid, "favorites")) {
                JsonObject g = washGoods(st, str(e.getAsJsonObject(), "Gid"));
                e.getAsJsonObject().addProperty("Active", g != null && num(g, "Status") == 1 ? 1 : 0);
                all.add(e);
            }
            return sc(o("cnt", all.size(), "lst", page(all, num(b, "P"), psize(b))));
        });

        s.route("scapi/user/addgoodscart", (b, uid) -> {
            JsonObject g = washGoods(st, str(b, "Gid"));
            JsonArray path = g == null ? null : specPath(g, str(b, "Attrid"));
            if (path == null) {
                return scErr(HomeRoutes.E_NOT_FOUND, "商品规格不存在");
            }
            int n = Math.max(1, num(b, "Num"));
            JsonArray cart = st.list(uid, "cart");
            JsonObject line = null;
            for (JsonElement e : cart) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "Gid").equals(str(g, "Id")) && str(c, "Gattrid").equals(str(b, "Attrid"))) {
                    line = c;
                }
            }
            int total = (line == null ? 0 : num(line, "Num")) + n;
            if (total > num(g, "Stock") || (num(g, "Mson") == 1 && total > 1)) {
                return scErr(HomeRoutes.E_STOCK, "库存不足");
            }
            if (line == null) {
                String id = "C" + st.nextId();
                line = o("Id", id, "Uid", uid, "Gid", str(g, "Id"), "Gattrid", str(b, "Attrid"), "Num", 0,
                        "Gname", str(g, "Name"), "Gimg", firstImg(g), "Price", num(g, "Price"), "Rprice", num(g, "Rprice"),
                        "Active", true, "Mson", num(g, "Mson"), "Gattr", path, "Createt", now());
                cart.add(line);
            }
            line.addProperty("Num", total);
            return sc(null);
        });

        s.route("scapi/user/getgoodscart", (b, uid) -> {
            JsonArray all = new JsonArray();
            for (int i = st.list(uid, "cart").size() - 1; i >= 0; i--) {
                JsonObject c = st.list(uid, "cart").get(i).getAsJsonObject();
                JsonObject g = washGoods(st, str(c, "Gid"));
                c.addProperty("Active", g != null && num(g, "Status") == 1 && num(g, "Stock") > 0);
                all.add(c);
            }
            return sc(o("cnt", all.size(), "list", page(all, num(b, "P"), psize(b))));
        });

        s.route("scapi/user/addgoodscartnum", (b, uid) -> {
            JsonObject line = find(st.list(uid, "cart"), "Id", str(b, "Id"));
            if (line == null) {
                return scErr(HomeRoutes.E_NOT_FOUND, "购物车商品不存在");
            }
            JsonObject g = washGoods(st, str(line, "Gid"));
            int n = num(b, "Num");
            if (n < 1 || g == null || n > num(g, "Stock") || (num(g, "Mson") == 1 && n > 1)) {
                return scErr(HomeRoutes.E_STOCK, "库存不足");
            }
            line.addProperty("Num", n);
            return sc(null);
        });

        s.route("scapi/user/delgoodscart", (b, uid) -> {
            removeCartLines(st, uid, strings(arr(b, "Ids")));
            return sc(null);
        });

        s.route("user/getwanliutasklist2", (b, uid) -> ok("ok", st.seedObject("washTips")));
    }

    // ------------------------------------------------------------------ goods

    static JsonObject integralGoods(Store st, int id) {
        return find(st.seed.getAsJsonArray("integralGoods"), "Id", String.valueOf(id));
    }

    /** The live seed goods of the wash shop, or null. */
    static JsonObject washGoods(Store st, String gid) {
        return find(st.seed.getAsJsonArray("washGoods"), "Id", gid);
    }

    static String firstImg(JsonObject g) {
        JsonArray img = arr(g, "Img");
        return img.size() > 0 ? img.get(0).getAsString() : "";
    }

    /** The goods as WashGoodsBean: flash-sale times made absolute, seed-only keys left out. */
    private static JsonObject goodsView(JsonObject g) {
        JsonObject v = g.deepCopy();
        if (num(g, "Miaosha") == 1) {
            v.addProperty("Startt", now() - 3600);
            v.addProperty("Endt", now() + num(g, "Endin"));
        }
        v.remove("Specs");
        v.remove("Endin");
        return v;
    }

    private static JsonArray goodsPage(List<JsonObject> goods, JsonObject b) {
        JsonArray all = new JsonArray();
        for (JsonObject g : goods) {
            all.add(goodsView(g));
        }
        return page(all, num(b, "P"), psize(b));
    }

    private static int psize(JsonObject b) {
        return num(b, "Psize") > 0 ? num(b, "Psize") : 10;
    }

    private static JsonObject specs(JsonObject g) {
        return g.has("Specs") ? g.getAsJsonObject("Specs") : new JsonObject();
    }

    /**
     * The SKU tree (WashGoodsDesignBean): the root is the goods, each spec group a level below it, the leaves the
     * buyable combinations with the goods' price and stock. Ids are path-built ("g1-0-1-0"); a goods without specs
     * is its root alone ("g1-0").
     */
    static JsonObject attrTree(JsonObject g) {
        String gid = str(g, "Id");
        JsonObject root = node(g, gid + "-0", "", str(g, "Name"), 0, "");
        root.add("Img", g.get("Img").deepCopy());
        List<JsonObject> level = new ArrayList<>();
        level.add(root);
        for (Map.Entry<String, JsonElement> spec : specs(g).entrySet()) {
            List<JsonObject> next = new ArrayList<>();
            for (JsonObject parent : level) {
                JsonArray children = new JsonArray();
                JsonArray values = spec.getValue().getAsJsonArray();
                for (int i = 0; i < values.size(); i++) {
                    JsonObject child = node(g, str(parent, "Id") + "-" + i, str(parent, "Id"), values.get(i).getAsString(), i, spec.getKey());
                    children.add(child);
                    next.add(child);
                }
                parent.add("Child", children);
            }
            level = next;
        }
        return root;
    }

    private static JsonObject node(JsonObject g, String id, String up, String name, int pos, String category) {
        return o("Id", id, "Gid", str(g, "Id"), "Idup", up, "Name", name, "Pos", pos, "Price", num(g, "Price"),
                "Rprice", num(g, "Rprice"), "Stock", num(g, "Stock"), "Category", category, "Img", new JsonArray());
    }

    /** The spec values [{Id, Name}] on the way to the buyable leaf attrid, or null when attrid is none of them. */
    static JsonArray specPath(JsonObject g, String attrid) {
        return specPath(attrTree(g), attrid, new JsonArray(), true);
    }

    private static JsonArray specPath(JsonObject node, String attrid, JsonArray path, boolean root) {
        JsonArray here = path.deepCopy();
        if (!root) {
            here.add(o("Id", str(node, "Id"), "Name", str(node, "Name")));
        }
        JsonArray children = arr(node, "Child");
        if (children.size() == 0) {
            return str(node, "Id").equals(attrid) ? here : null;
        }
        for (JsonElement c : children) {
            JsonArray found = specPath(c.getAsJsonObject(), attrid, here, false);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void removeCartLines(Store st, String uid, List<String> ids) {
        JsonArray cart = st.list(uid, "cart");
        for (int i = cart.size() - 1; i >= 0; i--) {
            if (ids.contains(str(cart.get(i).getAsJsonObject(), "Id"))) {
                cart.remove(i);
            }
        }
    }

    static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) {
            l.add(e.getAsString());
        }
        return l;
    }

    // ------------------------------------------------------------------ scapi replies

    /** A scapi reply (json.Response): code 0, err "", data. */
    static JsonObject sc(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("err", "");
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    static JsonObject scErr(int code, String text) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("err", text);
        return r;
    }
}
