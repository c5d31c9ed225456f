/*
 * Holds the outcome of one slave-device search: a result code, an internet-disconnected code, a
 * slave-disconnected flag, a search failure counter and the list of slave entries found, plus a
 * context. Values only change through the setters. In the shown code, AddSearchPage fills it from
 * a parsed search reply.
 */
package com.galrifen.menu.home.dataset;

import android.content.Context;

import com.galrifen.json.home.SlaverListData;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchSlaverDevice {
    private Context context;
    private int result;
    private int internet_disconnected;
    private boolean slave_disconnected;
    /**
     * Starts at zero; nothing in this class changes it except the setter.
     */
    private int search_fail_count = 0;
    private List<SlaverListData.SlaverListBean> slaverdeviceBean;

    public Context getContext() {
        return context;
    }

    public int getResult() {
        return result;
    }

    public int getInternet_disconnected() {
        return internet_disconnected;
    }

    public boolean isSlave_disconnected() {
        return slave_disconnected;
    }

    public int getSearch_fail_count() {
        return search_fail_count;
    }

    public void setInternet_disconnected(int internet_disconnected) {
        this.internet_disconnected = internet_disconnected;
    }

    public void setSlave_disconnected(boolean slave_disconnected) {
        this.slave_disconnected = slave_disconnected;
    }

    public List<SlaverListData.SlaverListBean> getSlaverDeviceBean() {
        return slaverdeviceBean;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSearch_fail_count(int search_fail_count) {
        this.search_fail_count = search_fail_count;
    }

    public void setSlaverDeviceBean(List<SlaverListData.SlaverListBean> slaverListBean) {
        this.slaverdeviceBean  = slaverListBean;
    }

    /**
     * Returns this so the call can be chained. The field keeps the object read back from the
     * WeakReference right away, so it holds the passed context directly.
     */
    public SearchSlaverDevice setContext(Context reference) {
        WeakReference<Context> context1 = new WeakReference<>(reference);
        this.context = context1.get();
        return this;
    }
}
