/* Stand-in for the Facebook SDK (sign-in and sharing can't be had here), with only what the app calls. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
