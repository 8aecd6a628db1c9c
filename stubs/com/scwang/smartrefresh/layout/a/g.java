// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, obfuscated names as the app calls them): RefreshHeader.
package com.scwang.smartrefresh.layout.a;

public interface g extends h {
}
