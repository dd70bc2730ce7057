/*
 * Immutable contact row holding a name and a mobile number; getFieldIndexBy returns the name,
 * which is the field the indexable list builds its index from.
 */
package com.alvira.materialhome.hdt.bean;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A contact row of ContactAdapter, indexed by its name.
 */
public class UserEntity implements IndexableEntity {
    private String name;
    private String mobile;

    /**
     * Both values are fixed here, since the class has no setters.
     */
    public UserEntity(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    public String getFieldIndexBy() {
        return name;
    }
}
