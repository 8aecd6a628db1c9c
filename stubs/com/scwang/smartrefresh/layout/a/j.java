// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, obfuscated names as the app calls them): RefreshLayout.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.b.d;

public interface j {
    j a(d listener);

    j d();
}
