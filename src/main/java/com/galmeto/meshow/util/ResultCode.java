/*
 * Outcome values used by OperationResult, whose status defaults to FAILED.
 */
package com.galmeto.meshow.util;

public enum ResultCode {
	FAILED,
	INVALID_FILE,
	OUT_OF_MEMORY,
	SUCCESS,
}
