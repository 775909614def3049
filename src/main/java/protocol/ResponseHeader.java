package protocol;

/** One header line of a server's reply. */
public class ResponseHeader {

    public final String name;
    public final String value;

    public ResponseHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
