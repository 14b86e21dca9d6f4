package net.dorlevik.carmanager.http.sign;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import org.apache.commons.codec.digest.DigestUtils;

import net.dorlevik.carmanager.util.Logger;

/**
 * md5Utils
 * 
 */
public class Md5Signer
{
	/**
	 * 签名字符串
	 * 
	 * @param text
	 *            需要签名的字符串
	 * @param key
	 *            密钥
	 * @param charset
	 *            编码格式
	 * @return 签名结果
	 */
	public static String sign(String text, String key, String charset) {
		// The key is appended, not mixed in: text "a=1" with key "k" hashes "a=1k". The result is
		// 32 lowercase hex characters.
		return DigestUtils.md5Hex(toBytes(text + key, charset));
	}

	/**
	 * MD5验签方法
	 * 
	 * @param content
	 *            需要签名的字符串
	 * @param sign
	 *            签名结果
	 * @param key
	 *            密钥
	 * @param charset
	 *            编码格式
	 * @return 验签结果
	 */
	public static boolean verify(String content, String sign, String key, String charset) {
		String computed = DigestUtils.md5Hex(toBytes(content + key, charset));
		// MessageDigest.isEqual compares every byte instead of stopping at the first difference. A
		// null sign is a mismatch, and so is uppercase hex.
		if (sign != null && MessageDigest.isEqual(computed.getBytes(Charset.forName("UTF-8")), sign.getBytes(Charset.forName("UTF-8")))) {
			return true;
		} else {
			Logger.logError(computed);
			Logger.logError(sign);
		}
		return false;
	}

	private static byte[] toBytes(String text, String input_charset) {
		// A null or empty charset falls back to the platform default, so both sides must share
		// that default to get equal digests.
		if (input_charset == null || "".equals(input_charset)) {
			return text.getBytes();
		}
		try {
			return text.getBytes(input_charset);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name becomes an unchecked exception, so callers need not declare
			// it.
			throw new RuntimeException("MD5签名过程中出现错误,指定的编码集不对,您目前指定的编码集是:" + input_charset);
		}
	}

}
