// Stand-in for the truck's Bluetooth padlock (a device this machine lacks): a lock found by its
// MAC address opens for the key the backend issued for it, read from the backend stand-in's data
// file (drivers[].lock in backend-data.json).
package lock;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Padlock {
    private final String key;
    private boolean open;

    private Padlock(String key) {
        this.key = key;
    }

    /** The lock with this MAC address, or null when none is in range. */
    public static Padlock connect(String mac) {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                Padlock.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement driver : data.getAsJsonArray("drivers")) {
            JsonObject lock = driver.getAsJsonObject().getAsJsonObject("lock");
            if (lock != null && lock.get("lock_mac_address").getAsString().equalsIgnoreCase(mac)) {
                return new Padlock(lock.get("lock_key").getAsString());
            }
        }
        return null;
    }

    public boolean unlock(String key) {
        open |= this.key.equals(key);
        return open;
    }
}
