/*
 * Splits a list of stored messages into consecutive blocks of `block` items each using Guava's
 * partition.
 */
package com.zaltanix.common;

import com.google.common.collect.Lists;
import com.zaltanix.common.model.DbMessage;

import java.util.List;

public class Test {
    public static List<List<DbMessage>> splitList(List<DbMessage> src, int block) {
        return Lists.partition(src, block);
    }
}
