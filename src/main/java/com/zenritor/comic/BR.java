/*
 * Declares one data-binding id constant, _all, fixed at zero.
 */
package com.zenritor.comic;

/**
 * A convenient access to Data Binding Generated BR class.
 */
public class BR {
    public static final int _all = 0;
}
