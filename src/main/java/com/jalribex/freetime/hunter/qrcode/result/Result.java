package com.jalribex.freetime.hunter.qrcode.result;

import java.io.Serializable;

/**
 * 结果对象父类
 * 
 * @see ISBNParsedResult
 * @see ProductParsedResult
 * @see TextParsedResult
 */
@SuppressWarnings("serial")
class Result implements Serializable {

	/**
	 * The class is package-private with a protected constructor, so only subclasses create
	 * instances.
	 */
	protected Result() {
	}
}
