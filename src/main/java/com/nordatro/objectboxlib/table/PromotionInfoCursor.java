/*
 * Writes PromotionInfo objects into an open ObjectBox transaction. The runtime obtains it through
 * Factory, which PromotionInfo_ exposes as the entity's cursor factory. put spreads the twelve
 * data values over three native collect calls. The first two calls each carry four strings, and
 * the last carries the remaining three strings, the long promotionVariety and the id. Property ids
 * are copied once from PromotionInfo_ into static fields, so every put uses the numbers declared
 * there.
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
public final class PromotionInfoCursor extends Cursor<PromotionInfo> {
  /**
   * Builds one cursor for each transaction and native cursor handle the runtime supplies.
   */
  static final class Factory implements CursorFactory<PromotionInfo> {
    @Override
    public Cursor<PromotionInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new PromotionInfoCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }

  /**
   * The same getter PromotionInfo_ exposes, so getId and the metadata class both report a null id
   * as 0.
   */
  private static final PromotionInfo_.PromotionInfoIdGetter ID_GETTER = PromotionInfo_.__ID_GETTER;

  /**
   * Each field holds the property id from PromotionInfo_, for example 2 for promotionVariety and 3
   * for promotionPayWay; these are the numbers put passes into the collect calls.
   */
  private final static int __ID_promotionVariety = PromotionInfo_.promotionVariety.id;
  private final static int __ID_promotionPayWay = PromotionInfo_.promotionPayWay.id;
  private final static int __ID_promotionGoods = PromotionInfo_.promotionGoods.id;
  private final static int __ID_promotionStartTime = PromotionInfo_.promotionStartTime.id;
  private final static int __ID_promotionStopTime = PromotionInfo_.promotionStopTime.id;
  private final static int __ID_promotionComplimentary = PromotionInfo_.promotionComplimentary.id;
  private final static int __ID_promotionTriggerAmount = PromotionInfo_.promotionTriggerAmount.id;
  private final static int __ID_promotionPreferentialAmount = PromotionInfo_.promotionPreferentialAmount.id;
  private final static int __ID_promotionPercentValue = PromotionInfo_.promotionPercentValue.id;
  private final static int __ID_promotionCombinationPrice = PromotionInfo_.promotionCombinationPrice.id;
  private final static int __ID_promotionWinnerValue = PromotionInfo_.promotionWinnerValue.id;
  private final static int __ID_promotionName = PromotionInfo_.promotionName.id;

  public PromotionInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
    // Binds the base cursor to the PromotionInfo_ metadata instance, from which it learns the
    // entity's properties.
    super(tx, cursor, PromotionInfo_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(PromotionInfo entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(PromotionInfo entity) {
    // A null string is paired with id 0 instead of its property id, the same 0 used for empty
    // slots, so the value is left out; a non-null payWay goes in with id 3.
    String promotionPayWay = entity.getPromotionPayWay();
    int __id2 = promotionPayWay != null ? __ID_promotionPayWay : 0;
    String promotionGoods = entity.getPromotionGoods();
    int __id3 = promotionGoods != null ? __ID_promotionGoods : 0;
    String promotionStartTime = entity.getPromotionStartTime();
    int __id4 = promotionStartTime != null ? __ID_promotionStartTime : 0;
    String promotionStopTime = entity.getPromotionStopTime();
    int __id5 = promotionStopTime != null ? __ID_promotionStopTime : 0;
    // The first call carries PUT_FLAG_FIRST and object id 0; the real id is passed only in the
    // last call, whose return value is what put uses.
    collect400000(cursor, 0, PUT_FLAG_FIRST,
            __id2, promotionPayWay, __id3, promotionGoods, __id4, promotionStartTime, __id5, promotionStopTime);

    String promotionComplimentary = entity.getPromotionComplimentary();
    int __id6 = promotionComplimentary != null ? __ID_promotionComplimentary : 0;
    String promotionTriggerAmount = entity.getPromotionTriggerAmount();
    int __id7 = promotionTriggerAmount != null ? __ID_promotionTriggerAmount : 0;
    String promotionPreferentialAmount = entity.getPromotionPreferentialAmount();
    int __id8 = promotionPreferentialAmount != null ? __ID_promotionPreferentialAmount : 0;
    String promotionPercentValue = entity.getPromotionPercentValue();
    int __id9 = promotionPercentValue != null ? __ID_promotionPercentValue : 0;
    // Second batch of four strings, property ids 7 to 10, with flag 0 because it is neither the
    // first call nor the last.
    collect400000(cursor, 0, 0,
            __id6, promotionComplimentary, __id7, promotionTriggerAmount, __id8, promotionPreferentialAmount, __id9, promotionPercentValue);

    Long id = entity.getId();
    // A null id becomes 0, which tells the store to treat the object as new and assign it a fresh
    // id.
    long __id = id != null ? id : 0;

    String promotionCombinationPrice = entity.getPromotionCombinationPrice();
    int __id10 = promotionCombinationPrice != null ? __ID_promotionCombinationPrice : 0;
    String promotionWinnerValue = entity.getPromotionWinnerValue();
    int __id11 = promotionWinnerValue != null ? __ID_promotionWinnerValue : 0;
    String promotionName = entity.getPromotionName();
    int __id12 = promotionName != null ? __ID_promotionName : 0;

    long promotionVariety = entity.getPromotionVariety();
    // No null check, because the primitive cannot be null: promotionVariety is always sent with
    // its property id 2, so a value of 0 is stored rather than skipped.
    int __id1 = __ID_promotionVariety;

    // Last call: three strings, an unused byte-array slot (0, null), promotionVariety in the first
    // long slot and zeros in every other numeric slot; it returns the id the object is stored
    // under.
    long insertId = collect313311(cursor, __id, 2,
            __id10, promotionCombinationPrice, __id11, promotionWinnerValue, __id12, promotionName,
            0, null,
            __id1, promotionVariety, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0,
            0, 0,
            0, 0);
    // Writes the id back so the caller's object carries it, and a later put of the same object
    // reuses that id instead of adding a new record.
    entity.setId(insertId);
    return insertId;
  }
}
