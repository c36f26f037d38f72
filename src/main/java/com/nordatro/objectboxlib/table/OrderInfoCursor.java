/*
 * Writes OrderInfo objects into the store through native collect calls inside a transaction. put()
 * reads the entity's fields directly and passes each non-null string with its property id. The
 * completing call returns the stored id, which is copied back into the entity. The nested Factory
 * creates one cursor for each transaction and native cursor handle it receives.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unused")
public final class OrderInfoCursor extends Cursor<OrderInfo> {
    private final static OrderInfo_.OrderInfoIdGetter ID_GETTER = OrderInfo_.__ID_GETTER;

    /**
     * The property ids are read once, when the class loads, so put() does not look them up on
     * every call.
     */
    private final static int __ID_orderTransNum = OrderInfo_.orderTransNum.id;
    private final static int __ID_orderData = OrderInfo_.orderData.id;
    private final static int __ID_orderPayment = OrderInfo_.orderPayment.id;
    private final static int __ID_orderPromotion = OrderInfo_.orderPromotion.id;
    private final static int __ID_orderState = OrderInfo_.orderState.id;
    private final static int __ID_orderTime = OrderInfo_.orderTime.id;


    public OrderInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OrderInfo_.__INSTANCE, boxStore);
    }


    @Override
    public long getId(OrderInfo entity) {
        return ID_GETTER.getId(entity);
    }


    @Override
    public long put(OrderInfo entity) {
        // The six strings are written in two native calls; the second one completes the put and returns the id.
        String orderTransNum = entity.orderTransNum;
        // A null string gets property id 0, which tells the native call to skip that slot, so no
        // value is written for that property.
        int __id2 = orderTransNum != null ? __ID_orderTransNum : 0;
        String orderData = entity.orderData;
        int __id3 = orderData != null ? __ID_orderData : 0;
        String orderPayment = entity.orderPayment;
        int __id4 = orderPayment != null ? __ID_orderPayment : 0;
        String orderPromotion = entity.orderPromotion;
        int __id5 = orderPromotion != null ? __ID_orderPromotion : 0;

        // The first call carries the PUT_FLAG_FIRST flag and key 0. The entity's key is passed
        // only in the completing call below.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id2, orderTransNum, __id3, orderData, __id4, orderPayment, __id5,
                orderPromotion);

        String orderState = entity.orderState;
        int __id6 = orderState != null ? __ID_orderState : 0;
        String orderTime = entity.orderTime;
        int __id7 = orderTime != null ? __ID_orderTime : 0;

        Long id = entity.id;
        // A null id is sent as 0, which makes the store assign a new id. For example, a new
        // OrderInfo has id null, so 0 is sent and the returned id is assigned. Unused string and
        // number slots are filled with 0 or null.
        long __assignedId = collect313311(cursor, id != null ? id : 0, PUT_FLAG_COMPLETE, __id6, orderState,
                __id7, orderTime, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the id back means a later put of the same object updates that record instead of
        // inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * Builds an OrderInfoCursor from a transaction, native cursor handle and store, all passed
     * through unchanged.
     */
    static final class Factory implements CursorFactory<OrderInfo> {
        @Override
        public Cursor<OrderInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new OrderInfoCursor(tx, cursor, boxStore);
        }
    }
}
