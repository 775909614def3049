// Stand-in for the push service's instance id: no push service is reached; the token is made on
// the device once per process and handed out by a task that is already complete.
package com.google.firebase.iid;

import java.util.UUID;

import identity.InstanceIdentity;
import tasks.PendingTask;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public PendingTask<InstanceIdentity> getInstanceId() {
        return new PendingTask<>(new InstanceIdentity(token), null);
    }
}
