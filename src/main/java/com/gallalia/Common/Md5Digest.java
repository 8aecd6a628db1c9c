package com.gallalia.Common;

public class Md5Digest
{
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
	static public long toUnsigned(byte b) {
		int i = (int) b;
		return (i < 0)? i & 0xff : i;
	}

	static public String toHex(byte b) {
		final char HEX[] = {'0', '1', '2', '3',
						 '4', '5', '6', '7',
						 '8', '9', 'A', 'B',
						 'C', 'D', 'E', 'F'
						 };
		char[] c = {HEX[(b >>> 4) & 0xf], HEX[ b & 0xf]};
		return new String(c);
	}

	private long[] state = new long[4];
	private long[] count = new long[2];
	private byte[] buffer = new byte[64];
	private byte[] digestBytes = new byte[16];
	public String hexDigest;

	public Md5Digest()
	{
		super();
		reset();
	}

	private void decodeWords(long[] arrlong, byte[] arrby, int len) // 使用小字节序(little-endian)将 byte 转换为 32-bit，存储在 long 中。
	{
		int j;
		int i;
		for (i = 0, j = 0; j < len; j += 4, i++) {
			arrlong[i] = (toUnsigned(arrby[j]) |
				   toUnsigned(arrby[(j + 1)]) << 8 |
				   toUnsigned(arrby[(j + 2)]) << 16 |
				   toUnsigned(arrby[(j + 3)]) << 24);
		}
	}

	private void encodeWords(byte[] arrby, long[] arrlong, int len)
	{
		int i;
		int j;
		for (i = 0, j = 0; i < len; i += 4, j++) {
			arrby[i] = (byte) (0xff & arrlong[j]);
			arrby[(i + 1)] = (byte) (0xff & arrlong[j] >>> 8);
			arrby[(i + 2)] = (byte) (0xff & arrlong[j] >>> 16);
			arrby[(i + 3)] = (byte) (0xff & arrlong[j] >>> 24);
		}
	}

	private long funcF(long paramInt1, long paramInt2, long paramInt3) {
		return (paramInt1 & paramInt2) | (~paramInt1 & paramInt3);
	}

	private long stepFF(long a, long b, long c, long d, long x, long s, long ac)
	{
		a += funcF(b, c, d) + x + ac;
		int aa = (int)a;
		aa = ((aa >>> (int)(32-s)) | (aa << (int)s));
		a = aa;
		a += b;
		return a;
	}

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

