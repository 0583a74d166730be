/*
 * Wraps the hospitals list under its ngo key; it is null when that key is absent.
 */
package com.lornenix.malayalam.netradaan.pojo;

import java.util.List;

/**
 * The hospitals list's reply: {"ngo": [...]}.
 */
public class HospitalsPojo {
    private List<Ngo> ngo;

    public List<Ngo> getNgo() {
        return ngo;
    }
}
