// Stand-in for android-async-http's AsyncHttpClient: the obfuscated a_2 client under its own name.
package com.loopj.android.http;

public class AsyncHttpClient extends a_2 {
}
