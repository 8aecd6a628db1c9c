// Stand-in for the Tingyun (networkbench) APM agent instrumentation: fragment sessions, which record nothing here.
package com.networkbench.agent.impl.instrumentation;

public class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public void fragmentSessionStarted(String name) {
    }

    public void fragmentSessionStopped(String name, boolean visible) {
    }
}
