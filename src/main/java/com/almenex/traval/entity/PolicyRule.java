/*
 * Serializable policy entry keyed by Index and traveler category, with refund, change and endorse
 * rules whose RuleInfo holds only a note text.
 */
package com.almenex.traval.entity;

import java.io.Serializable;

public class PolicyRule implements Serializable {
    public int Index;
    public String TravelerCategory;
    public RuleInfo RefundRule;
    public RuleInfo ChangeRule;
    public RuleInfo EndorseRule;

    public static class RuleInfo implements Serializable {
        public String RuleNote;
    }
}
