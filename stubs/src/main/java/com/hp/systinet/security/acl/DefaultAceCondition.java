// Stand-in for the host platform's DefaultAceCondition: when a default ACE applies.
package com.hp.systinet.security.acl;

public class DefaultAceCondition {
    public enum ConditionCategory {
        USER, GROUP, ROLE, RESOURCE_TYPE
    }

    private final ConditionCategory category;
    private String value;
    private final String taxUri;
    private final String operator;

    public DefaultAceCondition(ConditionCategory category, String value, String taxUri, String operator) {
        this.category = category;
        this.value = value;
        this.taxUri = taxUri;
        this.operator = operator;
    }

    public ConditionCategory getCategory() {
        return category;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTaxUri() {
        return taxUri;
    }

    public String getOperator() {
        return operator;
    }

    @Override
    public String toString() {
        return category + "=" + value;
    }
}
