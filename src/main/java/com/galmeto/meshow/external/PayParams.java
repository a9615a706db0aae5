/*
 * Holder for six strings set through setText1 to setText6; it has no getters, so the values are
 * only ever written.
 */
package com.galmeto.meshow.external;

public final class PayParams {
	private String text1;
	private String text2;
	private String text3;
	private String text4;
	private String text5;
	private String text6;
	public final void setText1(final String text) {
		text1 = text;
	}
	
	public final void setText2(final String text) {
		text2 = text;
	}
	
	public final void setText3(final String text) {
		text3 = text;
	}
	
	public final void setText4(final String text) {
		text4 = text;
	}
	
	public final void setText5(final String text) {
		text5 = text;
	}
	
	public final void setText6(final String text) {
		text6 = text;
	}
}
