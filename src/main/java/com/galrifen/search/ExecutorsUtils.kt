/*
 * Hands out Java executors: lazily created pools shared through the mutable fields of this object,
 * fresh one-off executors that the caller owns, and a scheduled pool owned by each ScheduleService
 * instance. The shared getters use double-checked creation under one lock. Each shared shutdown
 * method passes the stored pool to shutdownExecutor and then clears the field, so the next getter
 * call builds a new pool. ScheduleService needs getScheduleThreadExecutor called before its
 * scheduling methods.
 */
package com.galrifen.search

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import java.util.concurrent.Callable
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object ExecutorsUtils {
    /**
     * Volatile lets a pool assigned inside the lock be seen by threads that read this field
     * outside it.
     */
    @Volatile
    var multipleThreadPool: ExecutorService? = null
    var multipleScheduledThreadPool: ExecutorService? = null
    var singleInstanceThreadExecutor: ExecutorService? = null
    var singleInstanceScheduleThreadExecutor: ScheduledExecutorService? = null

    /**
     * Posts run to the main-thread executor that ContextCompat returns and returns without waiting
     * for it.
     */
    fun useMainThread(context: Context, run: Runnable) {
        ContextCompat.getMainExecutor(context).execute(run)
    }

    //----------- Execute Multiple Thread ----------
    object Multiple {
        /**
         * The field is copied to a local, checked, then checked again under the lock. count only
         * matters when the pool is created: a first call with 4 and a later call with 8 both get
         * the 4-thread pool.
         */
        fun getMultipleThreadPool(count: Int): ExecutorService {
            var pool = multipleThreadPool
            if (pool == null) {
                // Every lazy getter in this object locks the same ExecutorService class object, so
                // creating any of these pools waits on the others.
                synchronized(ExecutorService::class.java) {
                    pool = multipleThreadPool
                    if (pool == null) {
                        pool = Executors.newFixedThreadPool(count)
                        multipleThreadPool = pool
                    }
                }
            }
            // The local is non-null here: either it was read as non-null or it was just assigned.
            return pool!!
        }

        /**
         * awaitTime is in seconds (see shutdownExecutor). Callers still holding the old reference
         * keep a shut-down executor, while later getter calls get a new pool.
         */
        fun shutdownMultipleThreadPool(awaitTime: Long) {
            multipleThreadPool?.let {
                shutdownExecutor(it, awaitTime)
                multipleThreadPool = null
            }
        }

        /**
         * Creates a scheduled pool but returns it as ExecutorService, so callers see only the
         * ExecutorService methods unless they cast.
         */
        fun getMultipleScheduledThreadPool(count: Int): ExecutorService {
            if (multipleScheduledThreadPool == null) {
                synchronized(ExecutorService::class.java) {
                    if (multipleScheduledThreadPool == null) {
                        multipleScheduledThreadPool = Executors.newScheduledThreadPool(count)
                    }
                }
            }
            return multipleScheduledThreadPool!!
        }

        fun shutdownMultipleScheduledThreadPool(awaitTime: Long) {
            multipleScheduledThreadPool?.let {
                shutdownExecutor(it, awaitTime)
                multipleScheduledThreadPool = null
            }
        }
    }
    //-------------Execute Multiple Thread -------------

    //--------------Execute Single Thread ----------------
    object Single {
        /**
         * Builds a new executor on every call, and the caller is responsible for shutting it down.
         */
        fun getSingleThreadExecutor(): ExecutorService {
            return Executors.newSingleThreadExecutor()
        }

        /**
         * Shared fixed pool of count threads; count is used only on the first creation.
         */
        fun getSingleInstanceThreadExecutor(count: Int): ExecutorService {
            if (singleInstanceThreadExecutor == null) {
                synchronized(ExecutorService::class.java) {
                    if (singleInstanceThreadExecutor == null) {
                        singleInstanceThreadExecutor = Executors.newFixedThreadPool(count)
                    }
                }
            }
            return singleInstanceThreadExecutor!!
        }

        fun shutdownSingleInstanceThreadExecutor(awaitTime: Long) {
            singleInstanceThreadExecutor?.let {
                shutdownExecutor(it, awaitTime)
                singleInstanceThreadExecutor = null
            }
        }
        /**
         * Builds a new cached pool on every call, with nothing kept in this object.
         */
        fun getCachedThreadExecutor(): ExecutorService {
            return Executors.newCachedThreadPool()
        }


        /**
         * 异步异常处理：
        对于 CompletableFuture 来说，由于计算是在 ForkJoinPool 的线程中执行的，因此如果在计算时产生了异常，是没办法直接通过 catch 的方式进行捕获的。
        所以 CompletableFuture 自然也为我们提供了异步异常的捕获方式。
        常见的方式有以下三种：
        handle()
         * whenComplete()
        exceptionally()
         * */
        @SuppressLint("NewApi")
        @Throws(ArithmeticException::class)
        fun runAsync(runnable: Runnable) {
            // CompletableFuture needs API level 24, so older devices get the exception before it
            // is touched.
            if (Build.VERSION.SDK_INT < 24) {
                throw ArithmeticException("not support")
            }

            // The runnable runs on CompletableFuture's default async executor; the thenRunAsync
            // and whenComplete stages added after it have empty bodies.
            val future = CompletableFuture.runAsync(runnable).thenRunAsync {  }.whenComplete { aVoid, throwable ->  }
            try {
                // Blocks the caller until the whole chain ends; an exception from the runnable
                // arrives as ExecutionException and is printed, not rethrown.
                future.get()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }

        /**
         * shutdown still lets the already submitted task run; the executor's thread ends after
         * that task.
         */
        fun exeSingleThread(run: Runnable) {
            val exe = getSingleThreadExecutor()
            exe.execute(run)
            exe.shutdown()
        }

        /**
         * Blocks until the callable finishes and returns its value cast to R. On
         * ExecutionException or InterruptedException it prints the trace and returns null. The
         * finally block shuts the executor down on every path.
         */
        fun <T, R> exeSingleForResult(callable: Callable<T>): R? {
            val exe = getSingleThreadExecutor()
            val future = exe.submit(callable)
            try {
                return future.get() as R?
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } finally {
                exe.shutdown()
            }
            return null
        }
    }

    object SingleScheduleInstance {
        /**
         * Shared single-thread scheduler, created once under the common lock.
         */
        fun getSingleScheduleInstanceThreadExecutor(): ScheduledExecutorService {
            if (singleInstanceScheduleThreadExecutor == null) {
                synchronized(ExecutorService::class.java) {
                    if (singleInstanceScheduleThreadExecutor == null) {
                        singleInstanceScheduleThreadExecutor = Executors.newSingleThreadScheduledExecutor()
                    }
                }
            }
            return singleInstanceScheduleThreadExecutor!!
        }

        /**
         * For example, delay 2 and peroid 5 (seconds) starts runs at 2, 7, 12 and so on, counted
         * from start times; a peroid of 0 or less runs once after the delay.
         */
        fun scheduleSingleExcutorAtFixedRate(service: ScheduledExecutorService, run: Runnable, delay: Long, peroid: Long, unit: TimeUnit) {
            if (peroid > 0) {
                service.scheduleAtFixedRate(run, delay, peroid, unit)
            } else { // default = one time duration by delay
                service.schedule(run, delay, unit)
            }
        }

        /**
         * The gap is counted from the end of one run, so with delay 2, peroid 5 and 1-second runs,
         * runs start at 2, 8, 14.
         */
        fun scheduleSingleExcutorWithFixedDelay(service: ScheduledExecutorService, run: Runnable, delay: Long, peroid: Long, unit: TimeUnit) {
            if (peroid > 0) {
                service.scheduleWithFixedDelay(run, delay, peroid, unit)
            } else { // default = one time duration by delay
                service.schedule(run, delay, unit)
            }
        }

        fun shutdownSingleScheduleInstanceThreadExecutor(awaitTime: Long) {
            singleInstanceScheduleThreadExecutor?.let {
                shutdownExecutor(it, awaitTime)
                singleInstanceScheduleThreadExecutor = null
            }
        }
    }

    /**
     * Each instance stores its own scheduled pool and does not use the shared fields or the lock.
     */
    class ScheduleService {
        var scheduleThreadExecutor: ScheduledExecutorService? = null

        /**
         * Each call builds a new pool and replaces the stored reference.
         */
        fun getScheduleThreadExecutor(count: Int): ScheduledExecutorService {
            val service = Executors.newScheduledThreadPool(count)
            scheduleThreadExecutor = service
            return service!!
        }

        /**
         * scheduleThreadExecutor must be set first; if it is null, the !! throws
         * NullPointerException.
         */
        fun scheduleSingleExcutorAtFixedRate(run: Runnable, delay: Long, peroid: Long, unit: TimeUnit) {
            if (peroid > 0) {
                scheduleThreadExecutor!!.scheduleAtFixedRate(run, delay, peroid, unit)
            } else { // default = one time duration by delay
                scheduleThreadExecutor!!.schedule(run, delay, unit)
            }
        }

        fun scheduleSingleExcutorWithFixedDelay(run: Runnable, delay: Long, peroid: Long, unit: TimeUnit) {
            if (peroid > 0) {
                scheduleThreadExecutor!!.scheduleWithFixedDelay(run, delay, peroid, unit)
            } else { // default = one time duration by delay
                scheduleThreadExecutor!!.schedule(run, delay, unit)
            }
        }

        /**
         * Clears the stored pool, so scheduling afterwards needs another getScheduleThreadExecutor
         * call.
         */
        fun shutdownSingleScheduleThreadExecutor(awaitTime: Long) {
            scheduleThreadExecutor?.let {
                shutdownExecutor(it, awaitTime)
                scheduleThreadExecutor = null
            }
        }
    }
    //-------------Execute Single Thread ----------------

    private fun shutdownExecutor(exe: ExecutorService, awaitTime: Long) {
        //shutdown the pool
        exe.shutdown()
        // shutdown has already stopped new submissions; this wait lets queued and running tasks
        // finish for up to awaitTime seconds.
        try {
            // block the calling thread until the tasks finish or the time runs out
            if (!exe.awaitTermination(awaitTime, TimeUnit.SECONDS)) {
                // Interrupts running tasks; the list of tasks that never started, which
                // shutdownNow returns, is ignored.
                exe.shutdownNow() // terminate all pending tasks
            }
        } catch (e: InterruptedException) {
            // If the waiting thread is interrupted, the pool is forced down and the interrupt flag
            // is set again so callers can still see it.
            exe.shutdownNow()
            Thread.currentThread().interrupt()
        }
    }
}
