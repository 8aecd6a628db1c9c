// Stand-in for the longshihan permission library: the result for one permission.
package com.longshihan.permissionlibrary;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;

    public Permission(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }
}
