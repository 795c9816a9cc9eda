/*
 * Serializable so HomeActivity can pass it in a fragment argument Bundle.
 */
package com.galvovex.chifeng.bean;

import java.io.Serializable;

/**
 * 栏目
 */
public class Column implements Serializable {
    public int columnId;

    public int getColumnId() {
        return columnId;
    }
}
