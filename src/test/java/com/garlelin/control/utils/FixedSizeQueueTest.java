package com.garlelin.control.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class FixedSizeQueueTest {

    @Test
    public void fullQueueDropsOldest() {
        // PollModuleHandler keeps the card-error counts of the last 8 hours this way
        FixedSizeQueue<Integer> queue = new FixedSizeQueue<>(8);
        for (int i = 1; i <= 10; i++) {
            queue.add(i);
        }
        assertEquals(Arrays.asList(3, 4, 5, 6, 7, 8, 9, 10), queue.getQueue());
    }
}
