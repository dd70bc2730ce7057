package com.alvira.materialhome.hdt.common.push;

/**
 * Order status callback. OrderStatusReceiver passes -1 when order_state is absent.
 */
public interface StatusIF {
    public void onStatusChange(String order_no,int order_state);
}
