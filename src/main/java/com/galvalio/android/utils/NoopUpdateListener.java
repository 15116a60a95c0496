/*
 * A listener that ignores every result; startUpDateData substitutes it for a null listener.
 */
package com.galvalio.android.utils;

final class NoopUpdateListener implements GetBaseData.OnLisetenerUpDateBase {
	@Override
	public void finish(String res, boolean sucess) {

	}
}
