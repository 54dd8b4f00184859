/*
 * Generic one-value callback; the callbacks here pass null when the result type is Void.
 */
package com.weldatro.myhomeplay.controllers;

public interface ResultCallback<T> {
    void onResult(T result);
}
