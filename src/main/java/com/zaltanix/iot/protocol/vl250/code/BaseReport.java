/*
 * Base for every report body: subclasses give a body length, a parent type and a sub-type, and the
 * combined report type is built lazily from the last two and cached. Vl250Message.addReport uses
 * it to build each Header.
 */
package com.zaltanix.iot.protocol.vl250.code;

import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.Payload;
import com.zaltanix.iot.protocol.vl250.code.reporttype.ParentType;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250ReportType;

/**
 * description: 基础报文信息
 */
public abstract class BaseReport implements Payload {


    private Vl250ReportType vl250ReportType;

    /**
     * Builds the type once from getParentType and getType and then reuses it, so later changes in
     * those answers are not reflected.
     */
    public Vl250ReportType getVl250ReportType() {
        if (vl250ReportType == null) {
            vl250ReportType = new Vl250ReportType(getParentType());
            vl250ReportType.setType(getType());
        }
        return vl250ReportType;
    }

    /**
     * 获取报文内容长度
     */
    protected abstract int getLength();

    /**
     * 获取上报类型的父类型
     */
    protected abstract ParentType getParentType();

    /**
     * 获取上报类型
     */
    protected abstract EnumByte getType();
}
