/**
 * Huffman coder for byte symbols, built from a table of per-symbol code lengths. The constructor
 * gives each symbol with a non-zero length a prefix-free code, stored left-aligned in codeWords,
 * and lays the same codes out as a flat binary tree in decodeTree. The encode methods look up each
 * input byte's code and pack codes most-significant bit first into the output array, returning the
 * number of bytes touched. decodeBits reads bits in the same order and walks decodeTree until it
 * has produced the requested number of symbols. imageTag only formats a tag string.
 */
public class HuffmanCodec
{

    static final int MAGIC_TAG = 24624;
	/**
	 * Bit length of each symbol's code, indexed by byte value; 0 means no code, and the encoders
	 * throw RuntimeException on such a symbol. It is the constructor's argument array itself, so
	 * later writes to that array show up here.
	 */
	byte[] codeLengths;
	/**
	 * From node n, a 0 bit moves to n + 1 and a 1 bit jumps to the index stored at n; a negative
	 * entry is a leaf. It starts with 8 slots and doubles whenever a path runs past the end.
	 */
	int[] decodeTree;
    static final int CHECK_VALUE = 1020;

    public static final int SIZE_LIMIT = 251;

    public static final int TABLE_MASK = 19136896;

    /**
     * Each code sits in the top bits of its int, with its first bit in bit 31; e.g. the 2-bit code
     * 10 is stored as 0x80000000.
     */
    int[] codeWords;



    public int encodeBits(byte[] tData, int from, int size,
                          byte[] vData, int to)
    {
		// p counts bits, so output starts at bit 0 of byte to.
		int p = to << 3;
		int state = 0;
		int end = from + size;
		while (from < end) {
			int val = tData[from] & 255;
			int word = codeWords[val];
			byte bits = codeLengths[val];
			if (bits == 0)
				throw new RuntimeException("");
			// cursor is the byte holding bit p, and lead is the number of bits already used in it.
			// Shifting the code right by lead + 24 puts its first 8 - lead bits after the used
			// ones; each further byte shifts 8 less. Example: p = 13 gives cursor 1 and lead 5,
			// and the top 3 code bits fill the low 3 bits of byte 1.
			int cursor = p >> 3;
			int lead = p & 7;
			// keep the pending byte only when writing into the middle of it
			state &= -lead >> 31;
			// tail is the last byte the code reaches; e.g. p = 13 with a 6-bit code ends at bit
			// 18, in byte 2.
			int tail = (p + bits - 1) >> 3;
			int slot = lead + 24;
			vData[cursor] = (byte) (state |= word >>> slot);
			if (cursor < tail) {
				cursor++;
				slot -= 8;
				vData[cursor] = (byte) (state = word >>> slot);
				if (cursor < tail) {
					cursor++;
					slot -= 8;
					vData[cursor] = (byte) (state = word >>> slot);
					if (cursor < tail) {
						cursor++;
						slot -= 8;
						vData[cursor] = (byte) (state = word >>> slot);
						if (cursor < tail) {
							cursor++;
							slot -= 8;
							// slot is now lead - 8, so the remaining code bits are shifted left by
							// 8 - lead to the top of this byte. This fifth byte is reached only
							// when lead + bits exceeds 32.
							vData[cursor] = (byte) (state = word << -slot);
						}
					}
				}
			}
			p += bits;
			from++;
		}
		// Bytes touched from to, counting a part-filled last byte; e.g. to 0 and 13 bits written
		// gives 2, and size 0 gives 0.
		return (p + 7 >> 3) - to;
    }

