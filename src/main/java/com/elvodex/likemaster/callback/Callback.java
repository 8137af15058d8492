package com.elvodex.likemaster.callback;

public interface Callback<T> {
    void onResult(T result);
}
