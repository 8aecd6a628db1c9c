// Stand-in for the longshihan permission library: receives one result per permission asked for.
package com.longshihan.permissionlibrary;

public interface PermissionCallback {
    void onResult(Permission permission);
}
