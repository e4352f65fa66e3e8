/* Stand-in for the Facebook SDK (sign-in and sharing can't be had here), with only what the app calls. */
package com.facebook;

public interface CallbackManager {
    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
