/*
 * Checks that DataStorageUtil keeps the login encrypted in its SharedPreferences file, reads it
 * back and clears it. Also checks that Crypto round-trips text and does not give the text back
 * under another key, and how Utils formats durations and event dates.
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivolix.netballworld.utils.Crypto;
import com.brivolix.netballworld.utils.DataStorageUtil;
import com.brivolix.netballworld.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StoredLoginTest extends AppTest {

    @Test
    public void theLoginIsStoredEncryptedReadBackAndCleared() {
        DataStorageUtil storage = DataStorageUtil.getInstance(RuntimeEnvironment.getApplication());
        storage.saveUserDetails("fan@netballworld.example", "Goal 2019!");

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(DataStorageUtil.APP_USER_PREFS, Context.MODE_PRIVATE);
        // The raw preference values differ from the plain text, yet the getters return the
        // originals.
        assertNotEquals("fan@netballworld.example", prefs.getString("USER_EMAIL", null));
        assertNotEquals("Goal 2019!", prefs.getString("USER_PASSWORD", null));
        assertEquals("fan@netballworld.example", storage.getUsername());
        assertEquals("Goal 2019!", storage.getPassword());

        storage.clearUserDetails();
        assertNull(storage.getUsername());
        assertNull(storage.getPassword());
    }

    @Test
    public void cryptoRoundTripsWithLongKeysAndFailsWithAnotherKey() throws Exception {
        Crypto crypto = new Crypto();
        // The key is longer than AES-256's 32 bytes and the IV longer than a 16-byte block, so the
        // round trip shows that Crypto accepts longer inputs.
        String key = "a key longer than the thirty-two bytes AES-256 takes";
        String cipher = crypto.encryptPlainText("Jane", key, "an iv longer than sixteen bytes");

        assertEquals("Jane", new Crypto().decryptCipherText(cipher, key, "an iv longer than sixteen bytes"));
        // Under a wrong key, decryption may either throw or yield other text, and decryptOrNull
        // turns both into something other than "Jane".
        assertNotEquals("Jane", decryptOrNull(cipher, "another key"));
    }

    private static String decryptOrNull(String cipher, String key) {
        try {
            return new Crypto().decryptCipherText(cipher, key, "an iv longer than sixteen bytes");
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void durationsAndDatesAreFormatted() {
        // Zero gives "0" with no unit. Once a larger unit is present, zero seconds still print, as
        // in "10m 0s". 3665 = 3600 + 60 + 5 gives "1h 1m 5s".
        assertEquals("0", Utils.formatDuration(0));
        assertEquals("45s", Utils.formatDuration(45));
        assertEquals("10m 0s", Utils.formatDuration(600));
        assertEquals("1h 1m 5s", Utils.formatDuration(3665));
        assertEquals("14 Jul", Utils.formatEventDate("2019-07-14T23:30:00+0000"));
        assertEquals("23:30", Utils.formatEventTime("2019-07-14T23:30:00+0000"));
        // A date not in the expected shape gives an empty time, not an exception.
        assertEquals("", Utils.formatEventTime("14 July 2019"));
    }
}
