/*
 * Holds a fixed-size thread pool, one thread per available processor, reachable from the whole
 * blur package.
 */
package com.priroren.stock.tool.blur;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BlurExecutor {

    private static volatile boolean enabled = true;

    final static int cpuCount = Runtime.getRuntime().availableProcessors();
    final static ExecutorService threadPool = Executors.newFixedThreadPool(cpuCount);


}
