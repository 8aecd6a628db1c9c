// Stand-in for the Tingyun (networkbench) APM agent instrumentation: marks a class the agent rewrote; it changes nothing.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
