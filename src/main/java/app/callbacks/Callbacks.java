package app.callbacks;

/**
 * Base class with no-op callbacks.
 * <p>
 * Subclasses override the methods they need.
 */
public class Callbacks{

    /**
     * The bodies stay empty so subclasses override only the hooks they use.
     */
    public void onStart(){

    }

    public void onStop(){

    }

    public void onReset(){

    }
}
