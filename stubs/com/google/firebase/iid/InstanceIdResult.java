// Stand-in for the push service's instance id result: the device's push token.
package com.google.firebase.iid;

/**
 * Unlike the library's interface, this one has no getId.
 */
public interface InstanceIdResult {

    String getToken();
}
