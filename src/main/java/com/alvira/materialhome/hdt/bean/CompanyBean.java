/*
 * Read-only view of a company record with id, name, code and address getters and no setters; being
 * Serializable, it can be put into an Intent or Bundle.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

/**
 * A company that shippers and receivers belong to.
 */
public class CompanyBean implements Serializable {
    private String id;
    private String cpname;
    private String cpcode;
    private String cpaddress;

    public String getId() {
        return id;
    }

    public String getCpname() {
        return cpname;
    }

    public String getCpcode() {
        return cpcode;
    }

    public String getCpaddress() {
        return cpaddress;
    }
}
