/*
 * Declares one Retrofit POST that sends a LogRequest as the serialized request body.
 */
package top.callalin.api;

import retrofit2.http.POST;

import io.reactivex.Observable;

import top.callalin.entities.LogRequest;

public interface LogService {

    @POST("collect/app/log")
    Observable<String> sendLog(@retrofit2.http.Body LogRequest logRequest);
}
