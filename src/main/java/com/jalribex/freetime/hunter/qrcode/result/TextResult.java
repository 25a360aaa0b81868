/*
 * Copies the text and language of a ZXing TextParsedResult into final fields at construction,
 * giving a Serializable Result subclass read through two getters.
 */
package com.jalribex.freetime.hunter.qrcode.result;

import com.google.zxing.client.result.TextParsedResult;

/**
 * 文本结果
 * @see TextParsedResult
 * @see Result
 */
@SuppressWarnings("serial")
public class TextResult extends Result {
	private final String text;
	private final String language;

	public TextResult(TextParsedResult parsedResult) {
		text = parsedResult.getText();
		language = parsedResult.getLanguage();
	}

	public String getText() {
		return text;
	}

	public String getLanguage() {
		return language;
	}
}
