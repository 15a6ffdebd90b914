package com.garbetix.vision.adapter;

/** A page that can scroll back to its top. */
public interface IQuickReturn {
    void quickReturn();
}
