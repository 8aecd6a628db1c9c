/*
 * Applies the RC4 stream cipher keyed by the bytes of a password string, and every public entry
 * point ends in crypt. initState builds a 256-byte permutation from the key, and crypt walks it to
 * produce a keystream that is XORed with the data. XOR with the same keystream undoes itself, so
 * running crypt on the output with the same password restores the original bytes. A null argument
 * gives null, and an empty password makes crypt return null.
 */
package com.gallalia.Common;

@SuppressWarnings("unused")
public class Rc4Cipher {

	public static byte[] encrypt(byte[] data, String pwd) {
		if (data == null || pwd == null) {
			return null;
		}
		return crypt(data, pwd);
	}

	public static byte[] encrypt(String data, String pwd) {
		if (data == null || pwd == null) {
			return null;
		}
		// String bytes come from the platform default charset.
		return crypt(data.getBytes(), pwd);
	}

	public static String encryptToString(String data, String pwd) {
		if (data == null || pwd == null) {
			return null;
		}
		byte[] by = encrypt(data, pwd);
		// Returns the ciphertext as Base64 text.
		return Base64Util.encodeToString(by, false);
	}

	
	private static byte[] initState (String pwd) {
		byte bytePwd[] = pwd.getBytes();
		int i, intTemp, msgByte, keyIndex;
		byte stateMsg[] = new byte[256];

		// Starts from the identity permutation of 0 to 255.
		for (i = 0; i < 256; i++)
		    stateMsg[i] = (byte)i;

		if (bytePwd == null || bytePwd.length == 0)
			return null;

		// Swaps each of the 256 positions with one chosen by the running sum of key bytes and
		// state bytes, cycling through the key. A 2-byte key is used in the order 0, 1, 0, 1 and
		// so on.
		for (i = 0, msgByte = 0, keyIndex = 0; i < 256; i++) {
			msgByte = ((msgByte + (bytePwd[keyIndex] & 0xFF) + (stateMsg[i] & 0xFF)) & 0xFF);
			intTemp = stateMsg[i];
			stateMsg[i] = stateMsg[msgByte];
			stateMsg[msgByte] = (byte)intTemp;
			keyIndex = (keyIndex + 1) % bytePwd.length;
		}
		return stateMsg;
	}

	/**
	 * 对数据进行加解密
	 * @param data 要加密或解密的数据
	 * @param pwd 用来加解密的密钥
	 * @return 加解密后的数据
	 */
	private static byte[] crypt (byte[] data, String pwd) {
		if (data == null) {
			return null;
		}
		// Builds a fresh state per call, so calls share no keystream position and each one starts
		// the stream from its beginning.
		byte[] stateMsg = initState(pwd);
		if (stateMsg == null) {
			return null;
		}

		int interMsg = 0, outMsg = 0, temp;
		byte intByte;
		byte dataByte[] = new byte[data.length];

		// For each byte: advance interMsg, add its state value into outMsg, swap the two entries,
		// then XOR the data byte with the entry at the sum of the swapped values. Output length
		// equals input length, so empty data gives an empty array.
		for (int i = 0; i < data.length; i++) {
			interMsg = ((interMsg + 1) & 0xFF);
			outMsg = ((outMsg + (stateMsg != null ? stateMsg[interMsg] : 0) & 0xFF) & 0xFF);
			intByte = (byte)(stateMsg != null ? stateMsg[interMsg] : 0);
			if (stateMsg != null) {
				stateMsg[interMsg] = stateMsg[outMsg];
				stateMsg[outMsg] = intByte;
				temp = (((stateMsg[interMsg] & 0xFF) + (stateMsg[outMsg] & 0xFF)) & 0xFF);
				dataByte[i] = (byte)(stateMsg[temp] ^ data[i]);
			}
		}
		return dataByte;
	}
}
