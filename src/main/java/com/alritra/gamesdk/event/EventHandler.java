package com.alritra.gamesdk.event;

import rx.functions.Action1;

/**
 * Receives an event's data in call(T); being an rx Action1 it also serves rx subscribe(...).
 */
public interface EventHandler<T> extends Action1<T> {
}
