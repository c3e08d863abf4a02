/*
 * Forwards every execute call unchanged to the static gr.handle, passing along the same four
 * arguments and any exception.
 */
package com.flurry.android.monolithic.sdk.impl;

import java.util.HashMap;

final class DelegatingHandler implements fs {

    @Override
    public void execute(fq first, fr second, gx third, HashMap<String, Object> values) throws Exception {
        gr.handle(first, second, third, values);
    }
}
