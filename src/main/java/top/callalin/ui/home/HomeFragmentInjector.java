/*
 * Assigns HomeFragment's analytics dispatcher directly, which is the member injection its @Inject
 * field needs.
 */
package top.callalin.ui.home;

import top.callalin.analytics.AnalyticsDispatcher;

public final class HomeFragmentInjector {
	public static void setAnalyticsManager(HomeFragment homeFragment, AnalyticsDispatcher analyticsManager){
		homeFragment.analyticsManager=analyticsManager;
	}
}
