/*
 * Stores and looks up aisle records in the shared store from ObjectBoxManager, for whole lists or
 * single entries. Every method returns early when the store is null or closed, and the lookups
 * also return null for a null or empty key without touching the store. Multi-row results are
 * sorted by id; single lookups take the match with the lowest id.
 */
package com.nordatro.objectboxlib.operation;

import android.content.Context;

import com.nordatro.objectboxlib.ObjectBoxManager;
import com.nordatro.objectboxlib.table.AisleBasicInfo;
import com.nordatro.objectboxlib.table.AisleBasicInfo_;

import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.List;

/**
 * 货道基本信息
 */
public class AisleBasicInfoOperation {
    private ObjectBoxManager manager;

    public AisleBasicInfoOperation(Context context) {
        manager = ObjectBoxManager.getInstance(context);
    }

    //保存所有货道信息
    public void saveAllAisleBasicInfo(List<AisleBasicInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        // put inserts entities with id 0 and overwrites existing ids, so saving a list can update
        // rows in place.
        boxStore.boxFor(AisleBasicInfo.class).put(list);
    }

    //保存单个货道信息
    public void saveSingleAisleBasicInfo(AisleBasicInfo info) {
        if (info == null) {
            return;
        }

        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        boxStore.boxFor(AisleBasicInfo.class).put(info);
    }

    //清空货道信息表
    public void emptyAllAisleBasicInfo() {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        boxStore.boxFor(AisleBasicInfo.class).removeAll();
    }

    //查询所有货道信息
    public List<AisleBasicInfo> queryAllAisleBasicInfo() {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        return boxStore.boxFor(AisleBasicInfo.class).query().order(AisleBasicInfo_.id).build().find();
    }

    //根据商品编号查询货道信息
    public List<AisleBasicInfo> queryAisleBasicInfoWithGoodsCode(String goodsCode) {
        if (goodsCode == null || goodsCode.isEmpty()) {
            return null;
        }

        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        // Matching is case-sensitive and every aisle with this goods code is returned, so one code
        // can map to several aisles.
        return boxStore.boxFor(AisleBasicInfo.class).query().equal(AisleBasicInfo_.goodsCode, goodsCode,
                QueryBuilder.StringOrder.CASE_SENSITIVE).order(AisleBasicInfo_.id).build().find();
    }

    //根据货道ID编号查询货道信息
    public AisleBasicInfo queryAisleBasicInfoWithAisleNum(String aisleNum) {
        if (aisleNum == null || aisleNum.isEmpty()) {
            return null;
        }

        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        // Matching ignores case, so "a01" and "A01" find the same row; if several rows share the
        // number, the one with the lowest id is returned, or null when none matches.
        return boxStore.boxFor(AisleBasicInfo.class).query().equal(AisleBasicInfo_.aisleNum, aisleNum,
                QueryBuilder.StringOrder.CASE_INSENSITIVE).order(AisleBasicInfo_.id).build().findFirst();
    }

}
