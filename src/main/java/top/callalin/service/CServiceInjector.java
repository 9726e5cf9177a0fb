package top.callalin.service;

import top.callalin.api.LogService;

public final class CServiceInjector {

	/**
	 * Writes the field directly, so CService.logService must stay non-private.
	 */
	public static void injectService(CService service, LogService logService) {
		service.logService = logService;
	}

}
