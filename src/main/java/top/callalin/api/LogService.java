package top.callalin.api;

import d.c.o;

import io.reactivex.g_2;

import top.callalin.entities.LogRequest;

/**
 * Sends app log records to "collect/app/log", one LogRequest per call.
 */
public interface LogService {

    @o(a = "collect/app/log")
    g_2<String> sendLog(@d.c.a_2 LogRequest logRequest);
}
