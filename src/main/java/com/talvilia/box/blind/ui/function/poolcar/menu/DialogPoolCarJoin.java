/*
 * A centered, screen-wide dialog with a single button. Tapping the button dismisses the dialog and
 * then posts two RxBus events in turn: "EVENT_POOL_SEAT_CLOSE", then "EVENT_MAIN_CAR" with code 0,
 * which other subscribers act on.
 */
package com.talvilia.box.blind.ui.function.poolcar.menu;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.EventBusEntity;

public class DialogPoolCarJoin extends Dialog {


    Context context;

    public DialogPoolCarJoin(@NonNull Context context) {
        super(context, R.style.selectorDialog);
        this.context = context;
        // Back or a touch outside closes it without posting any event. Only the button posts
        // events.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initalize(context);
    }

    private void initalize(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pool_car_join, null);
        setContentView(view);
        view.findViewById(R.id.dialog_pool_car_join_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                // The seat-close event goes out before the main-car event, so subscribers receive
                // them in that order.
                RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT_CLOSE"));
                RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_MAIN_CAR").setCode(0));
            }
        });

        initWindow(context);
    }

    private void initWindow(Context context) {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        params.windowAnimations = R.style.dialog_bottom_top;
        // The window is as wide as the display, centered, and uses the bottom-to-top animation
        // style.
        params.width = metrics.widthPixels * 1;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }


}
