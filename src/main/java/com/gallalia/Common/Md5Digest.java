/*
 * Computes the MD5 digest of a string and returns it as 32 uppercase hex characters. digest resets
 * the chaining state and feeds the string's bytes through update, which buffers input and runs
 * transform on each full 64-byte block. finish then appends the padding and bit length and encodes
 * the state to bytes. Each 32-bit value is kept in a long, and only its low 32 bits matter,
 * because the step methods cut back to int before rotating and encodeWords reads only the low four
 * bytes. The working state lives on the instance, so one instance must not serve several threads
 * at once.
 */
package com.gallalia.Common;

public class Md5Digest
{
	/**
	 * Padding source for finish: the first byte sets the single 1 bit that follows the message,
	 * and the rest are zeros. finish takes between 1 and all 64 of these bytes.
	 */
	static final byte[] padding =
		{
			(byte)0x80, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 0,
		};
	/**
	 * Widens a byte to its unsigned value, so -1 becomes 255 and the shifts in decodeWords pull in
	 * no sign bits.
	 */
	static public long toUnsigned(byte b) {
		int i = (int) b;
		return (i < 0)? i & 0xff : i;
	}

	/**
	 * Two uppercase hex digits, high nibble first: -1 gives "FF" and 10 gives "0A".
	 */
	static public String toHex(byte b) {
		final char HEX[] = {'0', '1', '2', '3',
						 '4', '5', '6', '7',
						 '8', '9', 'A', 'B',
						 'C', 'D', 'E', 'F'
						 };
		char[] c = {HEX[(b >>> 4) & 0xf], HEX[ b & 0xf]};
		return new String(c);
	}

	/**
	 * Four chaining words, set by reset and added into by transform.
	 */
	private long[] state = new long[4];
	/**
	 * Message length in bits: count[0] holds the low part and count[1] takes the carry for very
	 * long input.
	 */
	private long[] count = new long[2];
	/**
	 * Holds the bytes of an incomplete 64-byte block between update calls.
	 */
	private byte[] buffer = new byte[64];
	private byte[] digestBytes = new byte[16];
	/**
	 * Result of the last digest call, kept on the instance.
	 */
	public String hexDigest;

	public Md5Digest()
	{
		super();
		reset();
	}

	private void decodeWords(long[] output, byte[] input, int len) // 使用小字节序(little-endian)将 byte 转换为 32-bit，存储在 long 中。
	{
		int j;
		int i;
		for (i = 0, j = 0; j < len; j += 4, i++) {
			output[i] = (toUnsigned(input[j]) |
				   toUnsigned(input[(j + 1)]) << 8 |
				   toUnsigned(input[(j + 2)]) << 16 |
				   toUnsigned(input[(j + 3)]) << 24);
		}
	}

	/**
	 * Inverse of decodeWords: writes each word's low four bytes least significant first, so the
	 * word 258 becomes bytes 2, 1, 0, 0. len counts bytes written, not words.
	 */
	private void encodeWords(byte[] output, long[] input, int len)
	{
		int i;
		int j;
		for (i = 0, j = 0; i < len; i += 4, j++) {
			output[i] = (byte) (0xff & input[j]);
			output[(i + 1)] = (byte) (0xff & input[j] >>> 8);
			output[(i + 2)] = (byte) (0xff & input[j] >>> 16);
			output[(i + 3)] = (byte) (0xff & input[j] >>> 24);
		}
	}

	/**
	 * Round-one mix: takes each bit from y where x is 1 and from z where x is 0.
	 */
	private long funcF(long x, long y, long z) {
		return (x & y) | (~x & z);
	}

	/**
	 * One step: adds the mix, the message word and the constant to a, casts to int to keep 32
	 * bits, rotates left by s, then adds b. stepGG, stepHH and stepII differ only in the mix they
	 * call.
	 */
	private long stepFF(long a, long b, long c, long d, long x, long s, long ac)
	{
		a += funcF(b, c, d) + x + ac;
		int aa = (int)a;
		aa = ((aa >>> (int)(32-s)) | (aa << (int)s));
		a = aa;
		a += b;
		return a;
	}

