/*
 * Copies the product id and its normalized form from a ZXing ProductParsedResult when constructed.
 * Both are final and exposed through getters, and as a Result subclass the object is Serializable.
 */
package com.jalribex.freetime.hunter.qrcode.result;

import com.google.zxing.client.result.ProductParsedResult;

/**
 * 产品编码
 * @see ProductParsedResult
 * @see Result
 */
@SuppressWarnings("serial")
public class ProductResult extends Result {
	private final String productID;
	private final String normalizedProductID;
	
	public ProductResult(ProductParsedResult parsedResult) {
		this.productID = parsedResult.getProductID();
		this.normalizedProductID = parsedResult.getNormalizedProductID();
	}

	public String getProductID() {
		return productID;
	}

	public String getNormalizedProductID() {
		return normalizedProductID;
	}
}
