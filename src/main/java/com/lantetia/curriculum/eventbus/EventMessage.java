package com.lantetia.curriculum.eventbus;

/**
 * An event bus message: a code from EventCode and the data it carries.
 */
public class EventMessage<T> {
    /**
     * Immutable. Subscribers tell messages apart by code, since T is erased at runtime.
     */
    private final int code;
    private final T data;

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
