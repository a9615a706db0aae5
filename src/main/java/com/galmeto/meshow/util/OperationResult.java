/*
 * Mutable result holder; status starts as FAILED and message starts null.
 */
package com.galmeto.meshow.util;

public final class OperationResult {
		
		public ResultCode status = ResultCode.FAILED;
		public String message;
		
	}