    // Assigns a code to every symbol from its bit length and builds the decode tree;
    // tree leaves hold the complemented symbol.
    public HuffmanCodec(byte[] hData)
    {
	int len = hData.length;
	codeWords = new int[len];
	codeLengths = hData;
	// histogram[b] holds the next free code of length b, left-aligned. Taking one updates the
	// entries for other lengths that start with it, so no code becomes a prefix of another.
	int[] histogram = new int[33];
	decodeTree = new int[8];
	int write = 0;
	for (int i = 0; i < len; i++) {
	    byte bits = hData[i];
	    if (bits != 0) {
		// mask is the last bit of a code this long; e.g. bits 2 gives 1 << 30.
		int mask = 1 << 32 - bits;
		int word = histogram[bits];
		codeWords[i] = word;
		int candidate = 0;
		boolean extend;
		// Example with lengths 1, 2, 2: symbol 0 takes code 0, and the next 1-bit code moves to
		// 0x80000000. Symbol 1 takes that as code 10, and the next 2-bit code becomes 0xC0000000.
		// Symbol 2 takes code 11. When the mask bit is already set, the next free code comes from
		// histogram[bits - 1].
		if ((word & mask) != 0) {
		    candidate = histogram[bits - 1];
		    extend = false;
		} else
		    extend = true;
		for (;;) {
		    if (extend) {
			for (int b = bits - 1; b >= 1; b--) {
			    int slot = histogram[b];
			    if (slot != word)
				break;
			    int slotMask = 1 << 32 - b;
			    if ((slot & slotMask) != 0) {
				histogram[b] = histogram[b - 1];
				break;
			    }
			    histogram[b] = slot | slotMask;
			}
			candidate = word | mask;
			extend = false;
		    }
		    histogram[bits] = candidate;
		    for (int b = 1 + bits; b <= 32; b++) {
			if (word == histogram[b])
			    histogram[b] = candidate;
		    }
		    // Insertion follows the code's bits from the root; a 1 bit at a node with no child yet
		    // points that node at write, the first free slot.
		    int node = 0;
		    for (int k = 0; k < bits; k++) {
			int test = Integer.MIN_VALUE >>> k;
			if ((test & word) != 0) {
			    if (decodeTree[node] == 0)
				decodeTree[node] = write;
			    node = decodeTree[node];
			} else
			    node++;
			if (node >= decodeTree.length) {
			    int[] tmp = new int[2 * decodeTree.length];
			    for (int pos = 0; pos < decodeTree.length; pos++)
				tmp[pos] = decodeTree[pos];
			    decodeTree = tmp;
			}
		    }
		    // Both paths out of the enclosing for(;;) break, so it runs once; write moves past the
		    // leaf only when the leaf lies at or beyond it.
		    decodeTree[node] = ~i;
		    if (node < write)
			break;
		    write = node + 1;
		    break;
		}
	    }
	}
    }

