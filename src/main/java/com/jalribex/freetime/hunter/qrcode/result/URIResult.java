/*
 * Stores the URI and title taken from a ZXing URIParsedResult in final fields, so the values
 * travel as a Serializable Result subclass.
 */
package com.jalribex.freetime.hunter.qrcode.result;

import com.google.zxing.client.result.URIParsedResult;

/**
 * URI结果
 * @see URIParsedResult
 * @see Result
 */
@SuppressWarnings("serial")
public class URIResult extends Result {
	private final String uri;
	private final String title;
	
	public URIResult(URIParsedResult parsedResult) {
		this.uri = parsedResult.getURI();
		this.title = parsedResult.getTitle();
	}

	public String getUri() {
		return uri;
	}

	public String getTitle() {
		return title;
	}
}
