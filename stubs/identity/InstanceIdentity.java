// Stand-in for the push service's instance id result: the device's push token.
package identity;

public class InstanceIdentity {

    private final String token;

    public InstanceIdentity(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
