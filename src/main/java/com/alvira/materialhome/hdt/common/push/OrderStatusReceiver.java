/*
 * Relays the order broadcast sent by MyReceiver to the StatusIF given to the one-argument
 * constructor, which BaseActivity and BaseFragment use. It passes order_no and order_state, with
 * -1 when order_state is absent. Owners register and unregister it themselves.
 */
package com.alvira.materialhome.hdt.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alvira.materialhome.hdt.common.Constant;

public class OrderStatusReceiver extends BroadcastReceiver {
    private StatusIF statusIF;

    public OrderStatusReceiver() {
    }

    public OrderStatusReceiver(StatusIF statusIF) {
        this.statusIF = statusIF;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only MESSAGE_RECEIVED_ACTION_OTHER is handled, so any other action that reaches this
        // receiver is dropped.
        if (intent.getAction().equals(Constant.MESSAGE_RECEIVED_ACTION_OTHER)) {
            String order_no= intent.getStringExtra("order_no");
            int order_state= intent.getIntExtra("order_state",-1);
                statusIF.onStatusChange(order_no,order_state);
            Log.e("test", "接收到的广播的数据："+order_no+"=="+order_state);
        }
    }
}
