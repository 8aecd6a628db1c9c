// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, obfuscated names as the app calls them): RefreshKernel, what a header may ask of its layout.
package com.scwang.smartrefresh.layout.a;

public interface i {
    j a();

    i b(h internal, boolean request);
}