	/**
	 * Resetting first lets one instance digest many strings in turn. The bytes come from the
	 * platform default charset, so the same text can give different digests under different
	 * default charsets.
	 */
	public String digest(String str)
	{
		reset();
		byte[] bytes = str.getBytes();
		update(bytes, bytes.length);
		finish();
		hexDigest = "";
		for (int i = 0; i < 16; ++i) {
			hexDigest += toHex(digestBytes[i]);
		}
		return hexDigest;
	}

	/**
	 * Round-two mix: takes each bit from x where z is 1 and from y where z is 0.
	 */
	private long funcG(long x, long y, long z) {
		return (x & z) | (y & ~z);
	}

	private long stepGG(long a, long b, long c, long d, long x, long s, long ac)
	{
		a += funcG(b, c, d) + x + ac;
		int aa = (int)a;
		aa = ((aa >>> (int)(32-s)) | (aa << (int)s));
		a = aa;
		a += b;
		return a;
	}

	/**
	 * Round-three mix: bitwise parity of the three words.
	 */
	private long funcH(long x, long y, long z) {
		return x ^ y ^ z;
	}

	private long stepHH(long a, long b, long c, long d, long x, long s, long ac)
	{
		a += funcH(b, c, d) + x + ac;
		int aa = (int)a;
		aa = ((aa >>> (int)(32-s)) | (aa << (int)s));
		a = aa;
		a += b;
		return a;
	}

	private long funcI(long x, long y, long z)
	{
		return y ^ (x | ~z);
	}

	private long stepII(long a, long b, long c, long d, long x, long s, long ac)
	{
		a += funcI(b, c, d) + x + ac;
		int aa = (int)a;
		aa = ((aa >>> (int)(32-s)) | (aa << (int)s));
		a = aa;
		a += b;
		return a;
	}

	/**
	 * Must run after all update calls, because it reads count to build the length field.
	 */
	private void finish()
	{
		byte[] bits = new byte[8];
		// Bit count as eight little-endian bytes, captured before the padding update changes
		// count.
		encodeWords(bits, this.count, 8);
		// Bytes already buffered, from 0 to 63.
		int i = (int)(this.count[0] >>> 3) & 0x3f;

		// Pads until the buffered length is 56 mod 64, leaving room for the 8 length bytes. With
		// 10 bytes buffered, 46 are added to reach 56; with 60 buffered, 60 are added to reach
		// 120, which is one full block plus 56.
		if (56 <= i)
			i = 120 - i;
		else
			i = 56 - i;

		update(this.padding, i);

		update(bits, 8);
		// Turns the chaining words into the 16 output bytes, least significant byte of state[0]
		// first.
		encodeWords(this.digestBytes, this.state, 16);
	}

	/**
	 * Zeroes the length and loads the fixed starting chaining values. The buffer is not cleared,
	 * since a zero count marks it as empty.
	 */
	private void reset()
	{
		this.count[0] = 0L;
		this.count[1] = 0L;
		this.state[0] = 1732584193L;
		this.state[1] = 4023233417L;
		this.state[2] = 2562383102L;
		this.state[3] = 271733878L;
	}


	/**
	 * Argument order differs from System.arraycopy: target first, then source, then target and
	 * source offsets.
	 */
	private void copyBytes(byte[] target, byte[] source, int targetPos, int sourcePos, int len)
	{
		System.arraycopy(source, sourcePos + 0, target, targetPos + 0, len);
	}

