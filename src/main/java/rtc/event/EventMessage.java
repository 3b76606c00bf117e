/*
 * Serializable key/value pair; serializing it succeeds only if the object held in value is itself
 * serializable.
 */
package rtc.event;

import java.io.Serializable;
import java.util.ArrayList;

public class EventMessage implements Serializable {
    public String key;
    public Object value;

    public EventMessage(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public EventMessage() {
    }

    class EventRoute {
        BusinessEvent event;
        ArrayList path;

        public EventRoute(BusinessEvent event, ArrayList path) {
            this.event = event;
            this.path = path;
        }
        /**
         * Returns a new message whose key and value are null; ordinal() throws
         * NullPointerException if event is null.
         */
        public EventMessage toEventMessage() {
            EventMessage message = new EventMessage();
            event.ordinal();
            return message;
        }
    }

}
