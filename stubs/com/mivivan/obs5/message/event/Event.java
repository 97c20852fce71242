// Stands in for the fork's event base: an event OBS sent, with its data.
package com.mivivan.obs5.message.event;

public abstract class Event<T> {
    private final Data<T> messageData;

    protected Event(T eventData) {
        this.messageData = new Data<>(eventData);
    }

    public Data<T> getMessageData() {
        return messageData;
    }

    public static class Data<T> {
        private final T eventData;

        Data(T eventData) {
            this.eventData = eventData;
        }

        public T getEventData() {
            return eventData;
        }
    }
}
