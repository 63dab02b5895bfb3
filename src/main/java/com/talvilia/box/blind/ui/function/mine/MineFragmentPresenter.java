/*
 * Each public method follows one pattern: check the login through isLogin, post a JSON body built
 * from a request bean with the stored access token as the Authorization header, then write the
 * reply into MineFragment's views or onto the RxBus. The shownUid field is the one piece of state
 * the calls share. isLogin clears it whenever the stored user is logged out. getUserInfo compares
 * the reloaded id with it to flag the event, and calls zdyqm once for each new uid. Every request
 * is tagged with this presenter, and each handler reads the fragment through getView when the
 * reply arrives.
 */
package com.talvilia.box.blind.ui.function.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cos.frame.base.activity.BeamBaseActivity;
import com.cos.frame.bijection.Presenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestAgent;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.json.api.RequestCabinet;
import com.talvilia.box.blind.ui.json.api.RequestCoupon;
import com.talvilia.box.blind.ui.json.api.RequestIntegral;
import com.talvilia.box.blind.ui.json.api.RequestOther;
import com.talvilia.box.blind.ui.json.api.RequestSign;
import com.talvilia.box.blind.ui.json.api.RequestUser;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.RedDotBean;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.SPHelp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

import java.util.List;

/**
 * Requests of the "mine" tab: the profile reload that announces EVENT_MINE_USER_INFO, the
 * counters and red dots, the agent figures and banner, the invite-code auto-bind and the game code.
 * Everything except the banner is skipped while logged out.
 */
public class MineFragmentPresenter extends Presenter<MineFragment> {

    /** getlunbo style of the agent recruiting banner. */
    public static final int STYLE_AGENT_BANNER = 898;

    /**
     * The uid the app's screens last loaded their data for ("" while logged out). A login stores
     * the new user before the profile reload, so the reload compares against this, not against
     * the stored user.
     */
    private String shownUid = UserDataManager.newInstance().getUserInfo().isLoginStatus()
            ? UserDataManager.newInstance().getUserInfo().getId() : "";

    /**
     * Reads the stored user's login flag fresh on every call. When logged out, it also resets
     * shownUid to "", so the next login counts as a new uid even if the same account logs back in.
     * Every public method calls this first, so any of them can perform that reset.
     */
    private boolean isLogin() {
        boolean login = UserDataManager.newInstance().getUserInfo().isLoginStatus();
        if (!login) {
            shownUid = "";
        }
        return login;
    }

    /**
     * Read from the stored user on each request, so a request built after a login already uses the
     * new id.
     */
    private String uid() {
        return UserDataManager.newInstance().getUserInfo().getId();
    }

    /**
     * Sent unchanged as the Authorization header value, with no prefix added here.
     */
    private String token() {
        return UserDataManager.newInstance().getUserInfo().getAccess_token();
    }

