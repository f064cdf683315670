/*
 * Keeps at most maxSize elements in insertion order: add drops the oldest element before appending
 * once the list is full. getQueue returns the live list itself, not a copy.
 */
package com.garlelin.control.utils;

import java.util.LinkedList;

/**
 * 定长队列：满时加入新元素会移除最早的元素
 */
public class FixedSizeQueue<E> {

    private final int maxSize;
    private final LinkedList<E> queue = new LinkedList<>();

    public FixedSizeQueue(int maxSize) {
        this.maxSize = maxSize;
    }

    public void add(E e) {
        // Only one element is removed per add, so the limit holds as long as nothing else adds to
        // the list returned by getQueue.
        if (queue.size() >= maxSize) {
            queue.poll();
        }
        queue.offer(e);
    }

    public LinkedList<E> getQueue() {
        return queue;
    }
}
