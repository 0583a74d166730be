/*
 * Read-only record of one feed article; its fields come only from deserialization and stay null
 * for keys the reply lacks.
 */
package com.lornenix.malayalam.netradaan.pojo;

/**
 * One article of the events feed (articles.php); Gson fills the fields by their names.
 */
public class Event {
    private String title;
    private String body;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImage() {
        return image;
    }
}
