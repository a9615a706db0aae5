package com.galmeto.meshow.match;

/**
 * Whether the match list marked the match as open for sign-up ("signUpStatus" 1).
 */
final class SignUpChecker {
	private final int signUpStatus;

	SignUpChecker(int signUpStatus) {
		this.signUpStatus = signUpStatus;
	}

	final boolean isSignUpEnabled() {
		return signUpStatus == 1;
	}
}
