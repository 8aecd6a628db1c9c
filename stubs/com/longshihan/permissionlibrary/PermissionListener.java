// Stand-in for the longshihan permission library: the listener form of PermissionCallback.
package com.longshihan.permissionlibrary;

public interface PermissionListener extends PermissionCallback {
}
