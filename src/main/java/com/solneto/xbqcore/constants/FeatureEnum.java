package com.solneto.xbqcore.constants;

/**
 * Paid features, checked through CacheUtils.canUse.
 */
public enum FeatureEnum {
    /** Queuing a magnet download from the details screen. */
    BTSEARCH
}