	private long funcG(long paramInt1, long paramInt2, long paramInt3) {
		return (paramInt1 & paramInt3) | (paramInt2 & ~paramInt3);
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

	private long funcH(long paramInt1, long paramInt2, long paramInt3) {
		return paramInt1 ^ paramInt2 ^ paramInt3;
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

	private long funcI(long paramInt1, long paramInt2, long paramInt3)
	{
		return paramInt2 ^ (paramInt1 | ~paramInt3);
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

	private void finish()
	{
		byte[] arrby = new byte[8];
		encodeWords(arrby, this.count, 8);
		int i = (int)(this.count[0] >>> 3) & 0x3f;

		if (56 <= i)
			i = 120 - i;
		else
			i = 56 - i;

		update(this.padding, i);

		update(arrby, 8);
		encodeWords(this.digestBytes, this.state, 16);
	}

	private void reset()
	{
		this.count[0] = 0L;
		this.count[1] = 0L;
		this.state[0] = 1732584193L;
		this.state[1] = 4023233417L;
		this.state[2] = 2562383102L;
		this.state[3] = 271733878L;
	}


	private void copyBytes(byte[] target, byte[] source, int a, int b, int len)
	{
		System.arraycopy(source, b + 0, target, a + 0, len);
	}

	private void transform(byte[] paramArrayOfByte) {
		long k = this.state[0], l = this.state[1], i1 = this.state[2], i2 = this.state[3], arrayOfLong[] = new long[16];
		decodeWords(arrayOfLong, paramArrayOfByte, 64);

		k = stepFF(k, l, i1, i2, arrayOfLong[ 0], 7, 3614090360L); //3614090360L: d76aa478 [1]
		i2 = stepFF(i2, k, l, i1, arrayOfLong[ 1], 12, 3905402710L); //3905402710L: e8c7b756 [2]
		i1 = stepFF(i1, i2, k, l, arrayOfLong[ 2], 17, 606105819L); //606105819L 242070db [3]
		l = stepFF(l, i1, i2, k, arrayOfLong[ 3], 22, 3250441966L); //3250441966L c1bdceee [4]
		k = stepFF(k, l, i1, i2, arrayOfLong[ 4], 7, 4118548399L); //4118548399L f57c0faf [5]
		i2 = stepFF(i2, k, l, i1, arrayOfLong[ 5], 12, 1200080426L); //1200080426L 4787c62a [6]
		i1 = stepFF(i1, i2, k, l, arrayOfLong[ 6], 17, 2821735955L); //2821735955L a8304613 [7]
		l = stepFF(l, i1, i2, k, arrayOfLong[ 7], 22, 4249261313L); //4249261313L fd469501 [8]
		k = stepFF(k, l, i1, i2, arrayOfLong[ 8], 7, 1770035416L); //1770035416L 698098d8 [9]
		i2 = stepFF(i2, k, l, i1, arrayOfLong[ 9], 12, 2336552879L); //2336552879L 8b44f7af [10]
		i1 = stepFF(i1, i2, k, l, arrayOfLong[10], 17, 4294925233L); //4294925233L ffff5bb1 [11]
		l = stepFF(l, i1, i2, k, arrayOfLong[11], 22, 2304563134L); //2304563134L 895cd7be [12]
		k = stepFF(k, l, i1, i2, arrayOfLong[12], 7, 1804603682L); //1804603682L 6b901122 [13]
		i2 = stepFF(i2, k, l, i1, arrayOfLong[13], 12, 4254626195L); //4254626195L fd987193 [14]
		i1 = stepFF(i1, i2, k, l, arrayOfLong[14], 17, 2792965006L); //2792965006L a679438e [15]
		l = stepFF(l, i1, i2, k, arrayOfLong[15], 22, 1236535329L); //1236535329L 49b40821 [16]

		k = stepGG(k, l, i1, i2, arrayOfLong[ 1], 5, 4129170786L); //4129170786L f61e2562 [17]
		i2 = stepGG(i2, k, l, i1, arrayOfLong[ 6], 9, 3225465664L); //3225465664L c040b340 [18]
		i1 = stepGG(i1, i2, k, l, arrayOfLong[11], 14, 643717713L); //643717713L 265e5a51 [19]
		l = stepGG(l, i1, i2, k, arrayOfLong[ 0], 20, 3921069994L); //3921069994L e9b6c7aa [20]
		k = stepGG(k, l, i1, i2, arrayOfLong[ 5], 5, 3593408605L); //3593408605L d62f105d [21]
		i2 = stepGG(i2, k, l, i1, arrayOfLong[10], 9, 38016083L); //38016083L 02441453 [22]
		i1 = stepGG(i1, i2, k, l, arrayOfLong[15], 14, 3634488961L); //3634488961L d8a1e681 [23]
		l = stepGG(l, i1, i2, k, arrayOfLong[ 4], 20, 3889429448L); //3889429448L e7d3fbc8 [24]
		k = stepGG(k, l, i1, i2, arrayOfLong[ 9], 5, 568446438L); //568446438L 21e1cde6 [25]
		i2 = stepGG(i2, k, l, i1, arrayOfLong[14], 9, 3275163606L); //3275163606L c33707d6 [26]
		i1 = stepGG(i1, i2, k, l, arrayOfLong[ 3], 14, 4107603335L); //4107603335L f4d50d87 [27]
		l = stepGG(l, i1, i2, k, arrayOfLong[ 8], 20, 1163531501L); //1163531501L 455a14ed [28]
		k = stepGG(k, l, i1, i2, arrayOfLong[13], 5, 2850285829L); //2850285829L a9e3e905 [29]
		i2 = stepGG(i2, k, l, i1, arrayOfLong[ 2], 9, 4243563512L); //4243563512L fcefa3f8 [30]
		i1 = stepGG(i1, i2, k, l, arrayOfLong[ 7], 14, 1735328473L); //1735328473L 676f02d9 [31]
		l = stepGG(l, i1, i2, k, arrayOfLong[12], 20, 2368359562L); //2368359562L 8d2a4c8a [32]

		k = stepHH(k, l, i1, i2, arrayOfLong[ 5], 4, 4294588738L); //4294588738L fffa3942 [33]
		i2 = stepHH(i2, k, l, i1, arrayOfLong[ 8], 11, 2272392833L); //2272392833L 8771f681 [34]
		i1 = stepHH(i1, i2, k, l, arrayOfLong[11], 16, 1839030562L); //1839030562L 6d9d6122 [35]
		l = stepHH(l, i1, i2, k, arrayOfLong[14], 23, 4259657740L); //4259657740L fde5380c [36]
		k = stepHH(k, l, i1, i2, arrayOfLong[ 1], 4, 2763975236L); //2763975236L a4beea44 [37]
		i2 = stepHH(i2, k, l, i1, arrayOfLong[ 4], 11, 1272893353L); //1272893353L 4bdecfa9 [38]
		i1 = stepHH(i1, i2, k, l, arrayOfLong[ 7], 16, 4139469664L); //4139469664L f6bb4b60 [39]
		l = stepHH(l, i1, i2, k, arrayOfLong[10], 23, 3200236656L); //3200236656L bebfbc70 [40]
		k = stepHH(k, l, i1, i2, arrayOfLong[13], 4, 681279174L); //681279174L 289b7ec6 [41]
		i2 = stepHH(i2, k, l, i1, arrayOfLong[ 0], 11, 3936430074L); //3936430074L eaa127fa [42]
		i1 = stepHH(i1, i2, k, l, arrayOfLong[ 3], 16, 3572445317L); //3572445317L d4ef3085 [43]
		l = stepHH(l, i1, i2, k, arrayOfLong[ 6], 23, 76029189L); //76029189L 4881d05 [44]
		k = stepHH(k, l, i1, i2, arrayOfLong[ 9], 4, 3654602809L); //3654602809L d9d4d039 [45]
		i2 = stepHH(i2, k, l, i1, arrayOfLong[12], 11, 3873151461L); //3873151461L e6db99e5 [46]
		i1 = stepHH(i1, i2, k, l, arrayOfLong[15], 16, 530742520L); //530742520L 1fa27cf8 [47]
		l = stepHH(l, i1, i2, k, arrayOfLong[ 2], 23, 3299628645L); //3299628645L c4ac5665 [48]

		k = stepII(k, l, i1, i2, arrayOfLong[ 0], 6, 4096336452L); //4096336452L f4292244 [49]
		i2 = stepII(i2, k, l, i1, arrayOfLong[ 7], 10, 1126891415L); //1126891415L 432aff97 [50]
		i1 = stepII(i1, i2, k, l, arrayOfLong[14], 15, 2878612391L); //2878612391L ab9423a7 [51]
		l = stepII(l, i1, i2, k, arrayOfLong[ 5], 21, 4237533241L); //4237533241L fc93a039 [52]
		k = stepII(k, l, i1, i2, arrayOfLong[12], 6, 1700485571L); //1700485571L 655b59c3 [53]
		i2 = stepII(i2, k, l, i1, arrayOfLong[ 3], 10, 2399980690L); //2399980690L 8f0ccc92 [54]
		i1 = stepII(i1, i2, k, l, arrayOfLong[10], 15, 4293915773L); //4293915773L ffeff47d [55]
		l = stepII(l, i1, i2, k, arrayOfLong[ 1], 21, 2240044497L); //2240044497L 85845dd1 [56]
		k = stepII(k, l, i1, i2, arrayOfLong[ 8], 6, 1873313359L); //1873313359L 6fa87e4f [57]
		i2 = stepII(i2, k, l, i1, arrayOfLong[15], 10, 4264355552L); //4264355552L fe2ce6e0 [58]
		i1 = stepII(i1, i2, k, l, arrayOfLong[ 6], 15, 2734768916L); //2734768916L a3014314 [59]
		l = stepII(l, i1, i2, k, arrayOfLong[13], 21, 1309151649L); //1309151649L 4e0811a1 [60]
		k = stepII(k, l, i1, i2, arrayOfLong[ 4], 6, 4149444226L); //4149444226L f7537e82 [61]
		i2 = stepII(i2, k, l, i1, arrayOfLong[11], 10, 3174756917L); //3174756917L bd3af235 [62]
		i1 = stepII(i1, i2, k, l, arrayOfLong[ 2], 15, 718787259L); //718787259L 2ad7d2bb [63]
		l = stepII(l, i1, i2, k, arrayOfLong[ 9], 21, 3951481745L); //3951481745L eb86d391 [64]

		this.state[0] += k;
		this.state[1] += l;
		this.state[2] += i1;
		this.state[3] += i2;
	}

	private void update(byte[] in, int inputLen)
	{
		byte[] block = new byte[64];

		int index = (int)(this.count[0] >>> 3) & 0x3f; // 缓冲区中已有的字节数 (0-63)

		if ((this.count[0] += inputLen << 3) < (inputLen << 3)) { // 低位溢出时向高位进位
			this.count[1] += 1L;
		}

		this.count[1] += (inputLen >>> 29);

		int partLen = 64 - index; // 填满缓冲区所需的字节数

		if (inputLen >= partLen) {
			copyBytes(this.buffer, in, index, 0, partLen);

			transform(this.buffer); // 处理一个 512 比特块

			for (; partLen + 63 < inputLen; partLen += 64) { // 循环处理其余完整的 64 字节块
				copyBytes(block, in, 0, partLen, 64);
				transform(block);
			}
			index = 0;
		} else {
			partLen = 0;
		}
		copyBytes(this.buffer, in, index, partLen, inputLen - partLen); // 缓存剩余字节
	}
}
