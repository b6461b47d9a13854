/*
 * Defines the callback that receives one interaction label at a time.
 */
package app.interaction;

public interface UserInteractionListener {
    void handleUserInteractionEvent(String interaction);
}
