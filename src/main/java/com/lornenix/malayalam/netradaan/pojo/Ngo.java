/*
 * Read-only record of one eye bank with its name, address, two phone numbers and state, all kept
 * as strings; any field the reply omits stays null.
 */
package com.lornenix.malayalam.netradaan.pojo;

/**
 * One eye bank of the hospitals list (ngo.php); the phone numbers come as the server keeps them.
 */
public class Ngo {
    private String name;
    private String address;
    private String ph1;
    private String ph2;
    private String state;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPh1() {
        return ph1;
    }

    public String getPh2() {
        return ph2;
    }

    public String getState() {
        return state;
    }
}
