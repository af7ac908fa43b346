// Stand-in for DataFixerUpper's DataResult: a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    /**
     * An error here holds only a message; the library's error can also carry a partial result,
     * which this stub never keeps.
     */
    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isError() {
        return error != null;
    }

    public Optional<R> result() {
        return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<String> errorMessage() {
        return isError() ? Optional.of(error.get()) : Optional.empty();
    }

    public <R2> DataResult<R2> map(Function<? super R, ? extends R2> f) {
        return isSuccess() ? success(f.apply(value)) : error(error);
    }

    public <R2> DataResult<R2> flatMap(Function<? super R, DataResult<R2>> f) {
        return isSuccess() ? f.apply(value) : error(error);
    }

    public DataResult<R> mapError(Function<String, String> f) {
        return isSuccess() ? this : error(() -> f.apply(error.get()));
    }

    public DataResult<R> ifSuccess(Consumer<? super R> c) {
        if (isSuccess()) c.accept(value);
        return this;
    }

    public DataResult<R> ifError(Consumer<String> c) {
        if (isError()) c.accept(error.get());
        return this;
    }

    public R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (isError()) throw exception.apply(error.get());
        return value;
    }

    @Override
    public String toString() {
        return isSuccess() ? "DataResult[" + value + "]" : "DataResult.Error[" + error.get() + "]";
    }
}
