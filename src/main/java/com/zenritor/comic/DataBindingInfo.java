/*
 * Declares an empty class whose only content is an unused-warning suppression.
 */
package com.zenritor.comic;

@SuppressWarnings("unused")
public class DataBindingInfo {
}