	private void transform(byte[] block) {
		// The 16 little-endian message words of this block; each round reads them in its own
		// order.
		long a = this.state[0], b = this.state[1], c = this.state[2], d = this.state[3], x[] = new long[16];
		decodeWords(x, block, 64);

		// Four rounds of 16 steps each rotate the roles of a, b, c and d; every step has its own
		// constant and shift.
		a = stepFF(a, b, c, d, x[ 0], 7, 3614090360L); //3614090360L: d76aa478 [1]
		d = stepFF(d, a, b, c, x[ 1], 12, 3905402710L); //3905402710L: e8c7b756 [2]
		c = stepFF(c, d, a, b, x[ 2], 17, 606105819L); //606105819L 242070db [3]
		b = stepFF(b, c, d, a, x[ 3], 22, 3250441966L); //3250441966L c1bdceee [4]
		a = stepFF(a, b, c, d, x[ 4], 7, 4118548399L); //4118548399L f57c0faf [5]
		d = stepFF(d, a, b, c, x[ 5], 12, 1200080426L); //1200080426L 4787c62a [6]
		c = stepFF(c, d, a, b, x[ 6], 17, 2821735955L); //2821735955L a8304613 [7]
		b = stepFF(b, c, d, a, x[ 7], 22, 4249261313L); //4249261313L fd469501 [8]
		a = stepFF(a, b, c, d, x[ 8], 7, 1770035416L); //1770035416L 698098d8 [9]
		d = stepFF(d, a, b, c, x[ 9], 12, 2336552879L); //2336552879L 8b44f7af [10]
		c = stepFF(c, d, a, b, x[10], 17, 4294925233L); //4294925233L ffff5bb1 [11]
		b = stepFF(b, c, d, a, x[11], 22, 2304563134L); //2304563134L 895cd7be [12]
		a = stepFF(a, b, c, d, x[12], 7, 1804603682L); //1804603682L 6b901122 [13]
		d = stepFF(d, a, b, c, x[13], 12, 4254626195L); //4254626195L fd987193 [14]
		c = stepFF(c, d, a, b, x[14], 17, 2792965006L); //2792965006L a679438e [15]
		b = stepFF(b, c, d, a, x[15], 22, 1236535329L); //1236535329L 49b40821 [16]

		a = stepGG(a, b, c, d, x[ 1], 5, 4129170786L); //4129170786L f61e2562 [17]
		d = stepGG(d, a, b, c, x[ 6], 9, 3225465664L); //3225465664L c040b340 [18]
		c = stepGG(c, d, a, b, x[11], 14, 643717713L); //643717713L 265e5a51 [19]
		b = stepGG(b, c, d, a, x[ 0], 20, 3921069994L); //3921069994L e9b6c7aa [20]
		a = stepGG(a, b, c, d, x[ 5], 5, 3593408605L); //3593408605L d62f105d [21]
		d = stepGG(d, a, b, c, x[10], 9, 38016083L); //38016083L 02441453 [22]
		c = stepGG(c, d, a, b, x[15], 14, 3634488961L); //3634488961L d8a1e681 [23]
		b = stepGG(b, c, d, a, x[ 4], 20, 3889429448L); //3889429448L e7d3fbc8 [24]
		a = stepGG(a, b, c, d, x[ 9], 5, 568446438L); //568446438L 21e1cde6 [25]
		d = stepGG(d, a, b, c, x[14], 9, 3275163606L); //3275163606L c33707d6 [26]
		c = stepGG(c, d, a, b, x[ 3], 14, 4107603335L); //4107603335L f4d50d87 [27]
		b = stepGG(b, c, d, a, x[ 8], 20, 1163531501L); //1163531501L 455a14ed [28]
		a = stepGG(a, b, c, d, x[13], 5, 2850285829L); //2850285829L a9e3e905 [29]
		d = stepGG(d, a, b, c, x[ 2], 9, 4243563512L); //4243563512L fcefa3f8 [30]
		c = stepGG(c, d, a, b, x[ 7], 14, 1735328473L); //1735328473L 676f02d9 [31]
		b = stepGG(b, c, d, a, x[12], 20, 2368359562L); //2368359562L 8d2a4c8a [32]

		a = stepHH(a, b, c, d, x[ 5], 4, 4294588738L); //4294588738L fffa3942 [33]
		d = stepHH(d, a, b, c, x[ 8], 11, 2272392833L); //2272392833L 8771f681 [34]
		c = stepHH(c, d, a, b, x[11], 16, 1839030562L); //1839030562L 6d9d6122 [35]
		b = stepHH(b, c, d, a, x[14], 23, 4259657740L); //4259657740L fde5380c [36]
		a = stepHH(a, b, c, d, x[ 1], 4, 2763975236L); //2763975236L a4beea44 [37]
		d = stepHH(d, a, b, c, x[ 4], 11, 1272893353L); //1272893353L 4bdecfa9 [38]
		c = stepHH(c, d, a, b, x[ 7], 16, 4139469664L); //4139469664L f6bb4b60 [39]
		b = stepHH(b, c, d, a, x[10], 23, 3200236656L); //3200236656L bebfbc70 [40]
		a = stepHH(a, b, c, d, x[13], 4, 681279174L); //681279174L 289b7ec6 [41]
		d = stepHH(d, a, b, c, x[ 0], 11, 3936430074L); //3936430074L eaa127fa [42]
		c = stepHH(c, d, a, b, x[ 3], 16, 3572445317L); //3572445317L d4ef3085 [43]
		b = stepHH(b, c, d, a, x[ 6], 23, 76029189L); //76029189L 4881d05 [44]
		a = stepHH(a, b, c, d, x[ 9], 4, 3654602809L); //3654602809L d9d4d039 [45]
		d = stepHH(d, a, b, c, x[12], 11, 3873151461L); //3873151461L e6db99e5 [46]
		c = stepHH(c, d, a, b, x[15], 16, 530742520L); //530742520L 1fa27cf8 [47]
		b = stepHH(b, c, d, a, x[ 2], 23, 3299628645L); //3299628645L c4ac5665 [48]

		a = stepII(a, b, c, d, x[ 0], 6, 4096336452L); //4096336452L f4292244 [49]
		d = stepII(d, a, b, c, x[ 7], 10, 1126891415L); //1126891415L 432aff97 [50]
		c = stepII(c, d, a, b, x[14], 15, 2878612391L); //2878612391L ab9423a7 [51]
		b = stepII(b, c, d, a, x[ 5], 21, 4237533241L); //4237533241L fc93a039 [52]
		a = stepII(a, b, c, d, x[12], 6, 1700485571L); //1700485571L 655b59c3 [53]
		d = stepII(d, a, b, c, x[ 3], 10, 2399980690L); //2399980690L 8f0ccc92 [54]
		c = stepII(c, d, a, b, x[10], 15, 4293915773L); //4293915773L ffeff47d [55]
		b = stepII(b, c, d, a, x[ 1], 21, 2240044497L); //2240044497L 85845dd1 [56]
		a = stepII(a, b, c, d, x[ 8], 6, 1873313359L); //1873313359L 6fa87e4f [57]
		d = stepII(d, a, b, c, x[15], 10, 4264355552L); //4264355552L fe2ce6e0 [58]
		c = stepII(c, d, a, b, x[ 6], 15, 2734768916L); //2734768916L a3014314 [59]
		b = stepII(b, c, d, a, x[13], 21, 1309151649L); //1309151649L 4e0811a1 [60]
		a = stepII(a, b, c, d, x[ 4], 6, 4149444226L); //4149444226L f7537e82 [61]
		d = stepII(d, a, b, c, x[11], 10, 3174756917L); //3174756917L bd3af235 [62]
		c = stepII(c, d, a, b, x[ 2], 15, 718787259L); //718787259L 2ad7d2bb [63]
		b = stepII(b, c, d, a, x[ 9], 21, 3951481745L); //3951481745L eb86d391 [64]

		// Adding rather than replacing chains this block's result onto all earlier blocks. Bits
		// above 32 are harmless because only the low 32 bits are ever read.
		this.state[0] += a;
		this.state[1] += b;
		this.state[2] += c;
		this.state[3] += d;
	}

