/*
 * Holds a lock's name, MAC address and key as strings, each with a getter and setter.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

public class LockBean implements Serializable {

    private String lock_name;
    private String lock_mac_address;
    private String lock_key;

    /**
     * All three fields start empty, so getters return non-null strings until a setter stores null.
     * Each setter stores its value exactly as given, with no check or encoding.
     */
    public LockBean() {
        lock_name = "";
        this.lock_mac_address = "";
        this.lock_key = "";
    }

    public String getLock_name() {
        return lock_name;
    }

    public void setLock_name(String lock_name) {
        this.lock_name = lock_name;
    }

    public String getLock_mac_address() {
        return lock_mac_address;
    }

    public void setLock_mac_address(String lock_mac_address) {
        this.lock_mac_address = lock_mac_address;
    }

    public String getLock_key() {
        return lock_key;
    }

    public void setLock_key(String lock_key) {
        this.lock_key = lock_key;
    }
}
