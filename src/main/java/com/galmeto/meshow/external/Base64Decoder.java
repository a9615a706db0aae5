/*
 * Turns text in a base64-style encoding with its own 64-character alphabet into bytes: decode
 * wraps decodeTo, which reads four-character groups and maps each character through decodeChar's
 * lookup.
 */
package com.galmeto.meshow.external;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public final class Base64Decoder {
	private static final char[] ALPHABET = "ghijk67stuJKLM89rvwxyzAlmnOUV+/abcdefPQRSTopqCDEFG012345BHINWXYZ".toCharArray();
	
	/**
	 * Character-to-index map, filled from ALPHABET on the first decodeChar call.
	 */
	private static HashMap decodeMap = new HashMap();
	
	private static int decodeChar(char c) {
		if (decodeMap.size() == 0) {
			for (int i = 0; i < 64; i++) {
				decodeMap.put(Character.valueOf(ALPHABET[i]), Integer.valueOf(i));
			}
		}
		
		int value = 0;
		if (decodeMap.containsKey(c)) {
			value = ((Integer) decodeMap.get(c)).intValue();
		} else if (c != '=') {
			throw new RuntimeException("unexpected code: " + c);
		}
		
		return value;
	}
	
	private static void decodeTo(String s, OutputStream out) throws IOException {
	    int pos = 0;
	    int end = s.length();

	    while ((pos < end) && (s.charAt(pos) <= ' ')) {
	      pos++;
	    }

	    while (pos < end) {
	      // Four 6-bit indices pack into 24 bits; for example indices 1, 2, 3, 4 give 270532,
	      // written as bytes 4, 32, 196.
	      int value = (decodeChar(s.charAt(pos)) << 18) + (decodeChar(s.charAt(pos + 1)) << 12) + 
	        (decodeChar(s.charAt(pos + 2)) << 6) + decodeChar(s.charAt(pos + 3));

	      out.write(value >> 16 & 0xFF);
	      // Padding in the third or fourth slot ends decoding after one or two bytes, so nothing
	      // after it is read.
	      if (s.charAt(pos + 2) == '=') {
	        return;
	      }
	      out.write(value >> 8 & 0xFF);
	      if (s.charAt(pos + 3) == '=') {
	        return;
	      }
	      out.write(value & 0xFF);

	      for (pos += 4; (pos < end) && (s.charAt(pos) <= ' '); pos++);
	    }
	}
	  
	public static byte[] decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		try {
			decodeTo(s, out);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] arrayOfByte = out.toByteArray();
		try {
			out.close();
		} catch (IOException e) {
			System.err.println("Error while decoding BASE64: " + e.toString());
		}
		
		return arrayOfByte;
	}
}
