/*
 * Closed set of home screen states. The private constructor lets only the nested Loaded (which
 * carries banners) and Empty extend it, so HomeFragment can branch with instanceof.
 */
package top.callalin.ui.home;

import java.util.List;

import top.callalin.entities.Banner;

public abstract class HomeState {
	private HomeState () {

	}

	public static final class Loaded extends HomeState {

		private final List<Banner> banners;

		public Loaded(List<Banner> banners) {
			this.banners = banners;
		}

		public List<Banner> getBanners() {
			return banners;
		}
	}



	public static final class Empty extends HomeState {
		protected Empty() {

		}
	}
}
