/*
 * Saves, clears and queries goods parameter records in the shared store from ObjectBoxManager.
 * Each method returns early when the store is null or closed, and queries then return null rather
 * than an empty list. Listings are sorted by ascending id.
 */
package com.nordatro.objectboxlib.operation;

import android.content.Context;

import com.nordatro.objectboxlib.ObjectBoxManager;
import com.nordatro.objectboxlib.table.GoodsLibParam;
import com.nordatro.objectboxlib.table.GoodsLibParam_;

import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.List;

/**
 * 商品参数信息
 */
public class GoodsLibParamOperation {
    private ObjectBoxManager manager;

    public GoodsLibParamOperation(Context context) {
        manager = ObjectBoxManager.getInstance(context);
    }

    //保存所有商品参数信息
    public void saveAllGoodsLibParamInfo(List<GoodsLibParam> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        boxStore.boxFor(GoodsLibParam.class).put(list);
    }

    //保存单个商品参数信息
    public void saveSingleGoodsLibParamInfo(GoodsLibParam info) {
        if (info == null) {
            return;
        }

        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        // put inserts an entity with id 0 and overwrites one whose id already exists.
        boxStore.boxFor(GoodsLibParam.class).put(info);
    }

    //清空商品参数信息表
    public void emptyAllGoodsLibParam() {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        boxStore.boxFor(GoodsLibParam.class).removeAll();
    }

    //查询所有商品参数信息
    public List<GoodsLibParam> queryAllGoodsLibParam() {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        return boxStore.boxFor(GoodsLibParam.class).query().order(GoodsLibParam_.id).build().find();
    }

    //根据商品编码查询商品参数信息
    public List<GoodsLibParam> queryAllGoodsLibParamWithGoodsCode(String goodsCode) {
        // A null or empty code returns null before the store is read.
        if (goodsCode == null || goodsCode.isEmpty()) {
            return null;
        }

        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        // The goodsCode argument is compared case-sensitively with the goodsInputCode property,
        // and every match is returned, so several parameter rows can share one code.
        return boxStore.boxFor(GoodsLibParam.class).query().equal(GoodsLibParam_.goodsInputCode, goodsCode,
                QueryBuilder.StringOrder.CASE_SENSITIVE).order(GoodsLibParam_.id).build().find();
    }

}
