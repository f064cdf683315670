/*
 * Splits a number into the powers of two from 1 to 32 whose bits are set, testing and shifting one
 * bit per step; a value that needs a higher bit gives an empty list.
 */
package com.garlelin.serialport.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Util {
    /**
     * 反向查找2^n序列中的数值
     * @param target 目标数值
     * @return 按序列顺序排列的分解值列表
     * @throws IllegalArgumentException 当序列不满足2^n规律时抛出
     */
    public static List<Integer> getPowerOfTwoSubsetSum(int target) {
        int[] powers = new int[] {1, 2, 4, 8, 16, 32}; // 原始序列
        List<Integer> result = new ArrayList<>();

        int remaining = target;
        // For 13, the loop collects 1, 4 and 8, and remaining reaches 0 after i = 3.
        for (int i = 0; i < powers.length; i++) {
            // 当前位为1时取对应的序列值
            if ((remaining & 1) == 1) {
                // 验证当前bit位对应的序列值是否为2^i
                int expectedPower = (int)Math.pow(2, i);
                if (powers[i] != expectedPower) {
                    throw new IllegalArgumentException("无效序列: 索引" + i + "应是" + expectedPower);
                }
                result.add(powers[i]);
            }
            remaining >>= 1;
            if (remaining == 0) break;
        }

        // Bits still set after six shifts mean the value exceeds 63; for example, 70 leaves 1.
        if (remaining > 0) { // 超出序列范围
            System.out.println(target + " 无法表示（序列范围不足）");
            return Collections.emptyList();
        }

        return result;
    }

}