    // Walks the decode tree bit by bit; a negative entry is a leaf holding the complemented symbol.
    public int decodeBits(byte[] bytes, int byteOffset, byte[] out,
			  int outOffset, int desired, int guard)
    {
		// desired 0 returns 0 without reading any byte. On this path and on most symbol paths,
		// guard must be below -110244232 or IllegalStateException is thrown.
		if (desired == 0) {
			if (guard >= -110244232)
				throw new IllegalStateException();
			return 0;
		}
		int node = 0;
		int maxOut = outOffset + desired;
		int offset = byteOffset;
        int result;
		decode:
		for (;;) {
			// One pass of the outer loop uses one input byte, testing bit 7 (the sign) down to bit
			// 0. A set bit follows decodeTree[node] and a clear bit steps to node + 1. node is not
			// reset between bytes, so a code may span bytes.
			byte value = bytes[offset];
			if (value < 0)
				node = decodeTree[node];
			else
				node++;
			if ((result = decodeTree[node]) < 0) {
				if (guard >= -110244232)
					throw new IllegalStateException();
				out[outOffset++] = (byte) ~result;
				if (outOffset >= maxOut) {
					if (guard >= -110244232)
						throw new IllegalStateException();
					break;
				}
				node = 0;
			}
			boolean advance;
			if (0 != (value & 64)) {
				if (guard >= -110244232)
					throw new IllegalStateException();
				node = decodeTree[node];
				advance = false;
			} else
				advance = true;
			// Each nested for(;;) runs once; its flag only says whether the 0-bit step is still to
			// be taken at its top.
			for (;;) {
				if (advance)
					node++;
				if ((result = decodeTree[node]) < 0) {
					out[outOffset++] = (byte) ~result;
					if (outOffset >= maxOut) {
						if (guard >= -110244232)
							throw new IllegalStateException();
						break decode;
					}
					node = 0;
				}
				boolean advanceBit5;
				if (0 != (value & 32)) {
					node = decodeTree[node];
					advanceBit5 = false;
				} else
					advanceBit5 = true;
				for (;;) {
					if (advanceBit5)
						node++;
					if ((result = decodeTree[node]) < 0) {
						if (guard >= -110244232)
							throw new IllegalStateException();
						out[outOffset++] = (byte) ~result;
						if (outOffset >= maxOut) {
							if (guard >= -110244232)
								throw new IllegalStateException();
							break decode;
						}
						node = 0;
					}
					boolean advanceMid;
					if (0 != (value & 16)) {
						node = decodeTree[node];
						advanceMid = false;
					} else
						advanceMid = true;
					for (;;) {
						if (advanceMid)
							node++;
						if ((result = decodeTree[node]) < 0) {
							if (guard >= -110244232)
								throw new IllegalStateException();
							out[outOffset++] = (byte) ~result;
							if (outOffset >= maxOut) {
								if (guard >= -110244232)
									throw new IllegalStateException();
								break decode;
							}
							node = 0;
						}
						boolean advanceBit3;
						if ((value & 8) != 0) {
							node = decodeTree[node];
							advanceBit3 = false;
						} else
							advanceBit3 = true;
						for (;;) {
							if (advanceBit3)
								node++;
							if ((result = decodeTree[node]) < 0) {
								if (guard >= -110244232)
									throw new IllegalStateException();
								out[outOffset++] = (byte) ~result;
								if (outOffset >= maxOut) {
									if (guard >= -110244232)
										throw new IllegalStateException();
									break decode;
								}
								node = 0;
							}
							boolean advanceBit2;
							if ((value & 4) != 0) {
								if (guard >= -110244232)
									throw new IllegalStateException();
								node = decodeTree[node];
								advanceBit2 = false;
							} else
								advanceBit2 = true;
							for (;;) {
								if (advanceBit2)
									node++;
								if ((result = decodeTree[node]) < 0) {
									if (guard >= -110244232)
										throw new IllegalStateException();
									out[outOffset++] = (byte) ~result;
									if (outOffset >= maxOut) {
										if (guard >= -110244232)
											throw new IllegalStateException();
										break decode;
									}
									node = 0;
								}
								boolean advanceLow;
								if ((value & 2) != 0) {
									node = decodeTree[node];
									advanceLow = false;
								} else
									advanceLow = true;
								for (;;) {
									if (advanceLow)
										node++;
									if ((result = decodeTree[node]) < 0) {
										out[outOffset++] = (byte) ~result;
										if (outOffset >= maxOut) {
											if (guard >= -110244232)
												throw new IllegalStateException();
											break decode;
										}
										node = 0;
									}
									boolean advanceBit0;
									if ((value & 1) != 0) {
										if (guard >= -110244232)
											throw new IllegalStateException();
										node = decodeTree[node];
										advanceBit0 = false;
									} else
										advanceBit0 = true;
									for (;;) {
										if (advanceBit0)
											node++;
										if ((result = decodeTree[node]) < 0) {
											if (guard >= -110244232)
												throw new IllegalStateException();
											out[outOffset++] = (byte) ~result;
											if (outOffset >= maxOut)
												break decode;
											node = 0;
										}
										// All eight bits were used without reaching desired, so
										// move to the next byte and keep the current node.
										offset++;
										continue decode;
									}
								}
							}
						}
					}
				}
			}
		}
		// Counts the last byte read even when only part of it was used. Example with codes 0, 10,
		// 11: byte 0x58 (01011000) and desired 3 yield symbols 0, 1, 2 after five bits and return
		// 1.
		return offset + 1 - byteOffset;
	}
	/**
	 * Same bit packing and return value as encodeBits.
	 */
	public int encodeBitsTrailing(byte[] tData, int from, int size,
                              byte[] vData, int to)
    {
		int p = to << 3;
		int state = 0;
		int end = from + size;
		while (from < end) {
			int val = tData[from] & 255;
			int word = codeWords[val];
			byte bits = codeLengths[val];
			if (bits == 0)
				throw new RuntimeException("");
			int cursor = p >> 3;
			int lead = p & 7;
			state &= -lead >> 31;
			int tail = (p + bits - 1) >> 3;
			int slot = lead + 24;
			vData[cursor] = (byte) (state |= word >>> slot);
			if (cursor < tail) {
				cursor++;
				slot -= 8;
				vData[cursor] = (byte) (state = word >>> slot);
				if (cursor < tail) {
					cursor++;
					slot -= 8;
					vData[cursor] = (byte) (state = word >>> slot);
					if (cursor < tail) {
						cursor++;
						slot -= 8;
						vData[cursor] = (byte) (state = word >>> slot);
						if (cursor < tail) {
							cursor++;
							slot -= 8;
							vData[cursor] = (byte) (state = word << -slot);
						}
					}
				}
			}
			p += bits;
			from++;
		}
		return (p + 7 >> 3) - to;
	}

