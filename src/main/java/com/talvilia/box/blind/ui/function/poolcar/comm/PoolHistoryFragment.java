/*
 * Shows a horizontal strip of seat history users, fed by RxBus events rather than by its
 * presenter. onCreate subscribes for "EVENT_POOL_SEAT_HIS" events and onDestroy unsubscribes;
 * initView builds the adapter that those events fill. setType must be called before the view is
 * built, because initView reads it to pick the background color.
 */
package com.talvilia.box.blind.ui.function.poolcar.comm;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cos.frame.base.fragment.BeamFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PoolCarUserBean;
import com.talvilia.box.blind.ui.model.PoolUserBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

import java.util.Objects;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(PoolHistoryFragmentPresenter.class)
public class PoolHistoryFragment extends BeamFragment<PoolHistoryFragmentPresenter> implements View.OnClickListener {
    private RecyclerView pool_free_seat_rv;
    private int type;
    SeatFreeHisAdapter seatFreeHisAdapter;

    public int getType() {
        return type;
    }

    /**
     * Returns this, so it can be chained right after construction.
     */
    public PoolHistoryFragment setType(int type) {
        this.type = type;
        return this;
    }

    Subscription subscribe;

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (subscribe != null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subscribes before the view exists. An event that arrives while the adapter is still null
        // is dropped, not queued.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity entity) {
                if (entity.getMsg().equals("EVENT_POOL_SEAT_HIS")) {
                    if (seatFreeHisAdapter != null && entity.getData() != null) {
                        PoolCarUserBean datas = (PoolCarUserBean) entity.getData();
                        // The first cnt users are flagged only when cnt is positive and within the
                        // list: cnt 3 with 5 users flags indices 0 to 2, while cnt 6 flags none.
                        if (datas.getCnt() > 0 && datas.getCnt() <= datas.getUser().size()) {

                            for (int i = 0; i < datas.getCnt(); i++) {
                                datas.getUser().get(i).set_ew(true);
                            }
                        }

                        seatFreeHisAdapter.setHorizontalDataList(datas.getUser());

                        // Code 1 scrolls to the current user's index, or to 0 if the user is not
                        // in the list, placing it a quarter screen width in from the start, e.g.
                        // 270 px on a 1080 px screen. Any other code scrolls to the first item
                        // with the negative offset.
                        if (entity.getCode() == 1) {
                            int index = 0;

                            for (int i = 0; i < datas.getUser().size(); i++) {
                                if (datas.getUser().get(i).getUid().equals(UserDataManager.newInstance().getUserInfo().getId())) {
                                    index = i;
                                    break;
                                }
                            }

                            ((LinearLayoutManager)Objects.requireNonNull(pool_free_seat_rv.getLayoutManager()))
                                    .scrollToPositionWithOffset(index, JUtils.getScreenWidth() / 4);

                        } else {
                            ((LinearLayoutManager)Objects.requireNonNull(pool_free_seat_rv.getLayoutManager()))
                                    .scrollToPositionWithOffset(0, -JUtils.getScreenWidth() / 4);
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        super.initView();

        // Must run before initSeatAdapter, which configures this RecyclerView.
        pool_free_seat_rv = (RecyclerView) get(R.id.pool_free_seat_rv);

        get(R.id.pool_free_seat_ll).setBackground(ContextCompat.getDrawable(getContext(), getType() == 1 ? R.color.color_zi_46 : R.color.color_blue_26));
        initSeatAdapter();
    }

    @Override
    public void initData() {
        super.initData();
    }

    private void initSeatAdapter() {
        seatFreeHisAdapter = new SeatFreeHisAdapter(getContext(), new SeatFreeHisAdapter.Listener() {
            @Override
            public void item(PoolUserBean item) {
                // Opens the target only while attached to an activity and only when both id and
                // style are nonzero; otherwise the tap does nothing.
                if (getActivity() != null && item.getGetid() != 0 && item.getGetstyle() != 0)
                    LhjUtlis.tiaozhuan(getActivity(), item.getGetid(), item.getGetstyle());
            }
        });
        pool_free_seat_rv.setHasFixedSize(true);
        pool_free_seat_rv.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        pool_free_seat_rv.setLayoutManager(layoutManager);
        pool_free_seat_rv.setAdapter(seatFreeHisAdapter);
        pool_free_seat_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Only the outer edges get a 2 dp inset. Because of the else-if, a single-item
                // list gets only the left inset.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = JUtils.dip2px(2);
                } else if (parent.getChildLayoutPosition(view) == (seatFreeHisAdapter.getItemCount() - 1)) {
                    outRect.right = JUtils.dip2px(2);
                }
            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected int getLayout() {
        // Supplies the layout whose views initView looks up through get.
        return R.layout.fragment_pool_seat_his;
    }
}
