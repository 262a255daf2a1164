/*
 * Pairs an optional payload with an optional error, so one value can report data, a failure, or
 * both at once. The three static factories mirror the three constructors and simply forward their
 * arguments.
 */
package http.client;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class Result<T> {
    public final T data;
    public final Error error;

    public Result(Error error) {
        data = null;
        this.error = error;
    }

    public Result(T data) {
        this.data = data;
        this.error = null;
    }

    public Result(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    public static <T> Result<T> failure(Error error) {
        return new Result<>(error);
    }

    public static <T> Result<T> withDataAndError(T data, Error error) {
        return new Result<>(data, error);
    }

    public static <T> Result<T> success(T data) {
        return new Result<>(data);
    }

    public Error getError() {
        return error;
    }

    /**
     * Both conditions are needed. success(null) reports false because data is null, and
     * withDataAndError(data, error) with a non-null error also reports false.
     */
    public boolean isSuccess() {
        return data != null && error == null;
    }

    public T getData() {
        return data;
    }
}
