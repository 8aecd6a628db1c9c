/*
 * Read-only Serializable outcome passed to the activate, abandon and deactivate callbacks in this
 * package: a boolean result and a message.
 */
package com.almenex.profile.mycompany.model;

import java.io.Serializable;

public class CompanyBindEntity implements Serializable {
    private boolean Result;
    private String Message;

    public boolean isResult() {
        return Result;
    }

    public String getMessage() {
        return Message;
    }
}
