/*
 * Wraps the events feed's list, which is null when the reply has no events key.
 */
package com.lornenix.malayalam.netradaan.pojo;

import java.util.List;

/**
 * The events feed's reply: {"events": [...]}.
 */
public class EventsPojo {
    private List<Event> events;

    public List<Event> getEvents() {
        return events;
    }
}
