/*
 * Dagger factory for BountyDetailViewModel. create() always returns one shared instance, and each
 * get() builds a new view model through newInstance().
 */
package top.callalin.ui.bounty;

import dagger.internal.Factory;

public final class BountyDetailViewModelFactory implements Factory {
	private static final BountyDetailViewModelFactory INSTANCE = new BountyDetailViewModelFactory();

	public static final BountyDetailViewModel newInstance() {
		return new BountyDetailViewModel();
	}

	public static final BountyDetailViewModelFactory create() {
		return INSTANCE;
	}

	public BountyDetailViewModel createViewModel() {
		return newInstance();
	}

	@Override
	public Object get() {
		return this.createViewModel();
	}
}
