/*
 * Row type for ts_package_report. It holds a byte payload with order, count and message-id
 * numbers, under an id the database generates. The public no-argument constructor lets xUtils
 * build rows when reading.
 */
package com.zaltanix.common.model;

import java.util.Arrays;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ts_package_report")
public class PackageReport {

    /**
     * autoGen is true, so the database assigns the id on insert; it has no getter or setter and is
     * handled only by xUtils.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "order")
    private int order;
    @Column(name = "count")
    private int count;
    @Column(name = "message_id")
    private long messageId;
    /**
     * Stored as a blob column; setData and getData pass the array reference itself, with no copy.
     */
    @Column(name = "data")
    private byte[] data;

    public int getOrder() {
        return order;
    }

    public int getCount() {
        return count;
    }

    public long getMessageId() {
        return messageId;
    }

    public byte[] getData() {
        return data;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public PackageReport() {
    }

    /**
     * Prints every byte through Arrays.toString but leaves out id.
     */
    @Override
    public String toString() {
        return "PackageReport{" +
                "order=" + order +
                ", count=" + count +
                ", messageId=" + messageId +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
