/*
 * Provides one shared thread manager, created lazily on the first getInstance call with logging
 * off, whose jobs run on the core-size ThreadPoolExecutor from ThreadExecutorFactory. release
 * shuts that pool down and clears the singleton, so the next getInstance builds a fresh manager
 * and pool.
 */
package com.galrifen.thread;

import com.ns.greg.library.fasthook.BaseRunnable;
import com.ns.greg.library.fasthook.BaseThreadManager;
import com.ns.greg.library.fasthook.BaseThreadTask;
import com.ns.greg.library.fasthook.ThreadExecutorFactory;

import java.util.concurrent.ThreadPoolExecutor;

public class ILoveQuantumE extends BaseThreadManager<ThreadPoolExecutor> {
    /**
     * 懒汉式单例模式
     */
    private static volatile ILoveQuantumE instance = null;

    public static ILoveQuantumE getInstance() {
        // Double-checked locking: the volatile field keeps other threads from seeing a partly
        // built instance.
        if (instance == null) {
            synchronized (ILoveQuantumE.class) {
                if (instance == null) {
                    instance = new ILoveQuantumE();
                    instance.setLog(false);
                }
            }
        }
        return instance;
    }

    public static void release() {
        try {
            instance.shutdownAndAwaitTermination(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = null;
    }


    /**
     * 创建线程池
     */
    @Override
    protected ThreadPoolExecutor createThreadPool() {

        return ThreadExecutorFactory.newCoreSizeThreadPool();
    }

    @Override
    protected BaseThreadTask createBaseThreadTask(BaseRunnable job) {
        return new BaseThreadTask(job);
    }
}
