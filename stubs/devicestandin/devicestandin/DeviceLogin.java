package devicestandin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Stands in for signing in to a device over the maker's device SDK (not in this build): the device
 * takes any non-empty user name and password, hands out a session number (>= 0) and forgets it on
 * logout; empty credentials give -1.
 */
public final class DeviceLogin {

    private static final AtomicInteger NEXT = new AtomicInteger();
    private static final Map<String, Integer> SESSIONS = new ConcurrentHashMap<>();

    private DeviceLogin() {
    }

    public static int login(String deviceSerial, String ip, int port, String user, String password) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            return -1;
        }
        int session = NEXT.getAndIncrement();
        SESSIONS.put(deviceSerial, session);
        return session;
    }

    public static void logout(String deviceSerial) {
        SESSIONS.remove(deviceSerial);
    }

    public static boolean isLoggedIn(String deviceSerial) {
        return SESSIONS.containsKey(deviceSerial);
    }
}
