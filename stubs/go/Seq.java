/*
 * Stand-in for gomobile's go.Seq runtime (not served), which joins Java and Go objects of a
 * native library: with ShadowDunsdk standing in for that library there is no Go side to join, so
 * these calls do nothing.
 */
package go;

public class Seq {

    public interface Proxy {
        int incRefnum();
    }

    public static void touch() {
    }

    public static void trackGoRef(int refnum, Object obj) {
    }

    public static void incGoRef(int refnum, Object obj) {
    }
}
