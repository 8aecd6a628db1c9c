// Stand-in for the longshihan permission library: asks for runtime permissions through a headless fragment of the
// host Activity or Fragment and reports one Permission per name to the callback.
package com.longshihan.permissionlibrary;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class PermissionRequester {
    private static final String TAG = "PermissionRequester";
    private final FragmentActivity activity;
    private final Fragment fragment;
    private String[] permissions = new String[0];
    private PermissionCallback callback;
    private boolean showRationale = true;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PermissionRequester(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public PermissionRequester setPermissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequester setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionRequester setShowRationale(boolean showRationale) {
        this.showRationale = showRationale;
        return this;
    }

    public void request(PermissionCallback callback) {
        this.callback = callback;
        requestPermissions(permissions);
    }

    public void request(String[] permissions) {
        requestPermissions(permissions);
    }

    public void requestPermissions(String[] permissions) {
        this.permissions = permissions;
        FragmentActivity host = activity != null ? activity : fragment.getActivity();
        boolean allGranted = true;
        for (String p : permissions) {
            allGranted &= e.a(host, p);
        }
        if (allGranted) {
            for (String p : permissions) {
                deliver(new Permission(p, true, false));
            }
            return;
        }
        FragmentManager fm = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
        RequestFragment requestFragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (requestFragment == null) {
            requestFragment = new RequestFragment();
            fm.beginTransaction().add(requestFragment, TAG).commitNow();
        }
        requestFragment.requester = this;
        requestFragment.requestPermissions(permissions, 42);
    }

    void deliver(Permission permission) {
        if (callback != null) {
            callback.onResult(permission);
        }
    }

    public static class RequestFragment extends Fragment {
        PermissionRequester requester;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requester == null) {
                return;
            }
            for (int k = 0; k < names.length; k++) {
                boolean granted = results[k] == PackageManager.PERMISSION_GRANTED;
                boolean rationale = !granted && requester.showRationale && shouldShowRequestPermissionRationale(names[k]);
                requester.deliver(new Permission(names[k], granted, rationale));
            }
        }
    }
}
