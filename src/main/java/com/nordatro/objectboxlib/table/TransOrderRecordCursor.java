/*
 * Writes TransOrderRecord objects into an open ObjectBox transaction through the same three-call
 * pattern as the other entity cursors. put sends eight strings in two batches of four. It then
 * sends promotionName and the id in a final call, which returns the stored id. Property ids come
 * from TransOrderRecord_, which also supplies the id getter and the metadata instance the
 * constructor passes to the base class.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation is a "live" accessor to an entity data in the database.
 * Internal usage only.
 */
public final class TransOrderRecordCursor extends Cursor<TransOrderRecord> {
  /**
   * Builds one cursor for each transaction and native cursor handle the runtime supplies.
   */
  static final class Factory implements CursorFactory<TransOrderRecord> {
    @Override
    public Cursor<TransOrderRecord> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new TransOrderRecordCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }

  private static final TransOrderRecord_.TransOrderRecordIdGetter ID_GETTER = TransOrderRecord_.__ID_GETTER;

  /**
   * Property ids copied once from TransOrderRecord_; put pairs each string with its id, or with 0
   * when the string is null.
   */
  private final static int __ID_machineNum = TransOrderRecord_.machineNum.id;
  private final static int __ID_transNum = TransOrderRecord_.transNum.id;
  private final static int __ID_orderDetailInfo = TransOrderRecord_.orderDetailInfo.id;
  private final static int __ID_payment = TransOrderRecord_.payment.id;
  private final static int __ID_createTime = TransOrderRecord_.createTime.id;
  private final static int __ID_tranMoney = TransOrderRecord_.tranMoney.id;
  private final static int __ID_realMoney = TransOrderRecord_.realMoney.id;
  private final static int __ID_changeMoney = TransOrderRecord_.changeMoney.id;
  private final static int __ID_promotionName = TransOrderRecord_.promotionName.id;

  public TransOrderRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
    // Binds the base cursor to the TransOrderRecord_ metadata instance, from which it reads this
    // entity's properties.
    super(tx, cursor, TransOrderRecord_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(TransOrderRecord entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(TransOrderRecord entity) {
    // A null string is sent with id 0 instead of its own id, which leaves that value out, just
    // like the unused slots.
    String machineNum = entity.getMachineNum();
    int __id2 = machineNum != null ? __ID_machineNum : 0;
    String transNum = entity.getTransNum();
    int __id3 = transNum != null ? __ID_transNum : 0;
    String orderDetailInfo = entity.getOrderDetailInfo();
    int __id4 = orderDetailInfo != null ? __ID_orderDetailInfo : 0;
    String payment = entity.getPayment();
    int __id5 = payment != null ? __ID_payment : 0;
    // The first call carries PUT_FLAG_FIRST and object id 0; only the final call receives the real
    // id.
    collect400000(cursor, 0, PUT_FLAG_FIRST,
            __id2, machineNum, __id3, transNum, __id4, orderDetailInfo, __id5, payment);

    String createTime = entity.getCreateTime();
    int __id6 = createTime != null ? __ID_createTime : 0;
    String tranMoney = entity.getTranMoney();
    int __id7 = tranMoney != null ? __ID_tranMoney : 0;
    String realMoney = entity.getRealMoney();
    int __id8 = realMoney != null ? __ID_realMoney : 0;
    String changeMoney = entity.getChangeMoney();
    int __id9 = changeMoney != null ? __ID_changeMoney : 0;
    // Second batch of four strings with flag 0, since it is neither the first call nor the last.
    collect400000(cursor, 0, 0,
            __id6, createTime, __id7, tranMoney, __id8, realMoney, __id9, changeMoney);

    Long id = entity.getId();
    // A null id becomes 0, so the store treats the record as new and assigns it an id.
    long __id = id != null ? id : 0;

    String promotionName = entity.getPromotionName();
    int __id10 = promotionName != null ? __ID_promotionName : 0;

    // Last call: promotionName is the only value actually sent, every other string, byte-array and
    // numeric slot is 0 or null, and the return value is the id the record was stored under.
    long insertId = collect313311(cursor, __id, 2,
            __id10, promotionName, 0, null, 0, null,
            0, null,
            0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0,
            0, 0,
            0, 0);
    // Writes the id back so that a later put of the same object reuses the id rather than adding a
    // new record.
    entity.setId(insertId);
    return insertId;
  }
}
