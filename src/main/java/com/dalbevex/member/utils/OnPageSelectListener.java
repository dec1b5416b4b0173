/*
 * Callback that receives the index of a newly selected page.
 */
package com.dalbevex.member.utils;

public interface OnPageSelectListener {
    void select(int position);
}
