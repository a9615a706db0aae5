package com.galmeto.meshow.model;

/**
 * The name card reply's user, handed to the screens that asked for it.
 */
public final class NameCard extends UserCardInfo {

	private static final long serialVersionUID = 1L;

	public NameCard(UserCardInfo info) {
		super(info);
	}
}