    /**
     * Reloads the profile, keeps the stored tokens and posts EVENT_MINE_USER_INFO, flagged with
     * whether the uid is the one the screens already show. type 0 is silent on errors.
     */
    public void getUserInfo(final int type) {
        if (!isLogin()) {
            return;
        }
        // The body carries only the uid, and the reply is handled asynchronously in the handler
        // below.
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", token())
                .url("https://api.shop.example/manghe/user/getuserdetail")
                .jsonParams("" + JsonManager.beanToJson(new RequestOther().setUid(uid())))
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // optInt yields 0 when "err" is missing, so such a reply counts as
                            // success and then depends only on a non-empty "user" string.
                            int err = response.optInt("err");
                            String user = response.optString("user");
                            if (err != 0 || TextUtils.isEmpty(user)) {
                                // An empty user with err 0 returns quietly even for type != 0;
                                // only a nonzero err reaches ToastError.
                                if (type != 0 && err != 0) {
                                    JUtils.ToastError(err);
                                }
                                return;
                            }
                            UserDataBean old = UserDataManager.newInstance().getUserInfo();
                            // Logged out while the reply was on its way: nothing to refresh.
                            if (!old.isLoginStatus()) {
                                return;
                            }
                            // Parsed from the "user" string; the token fields that follow are then
                            // overwritten with the locally stored ones, so whatever the reply
                            // holds for them is not kept.
                            UserDataBean bean = JsonManager.jsonToBean(user, UserDataBean.class);
                            bean.setRefresh_token(old.getRefresh_token());
                            bean.setAccess_token(old.getAccess_token());
                            // The new bean replaces the stored one as a whole, so the login flag
                            // must be set here, and uid is copied from id.
                            bean.setLoginStatus(true).setUid(bean.getId());
                            UserDataManager.newInstance().setUserInfo(bean);
                            // Example: the app starts logged in as id A, so shownUid is A and a
                            // reload posts equal true. After a logout (isLogin sets shownUid to
                            // "") and a new login as A, the reload compares A with "", posts equal
                            // false and runs zdyqm.
                            boolean equal = bean.getId().equals(shownUid);
                            // Updated before posting, so a second reload of the same user posts
                            // equal true and does not run zdyqm again.
                            shownUid = bean.getId();
                            RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MINE_USER_INFO")
                                    .setEqual_uid(equal));
                            if (!equal) {
                                // A user who just logged in may still have an install invite
                                // code to bind.
                                zdyqm();
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or storing lands here; only a non-silent
                            // call shows ToastError with the fixed code 9027.
                            e.printStackTrace();
                            if (type != 0) {
                                JUtils.ToastError(9027);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // An expired login (401) always goes to toLogin, other failures only
                        // for type != 0.
                        if (type != 0 || statusCode == 401) {
                            // toLogin receives the raw status code and the fixed value 2, along
                            // with the fragment's activity.
                            JUtils.toLogin(getView().getActivity(), statusCode, 2);
                        }
                    }
                });
    }

    /**
     * Agent recruiting banner, shown to non-agents and logged-out users. No token needed.
     */
    public void getAgentBanner() {
        // Also runs on EVENT_LOGOUT: this forgets the uid shown so far.
        isLogin();
        // No Authorization header and no uid are sent; the body holds only the style, so this
        // request also runs while logged out.
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop.example/manghe/notoken/getlunbo")
                .jsonParams("" + JsonManager.beanToJson(new RequestIntegral().setStyle(STYLE_AGENT_BANNER)))
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            if (response.optInt("err") == 0) {
                                // A missing "ok" falls back to "[]", which gives an empty list.
                                List<AdvIntegralBean> list = JsonManager.jsonToList(response.optString("ok", "[]"), AdvIntegralBean.class);
                                // An empty list leaves the current banner untouched rather than
                                // clearing it.
                                if (list.size() > 0) {
                                    getView().initbanner(list);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }

    /**
     * 自动邀请码: binds the invite code that came with the install (SP_AGREE_CODE) once the user is
     * logged in and has no upline yet. The stored code is dropped after the server answered.
     */
    public void zdyqm() {
        // "" is the default when no install code was stored.
        final String code = (String) SPHelp.getUserParam("SP_AGREE_CODE", "");
        // Three gates: logged in, a stored code, and an empty agentup on the stored user. If any
        // gate fails, the method returns without touching SP_AGREE_CODE, so the code stays for a
        // later call.
        if (!isLogin() || TextUtils.isEmpty(code)
                || !TextUtils.isEmpty(UserDataManager.newInstance().getUserInfo().getAgentup())) {
            return;
        }
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", token())
                .url("https://api.shop.example/manghe/user/bindyqcode")
                .jsonParams("" + JsonManager.beanToJson(new RequestUser().setUid(uid()).setYqcode(code)))
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Cleared on any server answer, even a nonzero err, so a rejected code is
                        // not sent again. onFailure leaves the code in place, so a network failure
                        // lets the next call retry.
                        SPHelp.setUserParam("SP_AGREE_CODE", "");
                        if (response.optInt("err") == 0) {
                            // Only a successful bind posts the event, so listeners reload the user
                            // only when it changed.
                            RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_CHANGE_USER_INFO"));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }

    /**
     * Free-draw entry: shown only while the server reports On 1.
     */
    public void getSignOn() {
        if (!isLogin()) {
            // Unlike the counters, the logged-out case hides the entry actively; otherwise it
            // would keep whatever visibility it last had.
            getView().mine_sign_iv.setVisibility(View.GONE);
            return;
        }
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", token())
                .url("https://api.shop.example/manghe/user/gethaoyoumianfeiboxinfo")
                .jsonParams("" + JsonManager.beanToJson(new RequestSign().setUid(uid())))
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // A nonzero err leaves the entry's visibility as it was.
                            if (response.optInt("err") == 0) {
                                JSONObject ok = response.optJSONObject("ok");
                                // A missing "ok" object or "On" field reads as 0 and hides the
                                // entry; only the exact value 1 shows it.
                                int on = ok == null ? 0 : ok.optInt("On", 0);
                                getView().mine_sign_iv.setVisibility(on == 1 ? View.VISIBLE : View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }

    /**
     * type 0: usable coupons into mine_coupon_count; type 1: usable redraw cards into
     * mine_redraw_card_count. Both count the "ticket" array the list screens show.
     */
    public void getCouponCardCount(final int type) {
        if (!isLogin()) {
            return;
        }
        // type only picks the endpoint and the target label; any type other than 0 uses the
        // redraw-card URL and mine_redraw_card_count.
        String url = type == 0 ? "https://api.shop.example/manghe/user/getmygoodsticket"
                : "https://api.shop.example/manghe/user/getmychongchoutickets";
        // Both endpoints get the same body: propid 2 and the uid.
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", token())
                .url(url)
                .jsonParams("" + JsonManager.beanToJson(new RequestCoupon().setPropid(2).setUid(uid())))
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            if (response.optInt("err") == 0) {
                                // The count is the length of the parsed "ticket" array: three
                                // entries show "3", and a missing field becomes "[]" and shows
                                // "0".
                                int size = JsonManager.jsonToList(response.optString("ticket", "[]"), CouponBean.class).size();
                                (type == 0 ? getView().mine_coupon_count : getView().mine_redraw_card_count).setText(size + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }

    /**
     * Number of goods in the prize cabinet.
     */
    public void getMyRewardCount() {
        if (!isLogin()) {
            return;
        }
        // Asks for the first page (p 0, lastid 0) with sort type 0; only the reply's "count" is
        // used, not the items on that page.
        RequestCabinet body = new RequestCabinet().setP(0).setSorttype(0).setUid(uid()).setLastid(0);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", token())
                .url("https://api.shop.example/manghe/user/getmyblindbox")
                .jsonParams("" + JsonManager.beanToJson(body))
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            if (response.optInt("err") == 0) {
                                // A missing "count" shows 0.
                                getView().mine_cabinet_count.setText(response.optInt("count", 0) + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }

    /**
     * Bought but unopened boxes, summed over all box types.
     */
    public void getMangHeCount() {
        if (!isLogin()) {
            return;
        }
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", token())
                .url("https://api.shop.example/manghe/user/getmyboxcount")
                .jsonParams("" + JsonManager.beanToJson(new RequestBox().setFlag(0).setUid(uid())))
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            if (response.optInt("err") == 0) {
                                // Example: notusebox [{notopencount 2}, {notopencount 3}] shows 5;
                                // a missing array parses as empty and shows 0.
                                List<MangHeBoxBean> list = JsonManager.jsonToList(response.optString("notusebox", "[]"), MangHeBoxBean.class);
                                int count = 0;
                                for (MangHeBoxBean bean : list) {
                                    count += bean.getNotopencount();
                                }
                                getView().mine_manghe_count.setText(count + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }

    /**
     * Red dots by style: 1 to ship, 2 shipped, 3 feedback, 4 coupons, 5 redraw cards, 6/7
     * messages, 8 cabinet, 9 unopened boxes. Read 1 shows the dot.
     */
    public void getOrderPoint() {
        if (!isLogin()) {
            return;
        }
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", token())
                .url("https://api.shop.example/manghe/user/getreddot")
                .jsonParams("" + JsonManager.beanToJson(new RequestOther().setUid(uid())))
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            if (response.optInt("err") != 0) {
                                return;
                            }
                            // Indexed directly by style; size 10 fits styles 1 to 9, and index 0
                            // stays unused.
                            boolean[] dots = new boolean[10];
                            List<RedDotBean> list = JsonManager.jsonToList(response.optString("ok", "[]"), RedDotBean.class);
                            for (RedDotBean bean : list) {
                                // Styles outside 1..9 are dropped rather than indexing out of
                                // bounds. An entry whose read is not 1 leaves its dot false, and a
                                // repeated style only sets the same slot again.
                                if (bean.getStyle() > 0 && bean.getStyle() < dots.length && bean.getRead() == 1) {
                                    dots[bean.getStyle()] = true;
                                }
                            }
                            MineFragment v = getView();
                            // Every dot is set on each reply, so a style missing from the reply
                            // hides its dot.
                            show(v.mine_fahuo_iv, dots[1]);
                            show(v.mine_shouhuo_iv, dots[2]);
                            show(v.mine_kefu_iv, dots[3]);
                            show(v.mine_coupon_iv, dots[4]);
                            show(v.mine_redraw_card_iv, dots[5]);
                            // Styles 6 and 7 share one icon: either one being set shows it.
                            show(v.mine_xiaoxi_iv, dots[6] || dots[7]);
                            show(v.mine_cabinet_iv, dots[8]);
                            show(v.mine_mh_count_iv, dots[9]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon takes no layout space.
     */
    private void show(ImageView iv, boolean visible) {
        iv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Agent figures of the tab's agent panel (agents only): current earnings, the period's team
     * consumption and its threshold. type 3 comes from onResume, 4 from changeAgent.
     */
    public void getTeamMoney(int type) {
        // Any stored agent value other than 2 returns before the request, and the panel keeps
        // whatever it last showed.
        if (!isLogin() || UserDataManager.newInstance().getUserInfo().getAgent() != 2) {
            return;
        }
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", token())
                .url("https://api.shop.example/manghe/user/agentgetcostcount")
                .jsonParams("" + JsonManager.beanToJson(new RequestAgent().setUid(uid())))
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            if (response.optInt("err") == 0) {
                                // Example: shouyi 120, curshouyi 40 and limitshouyi 200 call
                                // setTeamInfo(120, 40, 200); a limitshouyi of 0 or a missing one
                                // skips the update.
                                int total = response.optInt("limitshouyi", 0);
                                // setTeamInfo divides by the threshold, which must be above 0.
                                if (total > 0) {
                                    getView().setTeamInfo(response.optInt("shouyi", 0), response.optInt("curshouyi", 0), total);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }

    /**
     * Redeems the code typed in the game-code dialog; on success the dialog closes and the score
     * and counters are reloaded.
     */
    public void getGameExCode(String code) {
        if (!isLogin()) {
            return;
        }
        ((BeamBaseActivity) getView().getActivity()).getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        // The progress dialog opened just before is dismissed first thing in both callbacks, so
        // every answer or failure closes it.
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", token())
                .url("https://api.shop.example/manghe/user/exchangecdkey")
                .jsonParams("" + JsonManager.beanToJson(new RequestCoupon().setCdkey(code).setUid(uid())))
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                String ok = response.optString("ok", "");
                                // The server's "ok" text is shown when present, otherwise a fixed
                                // success message.
                                JUtils.Toast(TextUtils.isEmpty(ok) ? "兑换成功" : ok);
                                // The dialog field may be null when the game-code dialog was never
                                // created, so it is checked before dismiss.
                                if (getView().dialogGameCode != null) {
                                    getView().dialogGameCode.dismiss();
                                }
                                // Both the fragment's own reload and the bus event run, so
                                // listeners outside this tab also refresh.
                                getView().changeUserAllInfo(1);
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_CHANGE_USER_INFO"));
                            } else {
                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        // The HTTP status code itself is passed to ToastError, the same routine
                        // that shows server err values.
                        JUtils.ToastError(statusCode);
                    }
                });
    }
}
