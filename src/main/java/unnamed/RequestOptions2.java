/*
 * Holds no state; the constructor takes timeout, reallocation and host options and ignores them.
 */
package unnamed;

public class RequestOptions2 {
    public RequestOptions2(int timeoutMilliseconds, int reallocateMilliseconds, boolean useIPAsHost) {
    }
}
