/*
 * Writes MachineStateInfo objects into ObjectBox. Property ids are copied once from
 * MachineStateInfo_ into static ints. put then sends the 16 non-id fields to the native cursor in
 * three collect calls: the first is flagged PUT_FLAG_FIRST and the last PUT_FLAG_COMPLETE. The id
 * returned by the last call is copied back into the entity. The nested Factory lets the store
 * create this cursor for a transaction.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class MachineStateInfoCursor extends Cursor<MachineStateInfo> {
  private static final MachineStateInfo_.MachineStateInfoIdGetter ID_GETTER = MachineStateInfo_.__ID_GETTER;

  /**
   * Reading these ids triggers initialization of MachineStateInfo_. Note that cabinetCode's cached
   * id is 17, not its ordinal 2.
   */
  private static final int __ID_cabinetId = MachineStateInfo_.cabinetId.id;
  private static final int __ID_cabinetCode = MachineStateInfo_.cabinetCode.id;
  private static final int __ID_coldTemperature = MachineStateInfo_.coldTemperature.id;
  private static final int __ID_hotTemperature = MachineStateInfo_.hotTemperature.id;
  private static final int __ID_billCode = MachineStateInfo_.billCode.id;
  private static final int __ID_cashCode = MachineStateInfo_.cashCode.id;
  private static final int __ID_cashLessCode = MachineStateInfo_.cashLessCode.id;
  private static final int __ID_doorState = MachineStateInfo_.doorState.id;
  private static final int __ID_condenserTemperature = MachineStateInfo_.condenserTemperature.id;
  private static final int __ID_evaporationTemperature = MachineStateInfo_.evaporationTemperature.id;
  private static final int __ID_temperatureError = MachineStateInfo_.temperatureError.id;
  private static final int __ID_condenserSensorError = MachineStateInfo_.condenserSensorError.id;
  private static final int __ID_evaporationSensorError = MachineStateInfo_.evaporationSensorError.id;
  private static final int __ID_overTemperatureHint = MachineStateInfo_.overTemperatureHint.id;
  private static final int __ID_overTemperatureShowHint = MachineStateInfo_.overTemperatureShowHint.id;
  private static final int __ID_condenserOverTemperatureHint = MachineStateInfo_.condenserOverTemperatureHint.id;

  public MachineStateInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, MachineStateInfo_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(MachineStateInfo entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(MachineStateInfo entity) {
    // Each collect call has a fixed number of slots, so the 16 fields are spread across three
    // calls. This first call carries cabinetId, cabinetCode, billCode, cashCode, cashLessCode,
    // doorState and coldTemperature. Slots paired with id 0 carry no value.
    collect313311(cursor, 0, PUT_FLAG_FIRST, 0, null, 0, null, 0, null, 0, null, __ID_cabinetId, entity.cabinetId, __ID_cabinetCode, entity.cabinetCode, __ID_billCode, entity.billCode, __ID_cashCode, entity.cashCode, __ID_cashLessCode, entity.cashLessCode, __ID_doorState, entity.doorState, __ID_coldTemperature, entity.coldTemperature, 0, 0);
    // The middle call has neither flag, so it only adds values to the put opened above. Its seven
    // fields are the error and hint codes plus hotTemperature.
    collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_temperatureError, entity.temperatureError, __ID_condenserSensorError, entity.condenserSensorError, __ID_evaporationSensorError, entity.evaporationSensorError, __ID_overTemperatureHint, entity.overTemperatureHint, __ID_overTemperatureShowHint, entity.overTemperatureShowHint, __ID_condenserOverTemperatureHint, entity.condenserOverTemperatureHint, __ID_hotTemperature, entity.hotTemperature, 0, 0);
    Long id = entity.id;
    // Only the completing call receives the key. A null id becomes 0, which asks the store for a
    // new id. PUT_FLAG_COMPLETE ends the put and returns the id used: key 0 on a new object
    // returns a fresh id, and key 42 returns 42. The three calls must stay in this order.
    long __assignedId = collect002033(cursor, id != null ? id : 0, PUT_FLAG_COMPLETE, 0, 0, 0, 0, __ID_condenserTemperature, entity.condenserTemperature, __ID_evaporationTemperature, entity.evaporationTemperature, 0, 0,0,0,0,0,0,0);
    // Writing the id back makes a later put of the same object update this record instead of
    // inserting another.
    entity.id = __assignedId;
    return __assignedId;
  }

  /**
   * MachineStateInfo_.getCursorFactory returns this factory. The store passes in the transaction
   * and the native cursor handle it opened.
   */
  static final class Factory implements CursorFactory<MachineStateInfo> {
    @Override
    public Cursor<MachineStateInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new MachineStateInfoCursor(tx, cursor, boxStore);
    }
  }
}
