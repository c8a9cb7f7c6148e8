/*
 * Base for one-shot asynchronous operations that report a typed result or an ErrorEvent through a
 * CommandCallBack. start marks the command started, clears any earlier cancel and calls the
 * subclass's execute; the subclass calls finish when done. cancel only sets a flag that subclasses
 * check before calling back.
 */
package com.norvario.kintouch.api.commands;

import com.norvario.kintouch.api.event.error.ErrorEvent;

public abstract class Command<T> {
    public interface CommandCallBack<T> {
        public void success(T result);
        public void failure(ErrorEvent event);
    }
    protected boolean canceled;
    protected CommandCallBack<T> callback;
    protected boolean started;

    public void start() {
        started = true;
        canceled = false;
        execute();
    }

    public boolean isStarted() {
        return started;
    }

    public void cancel() {
        canceled = true;
    }

    public void resume() {
        canceled = false;
    }

    public void finish() {
        started = false;
    }

    protected abstract void execute();
}
