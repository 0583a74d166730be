/*
 * Request paths for the Retrofit interface. Paths starting with "/" keep the base URL's host but
 * replace its path.
 */
package com.lornenix.malayalam.netradaan.api;

public class APIConstants {

    public static final String GET_EVENTS = "/netradaan/json/articles.php";
    public static final String GET_HOSPITALS = "/netradaan/json/ngo.php";
    public static final String REGISTER = "/netradaan/Recipientregistration.php";
    public static final String DONATE = "/netradaan/donation.php";
    /**
     * A full URL, so Retrofit sends this request to that host instead of the base URL.
     */
    public static final String FEEDBACK = "http://feedback.example/mails/mailsend.php";

}
