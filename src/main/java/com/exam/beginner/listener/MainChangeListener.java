/*
 * Single-method callback that hands an integer index to its implementer.
 */
package com.exam.beginner.listener;

public interface MainChangeListener {

    void change(int index);
}
