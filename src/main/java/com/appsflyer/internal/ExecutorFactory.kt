package com.appsflyer.internal

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.TimeUnit

// Created on first use and shared by all callers.
private val sharedExecutor = lazy { createBoundedThreadPool() }

/**
 * SynchronousQueue holds no tasks, so each submission is handed straight to a thread; core thread
 * timeout lets even the last idle thread end after 30 seconds.
 */
internal fun createBoundedThreadPool(): ExecutorService =
    BoundedThreadPool(
        corePoolSize = 1,
        maximumPoolSize = 4,
        keepAliveTime = 30,
        unit = TimeUnit.SECONDS,
        workQueue = SynchronousQueue(),
    ).apply { allowCoreThreadTimeOut(true) }

/**
 * lazy is synchronized by default, so concurrent first callers still get one shared pool.
 */
internal fun getSharedExecutor(): ExecutorService = sharedExecutor.value

/**
 * Each call makes a new executor, which the caller must shut down.
 */
internal fun newSingleThreadScheduler(): ScheduledExecutorService =
    Executors.newSingleThreadScheduledExecutor()

internal fun newScheduledPool(): ScheduledExecutorService =
    Executors.newScheduledThreadPool(1)
