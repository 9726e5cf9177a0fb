/*
 * Declares no members of its own. The @Inject no-arg constructor lets Dagger build it.
 */
package top.callalin.ui.bounty;

import javax.inject.Inject;

import top.callalin.base.viewmodel.BaseViewModel;

public final class BountyDetailViewModel extends BaseViewModel {

	@Inject
	public BountyDetailViewModel() {
	}
}
