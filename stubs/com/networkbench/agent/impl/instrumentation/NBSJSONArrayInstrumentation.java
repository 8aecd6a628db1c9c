// Stand-in for the Tingyun (networkbench) APM agent instrumentation: hands on to org.json.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;

public class NBSJSONArrayInstrumentation {

    public static String toString(JSONArray json) {
        return json.toString();
    }
}
