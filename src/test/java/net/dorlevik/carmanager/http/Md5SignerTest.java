/*
 * Checks Md5Signer.sign against fixed expected hex signatures for an ASCII and a non-ASCII JSON
 * text under one key and charset, and checks that verify accepts the signed text but rejects
 * altered text or a null signature.
 */
package net.dorlevik.carmanager.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.dorlevik.carmanager.http.sign.Md5Signer;

import org.junit.Test;

public class Md5SignerTest {

    @Test
    public void signsTheJsonFollowedByTheKey() {
        String sign = Md5Signer.sign("{\"a\":1}", "KEY", "utf-8");
        assertEquals("8fd8e4e4ec44360361290ca3f32d5019", sign);
        assertEquals("e2449dee1167e5d092e89d8b3278e5b9", Md5Signer.sign("{\"n\":\"\u8f66\"}", "KEY", "utf-8"));
        assertTrue(Md5Signer.verify("{\"a\":1}", sign, "KEY", "utf-8"));
        assertFalse(Md5Signer.verify("{\"a\":2}", sign, "KEY", "utf-8"));
        assertFalse(Md5Signer.verify("{\"a\":1}", null, "KEY", "utf-8"));
    }
}
