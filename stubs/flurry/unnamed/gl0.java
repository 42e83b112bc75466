// Stands in for an internal of the Flurry analytics SDK (not served): its configuration values.
package unnamed;

public class gl0 {
    public static gl0 p;
    public Object a, b, c, d, e, f, g, h, i, j, k, l, m, n, o;
}
