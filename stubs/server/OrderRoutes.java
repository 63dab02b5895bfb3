/*
 * Stand-in server (see StandInServer): money and delivery — coupons, the address of an order with its postage,
 * points exchange, cabinet shipment, payments (manghe user/zfbaddorder3 + zfbcheckorder) and the wash shop's orders
 * with their after-sales (scapi user/confirmdeal, adddeal, checkdeal, getdeal, getdealbyid, setdealitem*).
 *
 * A billing stand-in: creating a payment records {dealno, paid:false, Style, amount, req} in
 * Store.list(uid, "payments"); every check answers unpaid (err/code 1101) unless that record's "paid" is true, which
 * only test code sets. The first check that finds it paid credits what was bought, once ("credited"): boxes, a
 * paid redraw, goods orders, a postage-paid exchange or shipment, a wash order. Other areas may add what a paid
 * payment of their Style does through ON_PAID.
 *
 * Per-user: Store.list(uid, "coupons") (CouponBean), "addresses" (AddressBean {Id, Name, Phonenumber, Address}; the
 * user's Defaultaddress is the default), "orders" (OrderBean: shipped cabinet items and shop goods, State 1 = not
 * shipped yet), "scorerecords" (IntegralRecordBean), "washdeals" (WashOrderUpBean {Deal, Items[{Data}]}).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static server.HomeRoutes.E_BAD;
import static server.HomeRoutes.E_LIMIT;
import static server.HomeRoutes.E_NOT_ENOUGH;
import static server.HomeRoutes.E_NOT_FOUND;
import static server.HomeRoutes.E_STOCK;
import static server.HomeRoutes.E_UNPAID;
import static server.HomeRoutes.arr;
import static server.HomeRoutes.find;
import static server.HomeRoutes.now;
import static server.HomeRoutes.o;
import static server.HomeRoutes.page;
import static server.ShopRoutes.sc;
import static server.ShopRoutes.scErr;
import static server.StandInServer.err;
import static server.StandInServer.num;
import static server.StandInServer.ok;
import static server.StandInServer.str;

class OrderRoutes {
    /** What a paid payment of a Style not handled here does (body = the payment record); other areas register. */
    static final Map<Integer, StandInServer.Route> ON_PAID = new ConcurrentHashMap<>();

    private static final String PAY_URL = "https://pay.blindbox.example/alipay/?dealno=";

    static void register(StandInServer s) {
        final Store st = s.store;

        // ------------------------------------------------------------ coupons, address, points, shipment

        s.route("user/getmygoodsticket", (b, uid) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : coupons(st, uid)) {
                JsonObject c = e.getAsJsonObject();
                boolean usable = num(c, "Uset") == 0 && num(c, "Endt") > now();
                if ((num(b, "Propid") == 1) != usable && (num(b, "Style") != 2 || num(c, "Style1") == 2)) {
                    list.add(c.deepCopy());
                }
            }
            JsonObject r = ok("ticket", list);
            r.addProperty("now", now());
            return r;
        });

        s.route("user/getmyaddressbyid", (b, uid) -> {
            JsonObject addr = address(st, uid, num(b, "Addrid"));
            if (addr == null) {
                return ok("addr", o("Id", 0, "Name", "", "Phonenumber", "", "Address", "", "Youfei", 0));
            }
            if (num(b, "Style") == 1) {
                addr.addProperty("Youfei", shipPostage(st, arr(b, "Ordernos").size()));
            } else {
                JsonObject g = ShopRoutes.integralGoods(st, num(b, "Gid"));
                // the count the order page shows; exchangegoods (which sends none) uses it
                HomeRoutes.state(st, uid).addProperty("exchangeCount_" + num(b, "Gid"), Math.max(1, num(b, "Count")));
                addr.addProperty("Youfei", g == null ? 0 : goodsPostage(g));
            }
            return ok("addr", addr);
        });

        s.route("user/exchangegoods", (b, uid) -> {
            JsonObject g = ShopRoutes.integralGoods(st, num(b, "Id"));
            if (g == null) {
                return err(E_NOT_FOUND);
            }
            if (goodsPostage(g) > 0) {
                return err(E_UNPAID); // postage is paid through zfbaddorder3 Style 109, which then exchanges
            }
            int count = Math.max(1, num(HomeRoutes.state(st, uid), "exchangeCount_" + num(b, "Id")));
            return err(exchange(st, uid, g, count, b));
        });

        s.route("user/blindboxshipments", (b, uid) -> {
            if (shipPostage(st, arr(b, "Ordernos").size()) > 0) {
                return err(E_UNPAID); // postage is paid through zfbaddorder3 Style 109, which then ships
            }
            return err(ship(st, uid, ShopRoutes.strings(arr(b, "Ordernos")), b));
        });

        // ------------------------------------------------------------ payments

        s.route("user/zfbaddorder3", (b, uid) -> {
            int style = num(b, "Style");
            int count = Math.max(1, num(b, "Count"));
            int amount;
            JsonObject box = HomeRoutes.box(st, num(b, "Boxtype"));
            if (style == 102) {
                if (box == null) {
                    return err(E_NOT_FOUND);
                }
                if (num(box, "Buylimitnum") > 0 && num(HomeRoutes.state(st, uid), "bought_" + num(box, "Boxtype")) + count > num(box, "Buylimitnum")) {
                    return err(E_LIMIT);
                }
                amount = boxPrice(box, count);
                if (num(b, "Tickid") > 0) {
                    JsonObject c = find(coupons(st, uid), "Id", str(b, "Tickid"));
                    if (c == null || !couponFits(c, box, count, amount)) {
                        return err(E_NOT_ENOUGH);
                    }
                    amount = num(c, "Style1") == 4 ? (int) ((long) amount * num(c, "Quota") / 10000) : amount - num(c, "Quota");
                }
            } else if (style == 106) {
                JsonObject item = find(st.list(uid, "cabinet"), "Orderno", str(b, "Chongchouid"));
                if (item == null) {
                    return err(E_NOT_FOUND);
                }
                amount = num(HomeRoutes.box(st, num(item, "Boxtype")), "Pricecchou");
            } else if (style == 101 || style == 108) {
                JsonObject g = ShopRoutes.integralGoods(st, num(b, "Id"));
                if (g == null) {
                    return err(E_NOT_FOUND);
                }
                if (num(g, "Stock") < count) {
                    return err(E_STOCK);
                }
                int price = style == 108 ? bargainPrice(st, uid, b) : num(g, "Oldscore");
                if (price < 0) {
                    return err(E_NOT_FOUND);
                }
                amount = price * count + goodsPostage(g);
            } else if (style == 109) {
                JsonObject g = ShopRoutes.integralGoods(st, num(b, "Id"));
                amount = arr(b, "Heguis").size() > 0 ? shipPostage(st, arr(b, "Heguis").size()) : g == null ? 0 : goodsPostage(g);
            } else {
                amount = box == null ? 0 : boxPrice(box, count);
            }
            String dealno = "ZF" + st.nextId();
            st.list(uid, "payments").add(o("dealno", dealno, "paid", false, "Style", style, "Boxtype", num(b, "Boxtype"),
                    "Count", count, "amount", Math.max(1, amount), "Createt", now(), "req", b.deepCopy()));
            JsonObject r = err(0);
            r.addProperty("dealno", dealno);
            r.addProperty("ok", PAY_URL + dealno);
            r.addProperty("zhifustyle", 1);
            r.addProperty("zfbdealno", dealno);
            r.addProperty("version", "1");
            return r;
        });

        s.route("user/zfbcheckorder", (b, uid) -> {
            JsonObject pay = payment(st, uid, str(b, "dealno"));
            if (pay == null) {
                return err(E_NOT_FOUND);
            }
            if (!pay.get("paid").getAsBoolean()) {
                return err(E_UNPAID);
            }
            boolean first = !HomeRoutes.boughtAny(st, uid);
            credit(st, uid, pay);
            JsonObject r = err(0);
            r.addProperty("ok2", 0);
            r.addProperty("shoudan", first ? 1 : 0);
            r.addProperty("money", num(pay, "amount"));
            return r;
        });

        // ------------------------------------------------------------ wash orders

        s.route("scapi/user/confirmdeal", (b, uid) -> {
            JsonArray goods = new JsonArray();
            long priceall = 0;
            long rpriceall = 0;
            for (JsonElement e : arr(b, "Gds")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject item = washItem(st, uid, line, "");
                if (item == null) {
                    return scErr(E_NOT_FOUND, "商品规格不存在");
                }
                goods.add(item);
                priceall += (long) num(item, "Price") * num(item, "Num");
                rpriceall += (long) num(item, "Rprice") * num(item, "Num");
            }
            if (goods.size() == 0) {
                return scErr(E_BAD, "请选择商品");
            }
            return sc(o("goods", goods, "priceall", priceall, "rpriceall", rpriceall));
        });

        s.route("scapi/user/getyoufeibyaddress", (b, uid) -> {
            JsonObject addr = address(st, uid, num(b, "Id"));
            return sc(o("addr", addr != null ? addr : o("Id", 0), "youfei", num(st.seed, "washPostage")));
        });

        s.route("scapi/user/adddeal", (b, uid) -> {
            JsonObject addr = address(st, uid, num(b, "Addressid"));
            if (addr == null || num(addr, "Id") <= 0) {
                return scErr(E_BAD, "请选择收货地址");
            }
            String did = "D" + st.nextId();
            JsonArray items = new JsonArray();
            int price = 0;
            int rprice = 0;
            for (JsonElement e : arr(b, "Items")) {
                JsonObject item = washItem(st, uid, e.getAsJsonObject(), did);
                if (item == null) {
                    return scErr(E_NOT_FOUND, "商品规格不存在");
                }
                if (num(item, "Num") > num(ShopRoutes.washGoods(st, str(item, "Gid")), "Stock")) {
                    return scErr(E_STOCK, "库存不足");
                }
                items.add(o("Data", item));
                price += num(item, "Price") * num(item, "Num");
                rprice += num(item, "Rprice") * num(item, "Num");
            }
            if (items.size() == 0) {
                return scErr(E_BAD, "请选择商品");
            }
            int youfei = num(st.seed, "washPostage");
            JsonArray tk = new JsonArray();
            tk.add(PAY_URL + did);
            JsonObject deal = o("Id", did, "Createt", now(), "Status", 100, "Uid", uid, "Name", str(addr, "Name"),
                    "Phone", str(addr, "Phonenumber"), "Address", str(addr, "Address"), "Mark", str(b, "Mark"),
                    "Express", "", "Expressname", "", "Ticketid", str(b, "Ticketid"), "Ticketname", "", "Price", price,
                    "Rprice", rprice, "Agentup", "", "Style", 106, "Wxid", "", "Youfei", youfei, "Priceall", rprice + youfei,
                    "Returnarrive", 0, "Returnoption", 0, "Returnreason", "", "Returnexpress", "", "Returnexpressname", "",
                    "Wxquerytk", tk);
            st.list(uid, "washdeals").add(o("Deal", deal, "Items", items));
            ShopRoutes.removeCartLines(st, uid, ShopRoutes.strings(arr(b, "GoodsCarts")));
            st.list(uid, "payments").add(o("dealno", did, "paid", false, "Style", 106, "wash", true,
                    "amount", rprice + youfei, "Createt", now()));
            return sc(o("did", did, "style", 106, "rsp", tk.deepCopy(), "zhifustyle", 0));
        });

        s.route("scapi/user/checkdeal", (b, uid) -> {
            JsonObject pay = payment(st, uid, str(b, "Dealid"));
            if (pay == null) {
                return scErr(E_NOT_FOUND, "订单不存在");
            }
            if (!pay.get("paid").getAsBoolean()) {
                return scErr(E_UNPAID, "订单未支付");
            }
            credit(st, uid, pay);
            return sc(o("cost", num(pay, "amount")));
        });

        s.route("scapi/user/getdeal", (b, uid) -> {
            JsonArray all = new JsonArray();
            JsonArray deals = st.list(uid, "washdeals");
            for (int i = deals.size() - 1; i >= 0; i--) {
                JsonObject d = deals.get(i).getAsJsonObject();
                int low = 999;
                int high = 0;
                for (JsonElement e : d.getAsJsonArray("Items")) {
                    int status = num(e.getAsJsonObject().getAsJsonObject("Data"), "Status");
                    low = Math.min(low, status);
                    high = Math.max(high, status);
                }
                int tab = num(b, "Status"); // 1 all, 2 unpaid, 3 to receive, 5 finished
                if (tab == 1 || (tab == 2 && num(d.getAsJsonObject("Deal"), "Status") == 100)
                        || (tab == 3 && low >= 200 && low < 300) || (tab == 5 && low >= 300)) {
                    all.add(d);
                }
            }
            return sc(page(all, num(b, "P"), 10));
        });

        s.route("scapi/user/getdealbyid", (b, uid) -> {
            JsonObject d = null;
            for (JsonElement e : st.list(uid, "washdeals")) {
                if (str(e.getAsJsonObject().getAsJsonObject("Deal"), "Id").equals(str(b, "Did"))) {
                    d = e.getAsJsonObject();
                }
            }
            return d == null ? scErr(E_NOT_FOUND, "订单不存在") : sc(d.deepCopy());
        });

        s.route("scapi/user/setdealitemfinish", (b, uid) -> {
            JsonObject item = dealItem(st, uid, str(b, "Did"));
            if (item == null) {
                return scErr(E_NOT_FOUND, "订单不存在");
            }
            if (num(item, "Status") < 200 || num(item, "Status") >= 300) {
                return scErr(E_BAD, "当前状态不能确认收货");
            }
            setItemStatus(st, uid, item, 300);
            JsonObject state = HomeRoutes.state(st, uid);
            state.addProperty("washReceived", num(state, "washReceived") + 1);
            return sc(new JsonPrimitive("ok"));
        });

        s.route("scapi/user/setdealitemreturn", (b, uid) -> {
            JsonObject item = dealItem(st, uid, str(b, "Did"));
            if (item == null) {
                return scErr(E_NOT_FOUND, "订单不存在");
            }
            int status = num(item, "Status");
            long money = b.has("Returnmoney") ? b.get("Returnmoney").getAsLong() : 0;
            if (status < 200 || status >= 405 || (status >= 400 && status != 404)) {
                return scErr(E_BAD, "当前状态不能申请售后");
            }
            if (money <= 0 || money > (long) num(item, "Rprice") * num(item, "Num")) {
                return scErr(E_BAD, "退款金额不正确");
            }
            item.addProperty("Returnoption", str(b, "Returnoption"));
            item.addProperty("Returnreason", str(b, "Returnreason"));
            item.addProperty("Returnmoney", money);
            item.add("Returnimg", arr(b, "Returnimg").deepCopy());
            // the stand-in merchant agrees at once: refund only is refunded, a return waits for the parcel
            setItemStatus(st, uid, item, "退货退款".equals(str(b, "Returnoption")) ? 401 : 405);
            return sc(null);
        });

        s.route("scapi/user/setdealitemreturnexpress", (b, uid) -> {
            JsonObject item = dealItem(st, uid, str(b, "Did"));
            if (item == null) {
                return scErr(E_NOT_FOUND, "订单不存在");
            }
            if (num(item, "Status") != 401 && num(item, "Status") != 402) {
                return scErr(E_BAD, "当前状态不能填写退货物流");
            }
            item.addProperty("Returnexpressname", str(b, "Returnexpressname"));
            item.addProperty("Returnexpress", str(b, "Returnexpress"));
            setItemStatus(st, uid, item, 405); // parcel received back: refunded
            return sc(null);
        });

        s.route("scapi/user/gettuihuonotice", (b, uid) -> sc(st.seedObject("returnAddress")));

        s.route("upfile/uploadimg", (b, uid) -> sc(new JsonPrimitive("img:upload" + st.nextId())));
    }

    // ------------------------------------------------------------------ payments

    /** The caller's payment with this dealno, or null. */
    static JsonObject payment(Store st, String uid, String dealno) {
        return uid.isEmpty() ? null : find(st.list(uid, "payments"), "dealno", dealno);
    }

    /** Gives what a paid payment bought, once. */
    private static void credit(Store st, String uid, JsonObject pay) {
        if (pay.has("credited")) {
            return;
        }
        pay.addProperty("credited", now());
        JsonObject req = pay.has("req") ? pay.getAsJsonObject("req") : new JsonObject();
        int style = num(pay, "Style");
        if (pay.has("wash")) {
            creditWash(st, uid, str(pay, "dealno"));
        } else if (style == 102) {
            JsonObject box = HomeRoutes.box(st, num(pay, "Boxtype"));
            HomeRoutes.addBoxes(st, uid, num(pay, "Boxtype"), num(pay, "Count") + num(box, "Givenum"), str(pay, "dealno"));
            JsonObject state = HomeRoutes.state(st, uid);
            String key = "bought_" + num(pay, "Boxtype");
            state.addProperty(key, num(state, key) + num(pay, "Count"));
            box.addProperty("BuyCnt", num(box, "BuyCnt") + 1);
            JsonObject c = find(coupons(st, uid), "Id", str(req, "Tickid"));
            if (num(req, "Tickid") > 0 && c != null) {
                c.addProperty("Uset", now());
            }
        } else if (style == 106) {
            HomeRoutes.list(HomeRoutes.state(st, uid), "paidRedraws").add(str(req, "Chongchouid"));
        } else if (style == 101 || style == 108) {
            JsonObject g = ShopRoutes.integralGoods(st, num(req, "Id"));
            int count = num(pay, "Count");
            g.addProperty("Stock", num(g, "Stock") - count);
            g.addProperty("Buynum", num(g, "Buynum") + count);
            addOrder(st, uid, g, count, (style == 108 ? bargainPrice(st, uid, req) : num(g, "Oldscore")) * count, req);
        } else if (style == 109) {
            if (arr(req, "Heguis").size() > 0) {
                ship(st, uid, ShopRoutes.strings(arr(req, "Heguis")), req);
            } else {
                exchange(st, uid, ShopRoutes.integralGoods(st, num(req, "Id")), num(pay, "Count"), req);
            }
        } else if (ON_PAID.containsKey(style)) {
            ON_PAID.get(style).handle(pay, uid);
        } else if (HomeRoutes.box(st, num(pay, "Boxtype")) != null) {
            HomeRoutes.addBoxes(st, uid, num(pay, "Boxtype"), num(pay, "Count"), str(pay, "dealno"));
        }
    }

    /** The price of count boxes: the bundle prices for 1/3/5/10, else unit price; ten boxes take the box's Off. */
    static int boxPrice(JsonObject box, int count) {
        int price = count == 1 ? num(box, "Priceone") : count == 3 ? num(box, "Pricethree")
                : count == 5 ? num(box, "Pricefive") : count == 10 ? num(box, "Priceten") : num(box, "Price") * count;
        double off = box.has("Off") ? box.get("Off").getAsDouble() : 0;
        return count == 10 && off > 0 && off < 100 ? (int) (price * off / 100) : price;
    }

    // ------------------------------------------------------------------ coupons

    /** The user's coupons (CouponBean); those given elsewhere without dates or styles are completed here. */
    static JsonArray coupons(Store st, String uid) {
        HomeRoutes.state(st, uid);
        JsonArray list = st.list(uid, "coupons");
        for (JsonElement e : list) {
            complete(e.getAsJsonObject());
        }
        return list;
    }

    /** Adds a coupon made from a template (Title, Txt, Style1, Style2, Quota, Minpay, Boxtype, Days). */
    static JsonObject addCoupon(Store st, String uid, JsonObject template) {
        JsonObject c = template.deepCopy();
        c.addProperty("Id", st.nextId());
        c.remove("Endt");
        complete(c);
        st.list(uid, "coupons").add(c);
        HomeRoutes.setDot(st, uid, 4, 1);
        return c;
    }

    private static void complete(JsonObject c) {
        if (!c.has("Endt")) {
            int days = c.has("Days") ? num(c, "Days") : c.has("Activetime") ? num(c, "Activetime") : 7;
            c.addProperty("Createt", now());
            c.addProperty("Endt", now() + Math.max(1, days) * 86400);
        }
        for (String key : new String[]{"Style1", "Style2", "Uset", "Boxtype", "Quota", "Minpay"}) {
            if (!c.has(key)) {
                c.addProperty(key, key.equals("Style1") ? 1 : 0);
            }
        }
        if (!c.has("Boxname")) {
            c.addProperty("Boxname", "");
        }
    }

    /** Whether the coupon takes off on this box order: unused, in time, a box coupon for this box, minimum met. */
    private static boolean couponFits(JsonObject c, JsonObject box, int count, int amount) {
        int style1 = num(c, "Style1");
        boolean forBox = num(c, "Boxtype") == 0 || num(c, "Boxtype") == num(box, "Boxtype");
        return num(c, "Uset") == 0 && num(c, "Endt") > now() && forBox && (style1 == 4 ? count == 10 : style1 == 1)
                && amount >= num(c, "Minpay");
    }

    /** The biggest cash coupon usable on one box of this type, or null (shown on the home box). */
    static JsonObject bestBoxCoupon(Store st, String uid, int boxtype) {
        JsonObject box = HomeRoutes.box(st, boxtype);
        JsonObject best = null;
        for (JsonElement e : coupons(st, uid)) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "Style1") == 1 && couponFits(c, box, 1, Integer.MAX_VALUE) && (best == null || num(c, "Quota") > num(best, "Quota"))) {
                best = c;
            }
        }
        return best == null ? null : best.deepCopy();
    }

    // ------------------------------------------------------------------ addresses, postage

    /** A copy of the user's address id, or (id <= 0) the default one, else the first; null when there is none. */
    static JsonObject address(Store st, String uid, int id) {
        JsonArray list = st.list(uid, "addresses");
        JsonObject a = null;
        if (id > 0) {
            a = find(list, "Id", String.valueOf(id));
        } else if (list.size() > 0) {
            JsonObject user = st.user(uid);
            a = find(list, "Id", user == null ? "" : str(user, "Defaultaddress"));
            a = a != null ? a : list.get(0).getAsJsonObject();
        }
        return a == null ? null : a.deepCopy();
    }

    /** Postage of a cabinet shipment of n items (seed "postage": {fee, freeCount}). */
    static int shipPostage(Store st, int n) {
        JsonObject p = st.seedObject("postage");
        return n >= num(p, "freeCount") ? 0 : num(p, "fee");
    }

    /** The price of the goods of the user's bargain that Kanyidaoid names: its Goodprice at its discount (Zhekou %); -1 if none. */
    private static int bargainPrice(Store st, String uid, JsonObject req) {
        JsonObject rec = find(st.list(uid, "daos"), "Id", str(req, "Kanyidaoid"));
        JsonObject dao = rec == null ? null : find(st.seedObject("hd").getAsJsonObject("dao").getAsJsonArray("goods"), "Yidaoid", str(rec, "Yidaoid"));
        return dao == null ? -1 : (int) ((long) num(dao, "Goodprice") * num(dao, "Zhekou") / 100);
    }

    static int goodsPostage(JsonObject g) {
        return num(g, "Goodstype") == 101 || num(g, "Goodstype") == 102 ? 0 : num(g, "Youfei");
    }

    // ------------------------------------------------------------------ exchange, shipment, orders

    /** Exchanges count of a points goods (Score each; a points coupon Ticketid takes its Quota off); 0 or an error. */
    private static int exchange(Store st, String uid, JsonObject g, int count, JsonObject req) {
        if (g == null) {
            return E_NOT_FOUND;
        }
        boolean virtual = num(g, "Goodstype") == 101 || num(g, "Goodstype") == 102;
        if (virtual ? !str(req, "Phone").matches("1\\d{10}") : address(st, uid, num(req, "Addressid")) == null) {
            return E_BAD;
        }
        if (num(g, "Stock") < count) {
            return E_STOCK;
        }
        int cost = num(g, "Score") * count;
        JsonObject coupon = num(req, "Ticketid") > 0 ? find(coupons(st, uid), "Id", str(req, "Ticketid")) : null;
        if (coupon != null && num(coupon, "Uset") == 0) {
            cost = Math.max(0, cost - num(coupon, "Quota"));
        }
        JsonObject user = st.user(uid);
        if (num(user, "Score") < cost) {
            return E_NOT_ENOUGH;
        }
        user.addProperty("Score", num(user, "Score") - cost);
        if (coupon != null) {
            coupon.addProperty("Uset", now());
        }
        g.addProperty("Stock", num(g, "Stock") - count);
        g.addProperty("Buynum", num(g, "Buynum") + count);
        st.list(uid, "scorerecords").add(o("Id", "S" + st.nextId(), "Txt", "兑换" + str(g, "Name"), "Score", -cost, "Createt", now()));
        addOrder(st, uid, g, count, cost, req);
        return 0;
    }

    /** An OrderBean for shop goods, to be shipped (State 1). */
    private static void addOrder(Store st, String uid, JsonObject g, int count, int score, JsonObject req) {
        int id = st.nextId();
        JsonObject order = o("Id", id, "Orderno", "SP" + id, "Uid", uid, "Goodsid", num(g, "Id"), "Goodsname", str(g, "Name"),
                "Image", str(g, "Imageout"), "Oldscore", num(g, "Oldscore"), "Score", score, "Boxtype", 0, "Count", count,
                "State", 1, "Ordertype", num(g, "Goodstype"), "Txt", str(req, "Txt"), "Createt", now(), "Updatet", now(),
                "Logisticsstate", 0, "Logisticscompany", "", "Logisticsnumber", "");
        recipient(st, uid, order, req);
        st.list(uid, "orders").add(order);
        HomeRoutes.setDot(st, uid, 1, 1);
    }

    /** Ships cabinet items: they leave the cabinet and become orders (State 1); 0 or an error. */
    private static int ship(Store st, String uid, List<String> ordernos, JsonObject req) {
        JsonArray cabinet = st.list(uid, "cabinet");
        if (ordernos.isEmpty() || address(st, uid, num(req, "Addressid")) == null) {
            return E_BAD;
        }
        for (String no : ordernos) {
            if (find(cabinet, "Orderno", no) == null) {
                return E_NOT_FOUND;
            }
        }
        for (String no : ordernos) {
            JsonObject item = find(cabinet, "Orderno", no);
            cabinet.remove(item);
            item.addProperty("Count", 1);
            item.addProperty("State", 1);
            item.addProperty("Txt", str(req, "Txt"));
            item.addProperty("Updatet", now());
            item.addProperty("Logisticsstate", 0);
            item.addProperty("Logisticscompany", "");
            item.addProperty("Logisticsnumber", "");
            recipient(st, uid, item, req);
            st.list(uid, "orders").add(item);
        }
        HomeRoutes.setDot(st, uid, 1, 1);
        return 0;
    }

    private static void recipient(Store st, String uid, JsonObject order, JsonObject req) {
        JsonObject a = address(st, uid, num(req, "Addressid"));
        order.addProperty("Addressid", a == null ? 0 : num(a, "Id"));
        order.addProperty("Name", a == null ? "" : str(a, "Name"));
        order.addProperty("Phonenumber", a == null ? str(req, "Phone") : str(a, "Phonenumber"));
        order.addProperty("Address", a == null ? "" : str(a, "Address"));
    }

    // ------------------------------------------------------------------ wash deals

    /** A deal line (WashOrderGoodsBean / OrderConfirmGoodsBean keys) for {Gid, Attrid|AttrId, Num}, or null. */
    private static JsonObject washItem(Store st, String uid, JsonObject line, String did) {
        JsonObject g = ShopRoutes.washGoods(st, str(line, "Gid"));
        String attrid = str(line, "Attrid").isEmpty() ? str(line, "AttrId") : str(line, "Attrid");
        JsonArray path = g == null ? null : ShopRoutes.specPath(g, attrid);
        if (path == null || num(line, "Num") < 1) {
            return null;
        }
        return o("Id", "I" + st.nextId(), "Did", did, "Gid", str(g, "Id"), "Fid", attrid, "Name", str(g, "Name"),
                "Img", ShopRoutes.firstImg(g), "Price", num(g, "Price"), "Rprice", num(g, "Rprice"), "Uid", uid,
                "Num", num(line, "Num"), "Updid", "", "Expressno", "", "Expressname", "", "Status", 100, "Returnarrive", 0,
                "Returnoption", "", "Returnreason", "", "Returnexpress", "", "Returnexpressname", "", "Attr", path,
                "Returnmoney", 0, "Statusold", 100);
    }

    /** A paid wash deal is shipped at once by the stand-in merchant (202, with a tracking number). */
    private static void creditWash(Store st, String uid, String did) {
        for (JsonElement e : st.list(uid, "washdeals")) {
            JsonObject d = e.getAsJsonObject();
            if (!str(d.getAsJsonObject("Deal"), "Id").equals(did)) {
                continue;
            }
            d.getAsJsonObject("Deal").addProperty("Wxid", "ZFB" + did);
            for (JsonElement i : d.getAsJsonArray("Items")) {
                JsonObject item = i.getAsJsonObject().getAsJsonObject("Data");
                JsonObject g = ShopRoutes.washGoods(st, str(item, "Gid"));
                if (g != null) {
                    g.addProperty("Stock", Math.max(0, num(g, "Stock") - num(item, "Num")));
                    g.addProperty("Sellnumall", num(g, "Sellnumall") + num(item, "Num"));
                }
                item.addProperty("Expressname", "顺丰速运");
                item.addProperty("Expressno", "SF" + st.nextId());
                setItemStatus(st, uid, item, 202);
            }
        }
    }

    private static JsonObject dealItem(Store st, String uid, String itemId) {
        for (JsonElement e : st.list(uid, "washdeals")) {
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("Items")) {
                JsonObject item = i.getAsJsonObject().getAsJsonObject("Data");
                if (str(item, "Id").equals(itemId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Sets an item's status (Statusold keeps the one before) and the deal's to its lowest item status. */
    private static void setItemStatus(Store st, String uid, JsonObject item, int status) {
        item.addProperty("Statusold", num(item, "Status"));
        item.addProperty("Status", status);
        for (JsonElement e : st.list(uid, "washdeals")) {
            JsonObject deal = e.getAsJsonObject().getAsJsonObject("Deal");
            if (str(deal, "Id").equals(str(item, "Did"))) {
                int low = 999;
                for (JsonElement i : e.getAsJsonObject().getAsJsonArray("Items")) {
                    low = Math.min(low, num(i.getAsJsonObject().getAsJsonObject("Data"), "Status"));
                }
                deal.addProperty("Status", low);
            }
        }
    }
}
