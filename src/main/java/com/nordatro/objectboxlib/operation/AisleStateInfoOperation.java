/*
 * Stores and queries aisle state records in the shared store from ObjectBoxManager, mostly
 * filtered on weightingState. Each method returns early when the store is null or closed,
 * returning null from queries, so callers must separate null from an empty result. Multi-row
 * queries are sorted by id, and single lookups take the lowest-id match.
 */
package com.nordatro.objectboxlib.operation;

import android.content.Context;

import com.nordatro.objectboxlib.ObjectBoxManager;
import com.nordatro.objectboxlib.table.AisleStateInfo;
import com.nordatro.objectboxlib.table.AisleStateInfo_;

import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.List;

/**
 * 货道状态信息
 */
public class AisleStateInfoOperation {
    private ObjectBoxManager manager;

    public AisleStateInfoOperation(Context context) {
        manager = ObjectBoxManager.getInstance(context);
    }

    //保存所有货道状态信息
    public void saveAllAisleStateInfo(List<AisleStateInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        boxStore.boxFor(AisleStateInfo.class).put(list);
    }

    //保存单个货道状态信息
    public void saveSingleAisleStateInfo(AisleStateInfo info) {
        if (info == null) {
            return;
        }

        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        boxStore.boxFor(AisleStateInfo.class).put(info);
    }

    //清空货道状态信息表
    public void emptyAllAisleStateInfo() {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        boxStore.boxFor(AisleStateInfo.class).removeAll();
    }

    //查询所有货道状态信息
    public List<AisleStateInfo> queryAllAisleStateInfo() {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        return boxStore.boxFor(AisleStateInfo.class).query().order(AisleStateInfo_.id).build().find();
    }

    //查询所有异常状态警报的货道信息
    public List<AisleStateInfo> queryAllAbnormalAisleStateInfo() {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        // Keeps rows whose weightingState is neither 0 nor 4; for rows with states 0, 1, 4 and 2,
        // only the rows with 1 and 2 come back.
        return boxStore.boxFor(AisleStateInfo.class).query().notEqual(AisleStateInfo_.weightingState, 0L)
                .and().notEqual(AisleStateInfo_.weightingState, 4L)
                .order(AisleStateInfo_.id).build().find();
    }

    //查询所有指定警报状态的货道信息
    public List<AisleStateInfo> queryAllAisleStateInfoWithState(int state) {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        // Builds the same equal filter as queryAllAisleStateInfoState, so both return identical
        // lists for the same state.
        return boxStore.boxFor(AisleStateInfo.class).query()
                .equal(AisleStateInfo_.weightingState, state).order(AisleStateInfo_.id).build().find();
    }

    //查询所有除特定状态的货道信息
    public List<AisleStateInfo> queryAllAisleStateInfoWithoutState(int state) {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        // The complement of the equal filter: with state 0, every row whose weightingState is not
        // 0 is returned.
        return boxStore.boxFor(AisleStateInfo.class).query()
                .notEqual(AisleStateInfo_.weightingState, state)
                .order(AisleStateInfo_.id).build().find();
    }

    //查询所有指定状态的货道信息
    public List<AisleStateInfo> queryAllAisleStateInfoState(int state) {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        return boxStore.boxFor(AisleStateInfo.class).query().equal(AisleStateInfo_.weightingState, state)
                .order(AisleStateInfo_.id).build().find();
    }

    //根据称重地址查询货道信息
    public AisleStateInfo queryAisleStateInfoWithAddress(int weightingAddress) {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        // No range check is made on the address; if several rows share it, the lowest id wins, and
        // null means no match.
        return boxStore.boxFor(AisleStateInfo.class).query()
                .equal(AisleStateInfo_.weightingAddress, weightingAddress).order(AisleStateInfo_.id).build().findFirst();
    }

    //根据货道ID编号查询货道信息
    public AisleStateInfo queryAisleStateInfoWithAisleNum(String aisleNum) {
        if (aisleNum == null || aisleNum.isEmpty()) {
            return null;
        }

        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        // Case-insensitive match on the aisle number, returning the lowest-id row; a null or empty
        // number returns null before the store is read.
        return boxStore.boxFor(AisleStateInfo.class).query().equal(AisleStateInfo_.aisleNum, aisleNum,
                QueryBuilder.StringOrder.CASE_INSENSITIVE).order(AisleStateInfo_.id).build().findFirst();
    }

}
