/*
 * Wraps the Gson-read reply to a form post; the list stays null when the reply has no mail key.
 */
package com.lornenix.malayalam.netradaan.pojo;

import java.util.List;

/**
 * The reply to a pledge or a registration: {"mail": [{"success": 1, "message": "..."}]}.
 */
public class DonatePojo {
    private List<Mail> mail;

    public List<Mail> getMail() {
        return mail;
    }
}
