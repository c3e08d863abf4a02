package com.flurry.android.monolithic.sdk.impl;

/**
 * Stand-in for an internal Flurry SDK type that DelegatingHandler passes on; it carries nothing.
 */
public class fq {
}
