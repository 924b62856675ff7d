/*
 * Declares one static method whose body is empty, so calling it has no effect.
 */
package com.zenritor.comic.helpers;

@SuppressWarnings("ALL")
public class HttpRequestHelper {

    public static void SubscribeHttpRequestTask() {
    }
}
