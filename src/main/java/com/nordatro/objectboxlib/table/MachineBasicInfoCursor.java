/*
 * Writes MachineBasicInfo objects into the ObjectBox store by passing their fields to the native
 * cursor as (property id, value) pairs over four collect calls. The property ids are read from
 * MachineBasicInfo_ once, when the class loads. The eight strings go in two batches of four and
 * the eight number fields in two batches of four, and the last call returns the key that put
 * stores back on the entity. Factory builds a cursor from a transaction and a native cursor
 * handle.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "MachineBasicInfo".
 */
public final class MachineBasicInfoCursor extends Cursor<MachineBasicInfo> {
    /**
     * Reads an entity's key, with a null id mapped to 0.
     */
    private final static MachineBasicInfo_.MachineBasicInfoIdGetter ID_GETTER = MachineBasicInfo_.__ID_GETTER;

    private final static int __ID_cabinetId = MachineBasicInfo_.cabinetId.id;
    private final static int __ID_temperatureMode = MachineBasicInfo_.temperatureMode.id;
    private final static int __ID_setTemperature = MachineBasicInfo_.setTemperature.id;
    private final static int __ID_cabinetSaleMode = MachineBasicInfo_.cabinetSaleMode.id;
    private final static int __ID_temperatureUpperLimit = MachineBasicInfo_.temperatureUpperLimit.id;
    private final static int __ID_temperatureLowerLimit = MachineBasicInfo_.temperatureLowerLimit.id;
    private final static int __ID_rebootTime = MachineBasicInfo_.rebootTime.id;
    private final static int __ID_lightMode = MachineBasicInfo_.lightMode.id;
    private final static int __ID_lightStartTime = MachineBasicInfo_.lightStartTime.id;
    private final static int __ID_lightStopTime = MachineBasicInfo_.lightStopTime.id;
    private final static int __ID_energySavingMode = MachineBasicInfo_.energySavingMode.id;
    private final static int __ID_energySavingStartTime = MachineBasicInfo_.energySavingStartTime.id;
    private final static int __ID_energySavingStopTime = MachineBasicInfo_.energySavingStopTime.id;
    private final static int __ID_noDisturbMode = MachineBasicInfo_.noDisturbMode.id;
    private final static int __ID_noDisturbStartTime = MachineBasicInfo_.noDisturbStartTime.id;
    private final static int __ID_noDisturbStopTime = MachineBasicInfo_.noDisturbStopTime.id;

    public MachineBasicInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MachineBasicInfo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MachineBasicInfo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(MachineBasicInfo entity) {
        String cabinetSaleMode = entity.getCabinetSaleMode();
        // Property id 0 marks an empty slot, so a null string is skipped rather than written; each
        // string below follows the same rule.
        int __id3 = cabinetSaleMode != null ? __ID_cabinetSaleMode : 0;
        String rebootTime = entity.getRebootTime();
        int __id4 = rebootTime != null ? __ID_rebootTime : 0;
        String lightStartTime = entity.getLightStartTime();
        int __id5 = lightStartTime != null ? __ID_lightStartTime : 0;
        String lightStopTime = entity.getLightStopTime();
        int __id6 = lightStopTime != null ? __ID_lightStopTime : 0;
        String energySavingStartTime = entity.getEnergySavingStartTime();
        int __id7 = energySavingStartTime != null ? __ID_energySavingStartTime : 0;
        String energySavingStopTime = entity.getEnergySavingStopTime();
        int __id8 = energySavingStopTime != null ? __ID_energySavingStopTime : 0;
        String noDisturbStartTime = entity.getNoDisturbStartTime();
        int __id9 = noDisturbStartTime != null ? __ID_noDisturbStartTime : 0;
        String noDisturbStopTime = entity.getNoDisturbStopTime();
        int __id10 = noDisturbStopTime != null ? __ID_noDisturbStopTime : 0;

        // Flag 1 starts the put for this object with the first four strings. The key argument
        // stays 0 until the completing call.
        collect400000(cursor, 0, 1, __id3, cabinetSaleMode, __id4, rebootTime, __id5, lightStartTime, __id6,
                lightStopTime);
        // Flag 0 adds the remaining four strings to the same put.
        collect400000(cursor, 0, 0, __id7, energySavingStartTime, __id8, energySavingStopTime, __id9,
                noDisturbStartTime, __id10, noDisturbStopTime);
        // Continues with the serial number and the first three temperature fields. All of these
        // are primitives, so none needs the null check the strings get.
        collect004000(cursor, 0, 0, __ID_cabinetId, entity.getCabinetId(), __ID_temperatureMode, entity.getTemperatureMode(),
                __ID_setTemperature, entity.getSetTemperature(), __ID_temperatureUpperLimit, entity.getTemperatureUpperLimit());
        Long id = entity.getId();
        // Flag 2 completes the put with the last four ints and returns the key. A null id goes in
        // as 0 so the store assigns a new key; otherwise the record with that key is overwritten.
        // The first call must carry flag 1 and this last one flag 2.
        long __assignedId = collect004000(cursor, id != null ? id : 0, 2, __ID_temperatureLowerLimit, entity.getTemperatureLowerLimit(), __ID_lightMode, entity.getLightMode(), __ID_energySavingMode, entity.getEnergySavingMode(), __ID_noDisturbMode, entity.getNoDisturbMode());
        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * Lets the store create this cursor for a given transaction and native cursor handle.
     */
    static final class Factory implements CursorFactory<MachineBasicInfo> {
        @Override
        public Cursor<MachineBasicInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MachineBasicInfoCursor(tx, cursor, boxStore);
        }
    }
}
