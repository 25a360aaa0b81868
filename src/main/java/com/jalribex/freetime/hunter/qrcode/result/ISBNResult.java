/*
 * Holds the ISBN string copied from a ZXing ISBNParsedResult at construction, as an immutable
 * Serializable subclass of Result with one getter.
 */
package com.jalribex.freetime.hunter.qrcode.result;

import com.google.zxing.client.result.ISBNParsedResult;

/**
 * 国际标准图书编码
 * @see ISBNParsedResult
 * @see Result
 */
@SuppressWarnings("serial")
public class ISBNResult extends Result {
	private final String isbn;

	public ISBNResult(ISBNParsedResult parsedResult) {
		this.isbn = parsedResult.getISBN();
	}
	public String getISBN() {
		return isbn;
	}
}
