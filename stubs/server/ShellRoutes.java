/*
 * Stand-in server (see StandInServer): the start, login and Main shell's routes — splash picture, SMS code and login,
 * token refresh, profile, red dots, the tip bar and other carousels (getlunbo by Style), activity coupons.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

import static server.StandInServer.err;
import static server.StandInServer.num;
import static server.StandInServer.ok;
import static server.StandInServer.str;

/**
 * Answers the login and shell routes from the seed and the in-memory store, with no outside
 * service: a login code is kept in memory and printed to the console rather than sent by SMS, and
 * the activity rewards' time windows always start at the moment of the request, each lasting its
 * Days.
 */
class ShellRoutes {
    private static final Random RANDOM = new Random();

    static void register(StandInServer s) {
        Store st = s.store;

        s.route("notoken/getphotoqidongbyid", (b, uid) -> ok("img", st.seedArray("splash")));

        s.route("notoken/sendphonevc", (b, uid) -> {
            String mobile = str(b, "Mobile");
            if (!mobile.matches("1\\d{10}")) {
                return err(1001);
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.smsCodes.put(mobile, code);
            System.out.println("[stand-in server] SMS code for " + mobile + ": " + code);
            return err(0);
        });

        s.route("notoken/phonelogin", (b, uid) -> {
            String mobile = str(b, "Mobile");
            String code = st.smsCodes.get(mobile);
            if (code == null || !code.equals(str(b, "Code"))) {
                return err(1002);
            }
            st.smsCodes.remove(mobile);
            JsonObject user = st.userByMobile(mobile);
            boolean created = user == null;
            if (created) {
                user = st.newUser(mobile, str(b, "Yqm"));
            }
            JsonObject reply = st.issueTokens(user.get("Id").getAsString());
            reply.addProperty("err", 0);
            reply.add("user", user);
            reply.addProperty("newuser", created ? 1 : 0);
            return reply;
        });

        s.route("notoken/rtoken", (b, uid) -> {
            String owner = st.refreshTokens.get(str(b, "Refresh_token"));
            if (owner == null || !owner.equals(str(b, "Uid"))) {
                return err(401);
            }
            JsonObject reply = st.issueTokens(owner);
            reply.addProperty("err", 0);
            return reply;
        });

        s.route("user/getuserdetail", (b, uid) -> {
            JsonObject reply = ok("user", st.user(uid));
            reply.addProperty("zk", 0);
            return reply;
        });

        s.route("user/getreddot", (b, uid) -> {
            JsonArray dots = st.list(uid, "reddot");
            if (dots.size() == 0) {
                dots.addAll(st.seedArray("reddot"));
            }
            return ok("ok", dots.deepCopy());
        });

        s.route("user/checkuserunfinishorder", (b, uid) -> {
            JsonObject reply = err(0);
            int unfinished = 0;
            for (JsonElement o : st.list(uid, "payments")) {
                if (!o.getAsJsonObject().get("paid").getAsBoolean()) {
                    unfinished++;
                }
            }
            reply.addProperty("ok", unfinished);
            reply.addProperty("shoudan", 0);
            reply.addProperty("money", 0);
            return reply;
        });

        s.route("notoken/getlunbo", (b, uid) -> {
            JsonObject lunbo = st.seedObject("lunbo");
            JsonElement list = lunbo.get(String.valueOf(num(b, "Style")));
            return ok("ok", list == null ? new JsonArray() : list);
        });

        s.route("user/blindboxzhihuan", (b, uid) -> {
            JsonArray cabinet = st.list(uid, "cabinet");
            JsonArray ordernos = b.has("Ordernos") ? b.getAsJsonArray("Ordernos") : new JsonArray();
            int score = 0;
            for (int i = cabinet.size() - 1; i >= 0; i--) {
                JsonObject item = cabinet.get(i).getAsJsonObject();
                if (ordernos.contains(item.get("Orderno"))) {
                    score += item.has("Score") ? item.get("Score").getAsInt() : 0;
                    cabinet.remove(i);
                }
            }
            JsonObject user = st.user(uid);
            user.addProperty("Score", user.get("Score").getAsInt() + score);
            return err(0);
        });

        s.route("user/getactivity", (b, uid) -> {
            JsonObject act = st.seedObject("activity");
            JsonObject have = new JsonObject();
            JsonArray rewards = act.getAsJsonArray("Rewards");
            boolean claimed = st.list(uid, "activityClaimed").size() > 0;
            int now = (int) (System.currentTimeMillis() / 1000);
            for (JsonElement r : rewards) {
                JsonObject o = r.getAsJsonObject();
                o.addProperty("Geted", claimed ? 1 : 0);
                o.addProperty("Starttime", now);
                o.addProperty("Endtime", now + o.get("Days").getAsInt() * 86400);
            }
            have.addProperty("Have", rewards.size() > 0 ? 1 : 0);
            have.add("Rewards", rewards);
            JsonObject reply = ok("ok", have);
            reply.addProperty("nowt", now);
            reply.addProperty("aid", act.get("Id").getAsString());
            return reply;
        });

        s.route("user/rewardactivity", (b, uid) -> {
            JsonArray claimed = st.list(uid, "activityClaimed");
            // two claims may arrive together (the app asks once per trigger): the rewards are given once
            synchronized (claimed) {
                if (claimed.size() == 0) {
                    claimed.add(str(b, "Avtivityid"));
                    for (JsonElement r : st.seedObject("activity").getAsJsonArray("Rewards")) {
                        JsonObject ticket = r.getAsJsonObject().getAsJsonObject("Ticketinfo");
                        st.list(uid, "coupons").add(ticket);
                    }
                }
            }
            return err(0);
        });
    }
}
