package com.ixnevel.mockexam.utils;

import java.util.concurrent.CountDownLatch;

/** A CountDownLatch a worker waits on while the screen asks the student. */
public class CountDownLatchWithTag extends CountDownLatch {

    private CountDownLatchWithTag(int count) {
        super(count);
    }

    public static CountDownLatchWithTag instance(int count) {
        return new CountDownLatchWithTag(count);
    }
}
