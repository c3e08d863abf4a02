package com.flurry.android.monolithic.sdk.impl;

import java.util.HashMap;

/**
 * Stand-in for the Flurry SDK's internal handler type that DelegatingHandler implements.
 */
public interface fs {
    void execute(fq first, fr second, gx third, HashMap<String, Object> values) throws Exception;
}