	/**
	 * Identical steps to encodeBits, so the same input gives byte-for-byte the same output.
	 */
	public int encodeBitsFast(byte[] tData, int from, int size,
								byte[] vData, int to)
	{
		int p = to << 3;
		int state = 0;
		int end = from + size;
		while (from < end) {
			int val = tData[from] & 255;
			int word = codeWords[val];
			byte bits = codeLengths[val];
			if (bits == 0)
				throw new RuntimeException("");
			int cursor = p >> 3;
			int lead = p & 7;
			state &= -lead >> 31;
			int tail = (p + bits - 1) >> 3;
			int slot = lead + 24;
			vData[cursor] = (byte) (state |= word >>> slot);
			if (cursor < tail) {
				cursor++;
				slot -= 8;
				vData[cursor] = (byte) (state = word >>> slot);
				if (cursor < tail) {
					cursor++;
					slot -= 8;
					vData[cursor] = (byte) (state = word >>> slot);
					if (cursor < tail) {
						cursor++;
						slot -= 8;
						vData[cursor] = (byte) (state = word >>> slot);
						if (cursor < tail) {
							cursor++;
							slot -= 8;
							vData[cursor] = (byte) (state = word << -slot);
						}
					}
				}
			}
			p += bits;
			from++;
		}
		return (p + 7 >> 3) - to;
	}

	/**
	 * encodeBits with a guard that must exceed 2, checked on every symbol and on several branches;
	 * with size 0 the loop never runs, so any guard returns 0.
	 */
	public int encodeBitsChecked(byte[] tData, int from, int size,
							byte[] vData, int to, byte guard)
	{
		int p = to << 3;
		int state = 0;
		int end = from + size;
		while (from < end) {
			if (guard <= 2)
				throw new IllegalStateException();
			int val = tData[from] & 255;
			int word = codeWords[val];
			byte bits = codeLengths[val];
			if (bits == 0) {
				if (guard <= 2)
					throw new IllegalStateException();
				throw new RuntimeException("");
			}
			int cursor = p >> 3;
			int lead = p & 7;
			state &= -lead >> 31;
			int tail = (p + bits - 1) >> 3;
			int slot = lead + 24;
			vData[cursor] = (byte) (state |= word >>> slot);
			if (cursor < tail) {
				cursor++;
				slot -= 8;
				vData[cursor] = (byte) (state = word >>> slot);
				if (cursor < tail) {
					cursor++;
					slot -= 8;
					vData[cursor] = (byte) (state = word >>> slot);
					if (cursor < tail) {
						cursor++;
						slot -= 8;
						vData[cursor] = (byte) (state = word >>> slot);
						if (cursor < tail) {
							cursor++;
							slot -= 8;
							vData[cursor] = (byte) (state = word << -slot);
						}
					} else if (guard <= 2)
						throw new IllegalStateException();
				} else if (guard <= 2)
					throw new IllegalStateException();
			} else if (guard <= 2)
				throw new IllegalStateException();
			p += bits;
			from++;
		}
		return (p + 7 >> 3) - to;
	}


	/**
	 * Formats an inline image tag; e.g. id 5 gives <img=5>.
	 */
	static String imageTag(int id, byte flag)
    {
    	return "<img=" + id + ">";
    }



}
