package ixralin.btcommlib.auth;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The answer to the gateway's welcome nonce: HMAC-SHA256 of the nonce keyed by the password; the
 * first 8 bytes, sign bit cleared, as a decimal number (it parses with Long.parseLong).
 */
public final class Codec {

	private Codec() {
	}

	public static String encode(String nonce, String password) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			byte[] digest = mac.doFinal(nonce.getBytes(StandardCharsets.UTF_8));
			long value = 0;
			for (int i = 0; i < 8; i++) {
				value = (value << 8) | (digest[i] & 0xFF);
			}
			return Long.toString(value & Long.MAX_VALUE);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("HmacSHA256 unavailable", e);
		}
	}
}
