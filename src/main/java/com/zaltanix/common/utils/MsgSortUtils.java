/*
 * Reorders a conversation list in place so entries with unread messages come first, with the
 * newest first inside each group.
 */
package com.zaltanix.common.utils;

import com.zaltanix.common.model.ConstantsListModel;

import java.util.List;

public class MsgSortUtils {

    /**
     * 设置排序规则，有未读消息的排在前面，再按照时间倒序排序。
     *
     * @param msgs 需要排序的数据
     * @return 排好序的数据
     */
    public static List<ConstantsListModel> sortData(List<ConstantsListModel> msgs) {
        try {
            // Bubble sort run from the tail: each pass i carries the highest-ranked remaining
            // entry down to index i. A pair whose front has unread messages and whose back has
            // none is already in order and is never swapped. Example: [A(unread 0, time 5),
            // B(unread 2, time 1)] becomes [B, A].
            for (int i = 0; i < msgs.size() - 1; i++) {
                for (int j = msgs.size() - 2; j >= i; j--) {
                    ConstantsListModel front = msgs.get(j);
                    ConstantsListModel after = msgs.get(j + 1);
                    if (Long.valueOf(front.getUnReadCount()) > 0 && Long.valueOf(after.getUnReadCount()) > 0) {
                        if (front.getTime() < after.getTime()) {
                            msgs.set(j, after);
                            msgs.set(j + 1, front);
                        }
                    } else if (Long.valueOf(front.getUnReadCount()) == 0 && Long.valueOf(after.getUnReadCount()) > 0) {
                        msgs.set(j, after);
                        msgs.set(j + 1, front);
                    } else if (Long.valueOf(front.getUnReadCount()) == 0 && (Long.valueOf(after.getUnReadCount()) == 0)) {
                        if (front.getTime() < after.getTime()) {
                            msgs.set(j, after);
                            msgs.set(j + 1, front);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception is only printed. The list comes back in whatever order it had reached,
            // or null if msgs was null.
            e.printStackTrace();
        }
        return msgs;
    }
}
