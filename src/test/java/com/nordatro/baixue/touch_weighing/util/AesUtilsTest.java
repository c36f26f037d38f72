/*
 * Encrypts a lock-order frame with each host's key, then checks that the same key decrypts it and
 * that another host's key gives back something else.
 */
package com.nordatro.baixue.touch_weighing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class AesUtilsTest {
    private static final String FRAME = "{\"fn\":\"open_lock\",\"mode\":\"run\",\"target_id\":\"M1\",\"msg\":\"\"}";

    @Test
    public void eachHostDecryptsItsOwnFrames() throws Exception {
        // Host flags 1 to 3 each round-trip the frame with their own key.
        for (int hostFlag = 1; hostFlag <= 3; hostFlag++) {
            assertEquals(FRAME, AesUtils.decrypt(hostFlag, AesUtils.encrypt(hostFlag, FRAME)));
        }
    }

    @Test
    public void anotherHostsKeyDoesNotDecrypt() throws Exception {
        String cipherText = AesUtils.encrypt(1, FRAME);
        String result;
        // A wrong key may throw or may yield other text; both cases count as a failed decrypt, and
        // a throw is recorded as null.
        try {
            result = AesUtils.decrypt(2, cipherText);
        } catch (Exception e) {
            result = null;
        }
        assertNotEquals(FRAME, result);
    }
}
