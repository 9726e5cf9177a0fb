package top.callalin.service;

import top.callalin.api.LogService;

public final class CServiceInjector {

	/**
	 * Writes the field directly, so CService.injector must stay non-private.
	 */
	public static void injectService(CService service, LogService logService) {
		service.injector = logService;
	}

}
