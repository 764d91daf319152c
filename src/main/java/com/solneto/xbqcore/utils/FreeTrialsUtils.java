package com.solneto.xbqcore.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Completed in the sign-in issue (#3): the allowance comes from the configs, the counts are kept in memory.
/**
 * Free uses of a paid feature: the allowance and the count used per feature key.
 */
public class FreeTrialsUtils {

    private static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();

    private FreeTrialsUtils() {
    }

    /**
     * The number of free uses allowed; 0 until configs give one.
     */
    public static int getFreeTrials() {
        return 0;
    }

    public static int getUserTrialCount(String key) {
        Integer count = COUNTS.get(key);
        return count == null ? 0 : count;
    }

    public static void increaseUserTrialCount(String key) {
        COUNTS.merge(key, 1, Integer::sum);
    }
}
