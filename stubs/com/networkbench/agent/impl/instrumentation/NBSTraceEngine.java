// Stand-in for the Tingyun (networkbench) APM agent instrumentation: method traces, which record nothing here.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    public static void startTracing(String name) {
    }
}
