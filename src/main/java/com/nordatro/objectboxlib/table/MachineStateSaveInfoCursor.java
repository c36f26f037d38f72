/*
 * Writes MachineStateSaveInfo objects into ObjectBox. The id and the four String fields go to the
 * native cursor in one collect400000 call flagged both first and complete. The id that call
 * returns is stored back in the entity.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class MachineStateSaveInfoCursor extends Cursor<MachineStateSaveInfo> {
  private static final MachineStateSaveInfo_.MachineStateSaveInfoIdGetter ID_GETTER = MachineStateSaveInfo_.__ID_GETTER;

  private static final int __ID_machineNum = MachineStateSaveInfo_.machineNum.id;
  private static final int __ID_machineCode = MachineStateSaveInfo_.machineCode.id;
  private static final int __ID_data = MachineStateSaveInfo_.data.id;
  private static final int __ID_time = MachineStateSaveInfo_.time.id;

  public MachineStateSaveInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, MachineStateSaveInfo_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(MachineStateSaveInfo entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(MachineStateSaveInfo entity) {
    Long id = entity.id;
    String machineNum = entity.machineNum;
    // A null string is sent with property id 0, so its slot carries no value; for example, a null
    // time gives __id4 = 0.
    int __id1 = machineNum != null ? __ID_machineNum : 0;
    String machineCode = entity.machineCode;
    int __id2 = machineCode != null ? __ID_machineCode : 0;
    String data = entity.data;
    int __id3 = data != null ? __ID_data : 0;
    String time = entity.time;
    int __id4 = time != null ? __ID_time : 0;

    // One call is enough because all four strings fit its four string slots. A null id becomes key
    // 0, which requests a new id.
    long __assignedId = collect400000(cursor, id != null ? id : 0, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, machineNum, __id2, machineCode, __id3, data, __id4, time);
    entity.id = __assignedId;
    return __assignedId;
  }

  /**
   * MachineStateSaveInfo_.getCursorFactory hands out this factory to the store.
   */
  static final class Factory implements CursorFactory<MachineStateSaveInfo> {
    @Override
    public Cursor<MachineStateSaveInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new MachineStateSaveInfoCursor(tx, cursor, boxStore);
    }
  }
}