	private void update(byte[] in, int inputLen)
	{
		byte[] block = new byte[64];

		int index = (int)(this.count[0] >>> 3) & 0x3f; // 缓冲区中已有的字节数 (0-63)

		if ((this.count[0] += inputLen << 3) < (inputLen << 3)) { // 低位溢出时向高位进位
			this.count[1] += 1L;
		}

		// inputLen << 3 drops the top three bits of the length, so those bits are added to the
		// high word here.
		this.count[1] += (inputLen >>> 29);

		int partLen = 64 - index; // 填满缓冲区所需的字节数

		// Worked case: with 10 bytes buffered and 130 passed in, partLen is 54. Those 54 bytes
		// fill and process the buffer, the loop processes bytes 54 to 117 as one block, and the
		// last 12 go to the buffer at position 0 (10 + 130 = 2 × 64 + 12).
		if (inputLen >= partLen) {
			copyBytes(this.buffer, in, index, 0, partLen);

			transform(this.buffer); // 处理一个 512 比特块

			for (; partLen + 63 < inputLen; partLen += 64) { // 循环处理其余完整的 64 字节块
				copyBytes(block, in, 0, partLen, 64);
				transform(block);
			}
			index = 0;
		} else {
			// Input does not fill the buffer, so all of it is appended at index.
			partLen = 0;
		}
		copyBytes(this.buffer, in, index, partLen, inputLen - partLen); // 缓存剩余字节
	}
}
