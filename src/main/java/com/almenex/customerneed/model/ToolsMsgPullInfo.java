package com.almenex.customerneed.model;

import java.io.Serializable;
import java.util.List;

/**
 * The result of a batch commit: one result per submitted needs entry (code 0 is success).
 */
public class ToolsMsgPullInfo implements Serializable {
    public List<Result> list;

    public static class Result implements Serializable {
        private int code;

        public int getCode() {
            return code;
        }
    }
}
