/*
 * Loads the points-mall screen and turns the server data into one list for IntegralFragment's
 * adapter. A refresh starts three independent requests: banner, purchase-record barrage and box
 * configuration. The box request always calls requestData(5) once it finishes, whether it
 * succeeded or failed. That order lets the box list reach the fragment's integralBoxMenuAdapter
 * before setBoxData needs it to mix boxes into the goods rows. The presenter shares flag_seckill,
 * count_virtual and box_pos with the fragment, so the fragment can read the results and the box
 * rotation carries over between refreshes.
 */
package com.talvilia.box.blind.ui.function.integral;

import com.cos.frame.base.fragment.BeamListFragmentPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsActivity;
import com.talvilia.box.blind.ui.function.integral.seckill.SeckillMenuActivity;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.json.api.RequestIntegral;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.PaixuEntity;
import com.talvilia.box.blind.ui.model.PmdBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IntegralFragmentPresenter extends BeamListFragmentPresenter<IntegralFragment,IntegralBean> implements RecyclerArrayAdapter.OnItemClickListener {

    @Override
    protected void onCreateView(IntegralFragment view) {
        super.onCreateView(view);
        // Registers this presenter as the row click handler, so onItemClick receives adapter
        // positions from the list built in requestData.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // These three requests run in parallel; the goods list itself is requested only from
        // requestBoxData's callbacks.
        getIntegralBanner();
        getPmdData();
        requestBoxData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

    @Override
    public void onItemClick(int position) {
        // Rows with the box flag come from addIntebralBean. Other rows are routed by goodstype:
        // 100 opens the seckill menu, 101 does nothing, and any other value, 102 included, opens
        // the category screen.
        IntegralBean integralBean = getAdapter().getItem(position);
        if(integralBean.is_flag() && integralBean.get_mhbox()!=null){
            BoxDetailsActivity.luanchActivity(getView().getContext(),0,integralBean.get_mhbox());
        }else{
            if(integralBean.getGoodstype() == 100){
                //秒杀
                SeckillMenuActivity.luanchActivity(getView().getContext(),0);
            }else if(integralBean.getGoodstype() == 101){
                // 话费条目不跳转
            }else{
                IntegralCategoryActivity.luanchActivity(getView().getContext(),integralBean.getGoodstype());
            }
        }
    }

    /**
     * 获取积分数据
     */
    public void requestData(final int type){
        // Both fields are reset before the request so a failed or empty response leaves no seckill
        // flag or virtual count from the previous load.
        getView().flag_seckill = false;
        getView().count_virtual = 0;
        String requestJson = JsonManager.beanToJson(new RequestIntegral().setMiaosha(1));
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.blindbox.example/manghe/notoken/getallgoodsview").jsonParams("" + requestJson).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int err = response.optInt("err");
                    JSONObject ok = response.optJSONObject("ok");
                    if (err == 0) {
                        List<IntegralBean> list=new ArrayList<>();
                        List<IntegralBean> list_virtual = new ArrayList<>();
                        // The response's "ok" object is keyed by category id, and it is read in
                        // the order of the fragment's pe list, so pe decides the row order. If ok
                        // is null or pe is empty, both lists stay empty and count_virtual stays 0.
                        if(ok!=null && getView().pe.size()>0){
                            for(PaixuEntity paixuEntity:getView().pe){
                                String str = ok.optString(""+paixuEntity.getId(), "[]");
                                List<IntegralBean> data = JsonManager.jsonToList(str,IntegralBean.class);
                                // Id 0 and categories with no goods produce no row.
                                if(paixuEntity.getId() == 0 || data.size()<=0){
                                    continue;
                                }
                                // Seckill (100) sets the flag and still falls through to add a
                                // grouped row. Ids 101 and 102 add each goods item as its own row
                                // tagged with the id and skip the grouped row.
                                if(paixuEntity.getId() == 100){
                                    getView().flag_seckill = true;
                                }else if(paixuEntity.getId() == 101 || paixuEntity.getId() == 102){
                                    for(int i=0;i<data.size();i++){
                                        list_virtual.add(data.get(i).setGoodstype(paixuEntity.getId()));
                                    }
                                    continue;
                                }
                                list.add(new IntegralBean().set_goodsList(data).setGoodstype(paixuEntity.getId()));
                            }
                            // Seckill counts as one extra item here. For example, three 101/102
                            // items plus seckill give 4.
                            getView().count_virtual = list_virtual.size() + (getView().flag_seckill?1:0);
                        }
                        // The first grouped row is held out of box interleaving only when seckill
                        // exists and more than one grouped row exists.
                        List<IntegralBean> list_result = setBoxData(list,getView().flag_seckill&&list.size()>1);
                        if(list_virtual.size()>0){
                            // An odd number of single items gets one placeholder top-up row
                            // (goodstype 101) to make the count even. For example, 3 items become
                            // 4, and the placeholder does nothing when tapped.
                            if(list_virtual.size()%2 == 1){
                                //添加充值
                                list_virtual.add(new IntegralBean().setGoodstype(101).set_flag_huafei(true));
                            }
                            // The single items and any placeholder go ahead of all grouped and box
                            // rows.
                            list_result.addAll(0,list_virtual);
                        }
                        getRefreshSubscriber().onNext(list_result);
                    }else{
                        JUtils.ToastError(err);
                        // A server error still delivers an empty list, so the refresh completes
                        // rather than erroring.
                        getRefreshSubscriber().onNext(new ArrayList<IntegralBean>());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    JUtils.ToastError(9027);
                    getRefreshSubscriber().onError(null);
                }
                // Type 5 is the value requestBoxData passes in. Only then is the swipe-refresh
                // spinner stopped, the layout re-enabled and the app bar expanded, on success and
                // on failure alike.
                if(type == 5){
                    getView().integral_srl.setRefreshing(false);
                    getView().integral_srl.setEnabled(true);
                    getView().app_bar_layout.setExpanded(true);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                getRefreshSubscriber().onError(null);
                if(type == 5){
                    getView().integral_srl.setRefreshing(false);
                    getView().integral_srl.setEnabled(true);
                    getView().app_bar_layout.setExpanded(true);
                }
            }
        });
    }

    /**
     * 获取Banner
     */
    public void getIntegralBanner(){
        // The banner is requested with style 900. A missing "err" counts as success and a missing
        // "ok" as an empty list, and failures leave the current banner untouched.
        String requestJson = JsonManager.beanToJson(new RequestIntegral().setStyle(900));
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.blindbox.example/manghe/notoken/getlunbo").jsonParams("" + requestJson).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try{
                    int err = response.optInt("err",0);
                    String ok = response.optString("ok","[]");
                    if (err == 0) {
                        List<AdvIntegralBean> list = JsonManager.jsonToList(ok,AdvIntegralBean.class);
                        getView().initBanner(list);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });

    }

    /**
     * 扭蛋机数据添加到list中
     * @param mhbox
     * @param integralBean
     */
    public IntegralBean addIntebralBean(List<MangHeBoxBean> mhbox,IntegralBean integralBean){
        // box_pos lives on the fragment and wraps to 0 once it passes the end, so boxes rotate
        // across calls and refreshes. The caller only calls this when mhbox is not empty.
        if(getView().box_pos + 1 > mhbox.size()){
            getView().box_pos = 0;
        }
        // The box's price is stored as oldscore and its buy count as score, so the goods row
        // layout can show a box.
        integralBean.set_flag(true)
                .set_mhbox(mhbox.get(getView().box_pos))
                .setName(mhbox.get(getView().box_pos).getName())
                .setOldscore(mhbox.get(getView().box_pos).getPrice())
                .setScore(mhbox.get(getView().box_pos).getBuyCnt())
                .setImageout(mhbox.get(getView().box_pos).getBoxicon());
        getView().box_pos++;
        return integralBean;
    }

    /**
     * 根据list长度，每两个条目后插入两个盒子，交替排列在list中
     * @param integralBeans
     */
    public List<IntegralBean> setBoxData(List<IntegralBean> integralBeans,boolean deleteseckill){
        // An empty input is returned as the same list instance and no boxes are added.
        if(integralBeans.size()<=0){
            return integralBeans;
        }
        int count_new;
        List<IntegralBean> list_new = new ArrayList<>(integralBeans);
        if(deleteseckill){
            // Removing the first row here and putting it back at index 0 at the end keeps it out
            // of the pair-counting below.
            list_new.remove(0);
        }
        List<MangHeBoxBean> mhbox = new ArrayList<>();
        if(getView().integralBoxMenuAdapter != null){
            mhbox.addAll(getView().integralBoxMenuAdapter.data);
        }

        // count_new is the final length after interleaving. With n rows it is 2n when n is even
        // and 2n−1 when n is odd, so an odd last row gets no boxes after it.
        if(list_new.size()%2 == 0){
            count_new = list_new.size() * 2;
        }else{
            count_new = list_new.size() * 2 - 1;
        }

        // With no boxes loaded yet, the rows are returned without boxes.
        if(mhbox.size()>0 && count_new>0){
            for(int i=0;i<count_new;i++){
                // Indices with i%4 equal to 2 or 3 receive a box, which puts two boxes after every
                // two rows. For example, rows A,B,C,D give A,B,X,Y,C,D,Z,W, and rows A,B,C give
                // A,B,X,Y,C.
                if(i%4 == 0 || i%4==1){
                    continue;
                }else{
                    list_new.add(i,addIntebralBean(mhbox,new IntegralBean()));
                }
            }
        }
        if(deleteseckill){
            list_new.add(0,integralBeans.get(0));
        }
        return list_new;
    }

    /**
     * 盒子数据
     */
    public void requestBoxData(){
        // The request carries the channel name, the xinren flag set to 1 and the current user's
        // id.
        String requestJson = JsonManager.beanToJson(new RequestBox().setChannel(BaseApplication.getInstance().getChannelName()).setXinren(1).setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.blindbox.example/manghe/notoken/getblindboxconf3").jsonParams("" + requestJson).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int err = response.optInt("err");
                    String conf = response.optString("conf", "[]");
                    if (err == 0) {
                        List<MangHeBoxBean> data = JsonManager.jsonToList(conf, MangHeBoxBean.class);
                        // The adapter is filled before requestData runs, because setBoxData reads
                        // its data field.
                        if(getView().integralBoxMenuAdapter!=null){
                            getView().integralBoxMenuAdapter.setHorizontalDataList(data);
                        }
                    }else{
                        JUtils.ToastError(err);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    JUtils.ToastError(9027);
                }
                // The goods list is requested after every outcome here, including parse errors.
                // This keeps the refresh from hanging when the box configuration fails.
                requestData(5);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                requestData(5);
            }
        });
    }

    /**
     * 弹幕数据
     */
    public void getPmdData() {
        // Asks for up to 30 purchase records with boxtype 0. num from the response is passed on to
        // the barrage along with the records.
        String requestJson = JsonManager.beanToJson(new RequestBox().setBoxtype(0).setNum(30));
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.blindbox.example/manghe/notoken/getbuyrecord").jsonParams("" + requestJson).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try{
                    String ok = response.optString("ok", "[]");
                    int num = response.optInt("num", 0);
                    int err = response.optInt("err");
                    if (err == 0) {
                        List<PmdBean> data = JsonManager.jsonToList(ok, PmdBean.class);
                        // An empty record list keeps the current barrage running. A new non-empty
                        // list first destroys the old barrage view so two do not run at once.
                        if (data.size() > 0) {
                            if(getView().view_integral_barrage!=null){
                                getView().view_integral_barrage.onDestroy();
                            }
                            getView().initbarrage(data,num);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
    }
}
